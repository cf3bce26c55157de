/*
 * Drives GridActivity under Robolectric, with AppPrefs cleared before each test. The tests cover
 * startup online with a saved catalog or offline with 100 bundled designs, and the drawer items:
 * offline, favourites, other apps, rate, more, share, disclaimer and exit. They also cover the
 * back key's rating prompt, which is driven by a resume counter, the home option toggling the
 * drawer, and UrlListBuilder choosing a catalog list by index. Other apps count as installed only
 * when the test registers an intent for them with the shadow package manager. Started intents are
 * read from the activity's shadow and never run, and toasts and dialogs are read from
 * Robolectric's records of the latest shown.
 */
package com.valremex.mfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valremex.mfaces.Utils.AppPrefs;
import com.valremex.mfaces.Utils.UrlListBuilder;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tatoo.henna.designs.wallpaper.R;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {
  /**
   * Three lists: "simple" holds 2 names, "simple_arabic" 1 and "original_app" 3. The size checks
   * below count on these numbers.
   */
  static final String CATALOG = "{\"simple\":[\"s1.png\",\"s2.png\"],\"simple_arabic\":[\"a1.png\"],"
    + "\"original_app\":[\"o1.png\",\"o2.png\",\"o3.png\"]}";
  Application app;
  AppPrefs prefs;

  @Before
  public void setUp() throws Exception {
    TestHelper.freshPrefs();
    app = RuntimeEnvironment.getApplication();
    prefs = AppPrefs.getInstance(app);
  }

  @Test
  public void opensOnlineWithTheSavedCatalogOrOfflineWithTheBundledDesigns() {
    prefs.setSimpleMain(CATALOG);
    // Two favourites are saved, so the drawer label must read "Favourites (2)" at start.
    prefs.setFavs("[{\"url\":\"a\"},{\"url\":\"b\"}]");
    GridActivity grid = Robolectric.setupActivity(GridActivity.class);
    List<String> urls = TestHelper.shown(grid);
    // 102 is the 2 simple URLs plus 100 fallbacks. Fallback names are "fallback0" followed by a
    // 1-based number, so index 2 gives fallback01 and index 101 gives fallback0100.
    assertEquals(102, urls.size());
    assertEquals("https://files.example/catalog/s1.png", urls.get(0));
    assertEquals("file:///android_asset/fallback01", urls.get(2));
    assertEquals("file:///android_asset/fallback0100", urls.get(101));
    // The drawer is expected to start open.
    assertTrue(((DrawerLayout) grid.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
    assertEquals("Tatoo Mehndi Designs", grid.getSupportActionBar().getTitle());
    assertEquals("Favourites (2)", ((TextView) grid.findViewById(R.id.favtv)).getText().toString());
    assertEquals(View.GONE, grid.findViewById(R.id.linearLayout).getVisibility());

    // goOffline clears the active network, so a new activity started now must take the offline
    // path.
    TestHelper.goOffline();
    grid = Robolectric.setupActivity(GridActivity.class);
    assertEquals(View.VISIBLE, grid.findViewById(R.id.linearLayout).getVisibility());
    // Offline, only the 100 fallbacks are shown, with no catalog URLs in front of them.
    assertEquals(100, TestHelper.shown(grid).size());
    assertEquals("Offline Designs", grid.getSupportActionBar().getTitle());
  }

  @Test
  public void offlineItemShowsTheBundledDesigns() {
    prefs.setSimpleMain(CATALOG);
    GridActivity grid = Robolectric.setupActivity(GridActivity.class);
    grid.findViewById(R.id.offline).performClick();
    List<String> urls = TestHelper.shown(grid);
    assertEquals(100, urls.size());
    // With no catalog entries in front, index 6 holds the seventh fallback, fallback07.
    assertEquals("file:///android_asset/fallback07", urls.get(6));
    assertEquals("Offline Designs", grid.getSupportActionBar().getTitle());
  }

  @Test
  public void favouritesFillTheGridOrSayThereAreNone() {
    GridActivity grid = Robolectric.setupActivity(GridActivity.class);
    // The favourites are saved after the activity starts, so the grid must read them when the item
    // is clicked, not at creation.
    prefs.setFavs("[{\"url\":\"file:///android_asset/fallback03\"},{\"url\":\"x\"}]");
    grid.findViewById(R.id.fav).performClick();
    // Favourite URLs are shown as saved and in order, even "x", which is no real address.
    assertEquals(Arrays.asList("file:///android_asset/fallback03", "x"), TestHelper.shown(grid));

    // An empty array and text that is not JSON must both count as having no favourites.
    for (String favs : new String[] {"[]", "not json"}) {
      // The reset makes the check read the toast from this click, not the one from the previous
      // pass.
      ShadowToast.reset();
      prefs.setFavs(favs);
      grid.findViewById(R.id.fav).performClick();
      assertEquals("No Favourites", ShadowToast.getTextOfLatestToast());
    }
  }

  @Test
  public void otherAppsStartWhenInstalledElseOpenTheirStorePage() {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
      .setPackage("eid.mehndi.designs.simple");
    // Registering a launcher intent for the package makes the app look installed. The item must
    // then start it in a new task.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, resolveInfo("eid.mehndi.designs.simple"));
    GridActivity grid = Robolectric.setupActivity(GridActivity.class);
    grid.findViewById(R.id.eid).performClick();
    Intent started = shadowOf(grid).getNextStartedActivity();
    assertEquals("eid.mehndi.designs.simple", started.getComponent().getPackageName());
    assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

    // The nail art package is not registered, so the item asks in a dialog, and its positive
    // button must open the market: link.
    grid.findViewById(R.id.nailart).performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // AlertDialog delivers button clicks through a posted message, so the looper is idled before
    // the started intent is read.
    shadowOf(grid.getMainLooper()).idle();
    assertEquals(Uri.parse("market://details?id=nail.art.designs.free"),
      shadowOf(grid).getNextStartedActivity().getData());

    Uri web = Uri.parse("https://play.google.com/store/apps/details?id=nail.art.designs.free");
    shadowOf(app.getPackageManager())
      .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), resolveInfo("browser"));
    // checkActivities makes startActivity throw when no activity resolves the intent. With only
    // the web URL registered, the market: link fails and the item must fall back to the Play web
    // page.
    shadowOf(app).checkActivities(true);
    grid.findViewById(R.id.nailart).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(grid.getMainLooper()).idle();
    assertEquals(web, shadowOf(grid).getNextStartedActivity().getData());
  }

  /**
   * A package name and an activity name are enough for the shadow package manager to match an
   * intent and build a component from it.
   */
  static ResolveInfo resolveInfo(String packageName) {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = packageName;
    info.activityInfo.name = packageName + ".Main";
    return info;
  }

  @Test
  public void rateMoreShareDisclaimerAndExit() {
    GridActivity grid = Robolectric.setupActivity(GridActivity.class);
    grid.findViewById(R.id.rate).performClick();
    assertEquals("http://play.google.com/store/apps/details?id=tatoo.henna.designs.wallpaper",
      shadowOf(grid).getNextStartedActivity().getDataString());
    grid.findViewById(R.id.more).performClick();
    assertEquals("https://play.google.com/store/apps/developer?id=Sample+Developer",
      shadowOf(grid).getNextStartedActivity().getDataString());
    grid.findViewById(R.id.share_app).performClick();
    // Share wraps its ACTION_SEND intent in another, so the inner intent is taken from
    // EXTRA_INTENT.
    Intent share = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=tatoo.henna.designs.wallpaper"));

    grid.findViewById(R.id.disc).performClick();
    AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(disclaimer.isShowing());
    // The disclaimer only shows a dialog and leaves the activity running, unlike exit.
    assertFalse(grid.isFinishing());
    grid.findViewById(R.id.exit).performClick();
    assertTrue(grid.isFinishing());
  }

  @Test
  public void backAsksForARatingOnceInFourResumes() {
    // setup's resume leaves the counter at 1. Each pause and resume below adds one, and after 4 it
    // wraps back to 1: 2, 3, 4, then 1.
    ActivityController<GridActivity> controller = Robolectric.buildActivity(GridActivity.class).setup();
    GridActivity grid = controller.get();
    for (int count : new int[] {2, 3, 4, 1}) {
      controller.pause().resume();
      assertEquals(count, app.getSharedPreferences("RateMeCounter", 0).getInt("count", 0));
    }
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    // At count 1, back is consumed and shows the rating dialog tagged "plain-dialog" instead of
    // finishing. A second back then finishes.
    assertTrue(grid.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    shadowOf(grid.getMainLooper()).idle();
    // The platform fragment manager is used, because the rating dialog is a platform
    // DialogFragment.
    assertNotNull(grid.getFragmentManager().findFragmentByTag("plain-dialog"));
    assertFalse(grid.isFinishing());
    grid.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    assertTrue(grid.isFinishing());

    // This activity's resume raises the stored count from 1 to 2, so back finishes at once with no
    // dialog.
    grid = Robolectric.setupActivity(GridActivity.class);
    grid.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    assertTrue(grid.isFinishing());
  }

  @Test
  public void optionsItemTogglesTheDrawer() {
    // Not yet laid out, the drawer moves at once rather than animating.
    GridActivity grid = Robolectric.buildActivity(GridActivity.class).create().get();
    DrawerLayout drawer = grid.findViewById(R.id.drawer_layout);
    // The drawer starts open, so the first home press closes it and the second opens it again.
    grid.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    assertFalse(drawer.isDrawerOpen(Gravity.START));
    grid.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    assertTrue(drawer.isDrawerOpen(Gravity.START));
  }

  @Test
  public void urlListBuilderPicksTheListByIndex() {
    // The index picks "simple", "simple_arabic" and "original_app", in that order. Only index 0
    // gets the 100 fallbacks appended, so index 11 is fallback010. An index past the lists, or
    // text that is not the JSON catalog, gives an empty list.
    UrlListBuilder builder = new UrlListBuilder(app);
    List<String> simple = builder.buildUrls(CATALOG, 0);
    assertEquals(102, simple.size());
    assertEquals("https://files.example/catalog/s2.png", simple.get(1));
    assertEquals("file:///android_asset/fallback010", simple.get(11));
    assertEquals(Arrays.asList("https://files.example/catalog/a1.png"), builder.buildUrls(CATALOG, 1));
    assertEquals(3, builder.buildUrls(CATALOG, 2).size());
    assertEquals("https://files.example/catalog/o3.png", builder.buildUrls(CATALOG, 2).get(2));
    assertTrue(builder.buildUrls(CATALOG, 3).isEmpty());
    assertTrue(builder.buildUrls("<html>", 0).isEmpty());
  }
}
