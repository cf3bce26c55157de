package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's ad request: new AdRequest.Builder().a() builds an empty one.
 */
public class AdRequest {
  public static class Builder {
    public AdRequest a() {
      return new AdRequest();
    }
  }
}
