/*
 * Resolves the workout duration and description text views under a parent view into a
 * WorkoutDescriptionLayout, and nulls them again on unbind.
 */
package com.c25k.reboot.workout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class WorkoutDescriptionLayout_ViewBinding implements Unbinder {
  private WorkoutDescriptionLayout target;

  @UiThread
  public WorkoutDescriptionLayout_ViewBinding(WorkoutDescriptionLayout target, View source) {
    this.target = target;

    // Field names differ from ids here; for example, workoutDuration comes from
    // txtViewWorkoutDuration. The quoted string names the field in the error thrown when the view
    // is missing.
    target.workoutDuration = Utils.findRequiredViewAsType(source, R.id.txtViewWorkoutDuration, "field 'workoutDuration'", TextView.class);
    target.workoutDescription = Utils.findRequiredViewAsType(source, R.id.txtViewWorkoutDescription, "field 'workoutDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkoutDescriptionLayout target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workoutDuration = null;
    target.workoutDescription = null;
  }
}
