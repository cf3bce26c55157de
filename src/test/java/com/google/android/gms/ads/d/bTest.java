/*
 * Measures and lays out b, first with one child and then empty, and checks the sizes and the
 * child's position. It then sets a listener, an AdSize and a unit id, expects each to read back as
 * the same object, and measures again against the size converted to pixels.
 */
package com.google.android.gms.ads.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class bTest {
  @Test
  public void measuresToTheFirstChildAndCentresIt() {
    b ad = new b(RuntimeEnvironment.getApplication());
    View child = new View(RuntimeEnvironment.getApplication());
    ad.addView(child, new ViewGroup.LayoutParams(300, 50));
    // The AT_MOST limit of 320 is wider than the child, so the expected width of 300 comes from
    // the 300-wide child.
    ad.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.AT_MOST),
      MeasureSpec.makeMeasureSpec(50, MeasureSpec.AT_MOST));
    assertEquals(300, ad.getMeasuredWidth());
    assertEquals(50, ad.getMeasuredHeight());
    ad.layout(0, 0, 320, 50);
    // Expects the child centred in the 320 laid-out width: (320 - 300) / 2 = 10. The 50-tall child
    // fills the height, so its top is 0.
    assertEquals(10, child.getLeft());
    assertEquals(0, child.getTop());

    b empty = new b(RuntimeEnvironment.getApplication());
    // MeasureSpec.UNSPECIFIED is 0, so passing it as a whole spec means no size limit at all.
    empty.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    assertEquals(0, empty.getMeasuredWidth());
    assertEquals(0, empty.getMeasuredHeight());

    AdListener listener = new AdListener();
    AdSize size = new AdSize(320, 50);
    empty.setAdListener(listener);
    empty.setAdSize(size);
    empty.setAdUnitId("unit");
    assertSame(listener, empty.getAdListener());
    assertSame(size, empty.getAdSize());
    assertEquals("unit", empty.getAdUnitId());
    empty.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    // The expected values come from the same AdSize converted with this view's context density, so
    // the test holds at any density.
    assertEquals(size.getWidthInPixels(empty.getContext()), empty.getMeasuredWidth());
    assertEquals(size.getHeightInPixels(empty.getContext()), empty.getMeasuredHeight());
  }
}
