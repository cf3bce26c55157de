package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's video controller, a value that mediation.f holds and hands back.
 */
public class VideoController {
}
