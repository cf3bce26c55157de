package com.valremex.mfaces;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Adapter;

import com.valremex.mfaces.Utils.AppPrefs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: fresh preferences, no network, the grid's URLs, waiting for background work. */
class TestHelper {
  /** AppPrefs keeps its first instance, and with it the preferences of an earlier test. */
  static void freshPrefs() throws Exception {
    Field instance = AppPrefs.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  /** Lets background threads and their delayed messages reach the main looper until done. */
  static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
  }

  static void goOffline() {
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
      .setActiveNetworkInfo(null);
  }

  /** The URLs the grid's adapter shows, in order. */
  static List<String> shown(GridActivity grid) {
    Adapter adapter = grid.gridView.getAdapter();
    List<String> urls = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      urls.add((String) adapter.getItem(i));
    }
    return urls;
  }
}
