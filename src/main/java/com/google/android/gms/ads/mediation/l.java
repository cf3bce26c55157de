/*
 * Requires implementers to expose a single accessor returning an auo instance.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.internal.auo;

public abstract interface l
{
  public abstract auo getVideoController();
}
