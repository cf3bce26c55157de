package com.google.android.gms.ads;

import android.content.Context;
import android.util.TypedValue;

/**
 * Stand-in for the ads library's ad size: a width and height in dp; getHeightInPixels(Context)
 * gives the height and getWidthInPixels(Context) the width in pixels.
 */
public class AdSize {
  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getHeightInPixels(Context context) {
    return toPixels(context, height);
  }

  public int getWidthInPixels(Context context) {
    return toPixels(context, width);
  }

  private static int toPixels(Context context, int dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
      context.getResources().getDisplayMetrics());
  }
}
