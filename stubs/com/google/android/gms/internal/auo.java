package com.google.android.gms.internal;

/**
 * Stand-in for the ads library's video controller that mediation.l hands out; it controls nothing.
 */
public class auo {
}
