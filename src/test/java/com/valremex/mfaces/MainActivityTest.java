/*
 * Opens MainActivity from the exact intent that a click on the fifth offline design starts. It
 * checks that the viewer opens at that index over all 100 bundled designs and shows the right
 * image before and after a move. It also checks that the favourite button first adds the shown
 * design and then removes it, updating the saved JSON, the toast and the grid's favourites label.
 */
package com.valremex.mfaces;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valremex.mfaces.Utils.AppPrefs;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tatoo.henna.designs.wallpaper.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Before
  public void setUp() throws Exception {
    TestHelper.freshPrefs();
  }

  /** The colour of the design the pager shows, once Picasso has loaded it. */
  static int shownColour(ViewPager pager) throws Exception {
    for (int i = 0; i < pager.getChildCount(); i++) {
      ImageView page = (ImageView) pager.getChildAt(i);
      // The shown page is the child whose left edge equals the pager's scroll offset, while
      // neighbouring pages sit one width to either side.
      if (page.getLeft() == pager.getScrollX()) {
        // Waits for Picasso's background load, then samples pixel (1, 1) as the design's colour.
        TestHelper.waitFor(() -> page.getDrawable() != null);
        return ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(1, 1);
      }
    }
    throw new AssertionError("no page shown");
  }

  static int assetColour(MainActivity viewer, String name) throws Exception {
    // Decodes the bundled asset directly, giving the colour the loaded page must match.
    return BitmapFactory.decodeStream(viewer.getAssets().open(name)).getPixel(1, 1);
  }

  @Test
  public void opensTheClickedDesignSwipesAndTogglesTheFavourite() throws Exception {
    // Offline, the grid holds only the 100 fallbacks, so position 4 is fallback05: positions count
    // from 0 and names from 1.
    TestHelper.goOffline();
    GridActivity grid = Robolectric.setupActivity(GridActivity.class);
    grid.gridView.performItemClick(null, 4, 4);
    Intent open = shadowOf(grid).getNextStartedActivity();
    // The viewer is built from the intent the grid started, so it receives exactly the extras the
    // grid sends.
    MainActivity viewer = Robolectric.buildActivity(MainActivity.class, open).setup().get();
    ViewPager pager = viewer.findViewById(R.id.pager);
    assertEquals(4, pager.getCurrentItem());
    assertEquals(100, pager.getAdapter().getCount());
    assertEquals(assetColour(viewer, "fallback05"), shownColour(pager));

    // Moves without animation, then idles the looper so the pager can settle its scroll and create
    // the new page.
    pager.setCurrentItem(5, false);
    shadowOf(viewer.getMainLooper()).idle();
    assertEquals(assetColour(viewer, "fallback06"), shownColour(pager));

    // Favourites start empty, so the first toggle must leave fallback06 as the only entry.
    viewer.findViewById(R.id.favbtn).performClick();
    JSONArray favs = new JSONArray(AppPrefs.getInstance(viewer).getFavs());
    assertEquals("file:///android_asset/fallback06", favs.getJSONObject(0).getString("url"));
    assertEquals(1, favs.length());
    assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
    // The grid activity is still alive, so the viewer's toggle must update its static favourites
    // label.
    TextView label = grid.findViewById(R.id.favtv);
    assertEquals("Favourites (1)", label.getText().toString());

    // A second toggle on the same page removes the entry, leaving "[]" and a count of 0.
    viewer.findViewById(R.id.favbtn).performClick();
    assertEquals("[]", AppPrefs.getInstance(viewer).getFavs());
    assertEquals("Removed from Favourites", ShadowToast.getTextOfLatestToast());
    assertEquals("Favourites (0)", label.getText().toString());
  }
}
