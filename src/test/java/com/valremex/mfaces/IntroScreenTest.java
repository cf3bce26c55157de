/*
 * Launches the app from the package's launch intent and walks the intro pager. There are four
 * pages, and the button reads "NEXT >" until the last page, where it reads "Done". At each step
 * the button, the indicator and the status bar take the page's colour, and the pager holds that
 * page's text. A final click must start GridActivity and finish the intro.
 */
package com.valremex.mfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tatoo.henna.designs.wallpaper.R;

@RunWith(RobolectricTestRunner.class)
public class IntroScreenTest {
  /** Starts the app as Android does: the manifest's launcher activity for the launcher intent. */
  @Test
  public void stepsThroughFourPagesThenOpensTheGrid() throws Exception {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
      .getLaunchIntentForPackage("tatoo.henna.designs.wallpaper");
    // The class name is read from the package manager at run time, so the test follows whichever
    // activity is declared as the launcher.
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(
      Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
    Activity intro = controller.get();
    ViewPager pager = intro.findViewById(R.id.content_intro_screen_viewpager);
    Button button = intro.findViewById(R.id.content_intro_screen_btn_skip);
    assertEquals(4, pager.getAdapter().getCount());
    assertEquals("NEXT >", button.getText().toString());

    String[] texts = intro.getResources().getStringArray(R.array.onboard_pages);
    String[] colours = {"#2866cc", "#cc6d28", "#CD2862"};
    // Starts from page 1, because each click moves on one page. colours[page - 1] is that page's
    // colour: for example, the second click lands on page 2, whose colour is #cc6d28. Page 0's
    // colour is not checked.
    for (int page = 1; page < 4; page++) {
      button.performClick();
      // Idles the main looper so that any work the click posted has run before the checks.
      shadowOf(intro.getMainLooper()).idle();
      assertEquals(page, pager.getCurrentItem());
      int colour = android.graphics.Color.parseColor(colours[page - 1]);
      assertEquals(colour, ((ColorDrawable) button.getBackground()).getColor());
      assertEquals(colour, ((ColorDrawable) intro.findViewById(R.id.indicator).getBackground()).getColor());
      assertEquals(colour, intro.getWindow().getStatusBarColor());
      boolean shown = false;
      // ViewPager keeps neighbouring pages as children too, so the test only requires some child
      // to show this page's text.
      for (int i = 0; i < pager.getChildCount(); i++) {
        shown |= ((TextView) pager.getChildAt(i)).getText().toString().equals(texts[page]);
      }
      assertTrue(shown);
      assertEquals(page == 3 ? "Done" : "NEXT >", button.getText().toString());
    }
    // The last click happens with the activity paused, and it must still start the grid and finish
    // the intro.
    controller.pause();

    button.performClick();
    assertEquals(GridActivity.class.getName(),
      shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    assertTrue(intro.isFinishing());
  }
}
