/*
 * Holds mutable state for one mediated ad: a view stored by d(View) and read by f(), a video
 * controller, an extras Bundle that starts empty, and three boolean flags with setters and
 * getters. The methods taking a View, and e(), do nothing here and are left for subclasses to
 * override.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.internal.bit;

@bit
public class f
{
  private View a;
  private VideoController videoController;
  protected boolean b;
  protected boolean c;
  protected Bundle d = new Bundle();
  /**
   * No method here assigns e, so d() returns null unless a subclass or same-package class sets it;
   * d(View) stores into a instead.
   */
  protected View e;
  private boolean g;

  public void a(View view)
  {
  }

  public final void a(Bundle bundle)
  {
    this.d = bundle;
  }

  public final void a(VideoController value)
  {
    this.videoController = value;
  }

  public final void a(boolean value)
  {
    this.b = value;
  }

  public final boolean a()
  {
    return this.b;
  }

  public void b(View view)
  {
  }

  public final void b(boolean value)
  {
    this.c = value;
  }

  public final boolean b()
  {
    return this.c;
  }

  public final Bundle c()
  {
    return this.d;
  }

  public void c(View view)
  {
  }

  public void c(boolean value)
  {
    this.g = value;
  }

  public View d()
  {
    return this.e;
  }

  public void d(View view)
  {
    this.a = view;
  }

  public void e()
  {
  }

  public final View f()
  {
    return this.a;
  }

  public final VideoController g()
  {
    return this.videoController;
  }

  public boolean h()
  {
    return this.g;
  }
}
