/*
 * Binds SplashActivity's two layout views through ButterKnife. The constructor looks up rootSplash
 * and videoViewSplash and assigns them to the activity's fields, and the lookup fails if either
 * view is missing or of the wrong type. unbind clears both fields and may run only once; a second
 * call throws IllegalStateException.
 */
package com.c25k.reboot.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.rootSplash, "field 'root'", ConstraintLayout.class);
    target.videoViewSplash = Utils.findRequiredViewAsType(source, R.id.videoViewSplash, "field 'videoViewSplash'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.videoViewSplash = null;
  }
}
