package com.google.android.gms.internal;

/**
 * Stand-in for the ads library's marker annotation on its classes; it carries nothing.
 */
public @interface bit {
}
