/*
 * Binds WorkoutDetailsTimeLayout's two text views from a parent view. Construction fails with an
 * IllegalStateException if either id is missing or is not a TextView, and unbind clears both
 * fields.
 */
package com.c25k.reboot.workout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class WorkoutDetailsTimeLayout_ViewBinding implements Unbinder {
  private WorkoutDetailsTimeLayout target;

  @UiThread
  public WorkoutDetailsTimeLayout_ViewBinding(WorkoutDetailsTimeLayout target, View source) {
    this.target = target;

    target.txtWorkoutNumber = Utils.findRequiredViewAsType(source, R.id.txtViewWorkoutNumber, "field 'txtWorkoutNumber'", TextView.class);
    target.txtWorkoutTime = Utils.findRequiredViewAsType(source, R.id.txtViewWorkoutTime, "field 'txtWorkoutTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local first lets the fields be nulled after this.target is reset, and a repeat
    // call throws here.
    WorkoutDetailsTimeLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtWorkoutNumber = null;
    target.txtWorkoutTime = null;
  }
}
