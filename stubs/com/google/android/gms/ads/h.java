package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's class h, a value that mediation.f holds and hands back.
 */
public class h {
}
