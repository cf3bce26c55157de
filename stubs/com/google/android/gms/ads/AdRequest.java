package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's ad request: new AdRequest.Builder().build() builds an empty one.
 */
public class AdRequest {
  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
