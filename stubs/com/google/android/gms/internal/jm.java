package com.google.android.gms.internal;

import android.util.Log;

/**
 * Stand-in for the ads library's logger: b(message, error) logs an error.
 */
public class jm {
  public static void b(String message, Throwable error) {
    Log.e("Ads", message, error);
  }
}
