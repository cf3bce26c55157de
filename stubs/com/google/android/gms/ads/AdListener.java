package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's listener of ad events; no ad is loaded, so nothing calls it.
 */
public class AdListener {
}
