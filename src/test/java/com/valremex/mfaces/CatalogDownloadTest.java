/*
 * Runs GridActivity against a local HTTPS server that serves the files under stubs/catalog, and
 * checks three cases. The home item downloads the catalog, saves it in AppPrefs and fills the
 * grid. A download with no server keeps the saved catalog and shows it. A refresh loads again
 * online, while offline the retry link shows the offline panel and stops the spinner. Each test
 * first clears AppPrefs' cached instance, and any server that was started is stopped afterwards.
 */
package com.valremex.mfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpsServer;
import com.valremex.mfaces.Utils.AppPrefs;

import example.files.CatalogServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tatoo.henna.designs.wallpaper.R;

/** Home, pull-to-refresh and the retry link against the catalog server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class CatalogDownloadTest {
  HttpsServer server;
  AppPrefs prefs;

  @Before
  public void setUp() throws Exception {
    TestHelper.freshPrefs();
    prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
  }

  @After
  public void stopServer() {
    if (server != null) {
      server.stop(0);
    }
  }

  void startServer() throws Exception {
    // The key store is a PKCS#12 file and must exist under target before the server can start.
    server = CatalogServer.start(443, new File("stubs/catalog"), new File("target/catalog.p12"), "changeit");
  }

  /**
   * The progress bar serves as the loading flag: it is visible while a download runs.
   */
  static boolean loading(GridActivity grid) {
    return grid.findViewById(R.id.progressbar).getVisibility() == View.VISIBLE;
  }

  @Test
  public void homeDownloadsSavesAndShowsTheCatalog() throws Exception {
    startServer();
    GridActivity grid = Robolectric.setupActivity(GridActivity.class);
    grid.findViewById(R.id.home).performClick();
    // waitFor polls at most 200 times, 50 ms apart (about 10 s), and never fails by itself. The
    // assertions below fail if loading never ends.
    TestHelper.waitFor(() -> !loading(grid));
    // The served file is trimmed, since the saved catalog is expected without its surrounding
    // whitespace.
    assertEquals(new String(Files.readAllBytes(Paths.get("stubs/catalog/tatoo.html"))).trim(),
      prefs.getSimpleMain());
    List<String> urls = TestHelper.shown(grid);
    // 102 is the 2 simple entries of the served catalog plus the 100 bundled fallbacks, which
    // start at index 2.
    assertEquals(102, urls.size());
    assertEquals("https://files.example/catalog/simple1.png", urls.get(0));
    assertEquals("file:///android_asset/fallback01", urls.get(2));
    // linearLayout is the offline panel, and it must stay hidden when online.
    assertEquals(View.GONE, grid.findViewById(R.id.linearLayout).getVisibility());
    TestHelper.waitFor(() -> grid.gridView.getChildCount() > 0
      && ((ImageView) grid.gridView.getChildAt(0)).getDrawable() != null);
    // A pixel of the first cell's bitmap shows that the image itself was downloaded and decoded,
    // not just that its URL was listed.
    Bitmap first = ((BitmapDrawable) ((ImageView) grid.gridView.getChildAt(0)).getDrawable()).getBitmap();
    assertEquals(Color.rgb(200, 40, 40), first.getPixel(1, 1));
  }

  @Test
  public void aFailedDownloadKeepsTheSavedCatalog() throws Exception {
    // No server is started here, so the home download fails and this saved catalog must survive
    // unchanged.
    String saved = "{\"simple\":[\"old.png\"]}";
    prefs.setSimpleMain(saved);
    GridActivity grid = Robolectric.setupActivity(GridActivity.class);
    grid.findViewById(R.id.home).performClick();
    TestHelper.waitFor(() -> !loading(grid));
    assertEquals(saved, prefs.getSimpleMain());
    assertEquals("https://files.example/catalog/old.png", TestHelper.shown(grid).get(0));
    // 101 is the single saved name plus the 100 fallbacks.
    assertEquals(101, TestHelper.shown(grid).size());
  }

  @Test
  public void refreshLoadsAgainOnlineAndRetryShowsThePanelOffline() throws Exception {
    startServer();
    GridActivity grid = Robolectric.setupActivity(GridActivity.class);
    SwipeRefreshLayout refresh = grid.findViewById(R.id.swipetorefresh);
    // The spinner is set by hand, because calling onRefresh directly does not show it. The
    // activity must clear it when the load ends, which is what the wait below watches for.
    refresh.setRefreshing(true);
    // SwipeRefreshLayout gives no public way to fire its listener, so the test reads the private
    // mListener field and calls onRefresh as a swipe would.
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    TestHelper.waitFor(() -> !refresh.isRefreshing());
    assertEquals(102, TestHelper.shown(grid).size());
    assertFalse(loading(grid));

    TestHelper.goOffline();
    refresh.setRefreshing(true);
    // The checks follow the click with no waiting, so offline the retry must show the panel and
    // stop the spinner straight away, without starting a download.
    grid.findViewById(R.id.tvretry).performClick();
    assertEquals(View.VISIBLE, grid.findViewById(R.id.linearLayout).getVisibility());
    assertFalse(refresh.isRefreshing());
  }
}
