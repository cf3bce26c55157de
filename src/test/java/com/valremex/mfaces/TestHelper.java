package com.valremex.mfaces;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valremex.mfaces.Utils.AppPrefs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: fresh preferences for each test, and waiting for background work. */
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
}
