/*
 * Binds the three text views of a CongratulationsLayout from a parent view and clears them again.
 * The constructor looks each id up under source and stores the view on the target. unbind nulls
 * the same fields and may run only once per binding.
 */
package com.c25k.reboot.workout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class CongratulationsLayout_ViewBinding implements Unbinder {
  private CongratulationsLayout target;

  @UiThread
  public CongratulationsLayout_ViewBinding(CongratulationsLayout target, View source) {
    this.target = target;

    target.txtViewMadeIt = Utils.findRequiredViewAsType(source, R.id.txtViewMadeIt, "field 'txtViewMadeIt'", TextView.class);
    // The id txtViewFinishing feeds the field txtViewFinishedWorkout; the quoted string names the
    // field in the error thrown when the view is missing.
    target.txtViewFinishedWorkout = Utils.findRequiredViewAsType(source, R.id.txtViewFinishing, "field 'txtViewFinishedWorkout'", TextView.class);
    target.txtViewStartNextApp = Utils.findRequiredViewAsType(source, R.id.txtViewStartNextApp, "field 'txtViewStartNextApp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CongratulationsLayout target = this.target;
    // A second call finds target already null and throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtViewMadeIt = null;
    target.txtViewFinishedWorkout = null;
    target.txtViewStartNextApp = null;
  }
}
