/*
 * Binds and releases the eight fields of one LockScreenDetailsLayout. The constructor looks up
 * each view by id in the source view, casts it to the field's type and stores it in the target.
 * unbind reverses this by nulling the same fields and forgetting the target, so one binding can be
 * unbound only once. Both run on the UI thread.
 */
package com.c25k.reboot.lockScreen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

/**
 * Fills LockScreenDetailsLayout's fields from the lock-screen details view; a missing id or a view
 * of another type throws.
 */
public class LockScreenDetailsLayout_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can clear the target's fields later; once it is null, a second unbind is
   * detected.
   */
  private LockScreenDetailsLayout target;

  @UiThread
  public LockScreenDetailsLayout_ViewBinding(LockScreenDetailsLayout target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message when a lookup fails; a failure part
    // way leaves the fields assigned before it set.
    target.imgViewLockScreenWorkoutBackground = Utils.findRequiredViewAsType(source, R.id.imgViewLockScreenWorkoutBackground, "field 'imgViewLockScreenWorkoutBackground'", ImageView.class);
    target.txtViewLockScreenWorkoutType = Utils.findRequiredViewAsType(source, R.id.txtViewLockScreenWorkoutType, "field 'txtViewLockScreenWorkoutType'", TextView.class);
    target.txtViewLockScreenWorkoutNumber = Utils.findRequiredViewAsType(source, R.id.txtViewLockScreenWorkoutNumber, "field 'txtViewLockScreenWorkoutNumber'", TextView.class);
    target.txtViewLockScreenWorkoutTime = Utils.findRequiredViewAsType(source, R.id.txtViewLockScreenWorkoutTime, "field 'txtViewLockScreenWorkoutTime'", TextView.class);
    target.txtViewLockScreenElapsedTime = Utils.findRequiredViewAsType(source, R.id.txtViewLockScreenElapsedTime, "field 'txtViewLockScreenElapsedTime'", TextView.class);
    target.txtViewLockScreenRemainedTime = Utils.findRequiredViewAsType(source, R.id.txtViewLockScreenRemainedTime, "field 'txtViewLockScreenRemainedTime'", TextView.class);
    target.progressBarLockScreenWorkout = Utils.findRequiredViewAsType(source, R.id.progressBarLockScreenWorkout, "field 'progressBarLockScreenWorkout'", ProgressBar.class);
    target.layoutLockScreenProgressViewHelper = Utils.findRequiredViewAsType(source, R.id.layoutLockScreenProgressViewHelper, "field 'layoutLockScreenProgressViewHelper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenDetailsLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding drops its reference to the target
    // while the target object itself lives on.
    this.target = null;

    target.imgViewLockScreenWorkoutBackground = null;
    target.txtViewLockScreenWorkoutType = null;
    target.txtViewLockScreenWorkoutNumber = null;
    target.txtViewLockScreenWorkoutTime = null;
    target.txtViewLockScreenElapsedTime = null;
    target.txtViewLockScreenRemainedTime = null;
    target.progressBarLockScreenWorkout = null;
    target.layoutLockScreenProgressViewHelper = null;
  }
}
