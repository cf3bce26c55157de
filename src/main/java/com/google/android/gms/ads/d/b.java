/*
 * Lays out one child view centred in this group and measures itself from that child. When there is
 * no visible child, it measures from the stored ad size converted to pixels instead. The listener,
 * size and unit id setters and getters all delegate to one auy instance created in the
 * constructor, so this view keeps none of those values itself.
 */
package com.google.android.gms.ads.d;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.auy;
import com.google.android.gms.internal.bit;
import com.google.android.gms.internal.jm;

@bit
public final class b extends ViewGroup {
  /**
   * Created once per view and never replaced; every getter and setter below goes through it.
   */
  private auy adManager;

  protected b(Context context) {
    super(context);
    this.adManager = new auy();
  }

  public final AdListener getAdListener() {
    return this.adManager.b();
  }

  public final AdSize getAdSize() {
    return this.adManager.c();
  }

  public final String getAdUnitId() {
    return this.adManager.e();
  }

  // Centers the first child inside this view.
  @Override
  protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    View child = getChildAt(0);
    // A gone child is not laid out again and keeps its last position.
    if ((child != null) && (child.getVisibility() != View.GONE))
    {
      int width = child.getMeasuredWidth();
      int height = child.getMeasuredHeight();
      // Offsets are relative to this view, so only its width and height matter: a 320x50 child in
      // a 400x100 view gets childLeft 40 and childTop 25. A child larger than the view gets
      // negative offsets and extends past both edges.
      int childLeft = (right - left - width) / 2;
      int childTop = (bottom - top - height) / 2;
      child.layout(childLeft, childTop, width + childLeft, height + childTop);
    }
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int height = 0;
    View child = getChildAt(0);
    int width;
    if ((child != null) && (child.getVisibility() != View.GONE))
    {
      // The child's own measured size becomes the desired size before the minimum and spec rules
      // below.
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      width = child.getMeasuredWidth();
      height = child.getMeasuredHeight();
    }
    else
    {
      AdSize adSize;
      try
      {
        // A NullPointerException here is logged and treated as no size, so measuring still
        // finishes, with a 0x0 desired size.
        adSize = getAdSize();
      }
      catch (NullPointerException e)
      {
        jm.b("Unable to retrieve ad size.", e);
        adSize = null;
      }
      if (adSize != null)
      {
        Context context = getContext();
        width = adSize.getWidthInPixels(context);
        height = adSize.getHeightInPixels(context);
      }
      else
      {
        width = 0;
      }
    }
    // The desired size is first raised to the suggested minimum. resolveSize then caps it at an
    // AT_MOST limit or replaces it with an EXACTLY size from the parent's spec.
    int measuredWidth = Math.max(width, getSuggestedMinimumWidth());
    int measuredHeight = Math.max(height, getSuggestedMinimumHeight());
    setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(measuredHeight, heightMeasureSpec));
  }

  public final void setAdListener(AdListener listener)
  {
    this.adManager.a(listener);
  }

  public final void setAdSize(AdSize adSize)
  {
    this.adManager.a(new AdSize[] { adSize });
  }

  public final void setAdUnitId(String adUnitId)
  {
    this.adManager.a(adUnitId);
  }
}
