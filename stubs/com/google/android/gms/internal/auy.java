package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the ads library's ad view manager: it holds the listener, sizes and unit id that
 * the ad view sets and reads back.
 */
public class auy {
  private AdListener listener;
  private AdSize[] sizes;
  private String adUnitId;

  public AdListener b() {
    return listener;
  }

  public AdSize c() {
    return sizes == null ? null : sizes[0];
  }

  public String e() {
    return adUnitId;
  }

  public void a(AdListener listener) {
    this.listener = listener;
  }

  public void a(AdSize[] sizes) {
    this.sizes = sizes;
  }

  public void a(String adUnitId) {
    this.adUnitId = adUnitId;
  }
}
