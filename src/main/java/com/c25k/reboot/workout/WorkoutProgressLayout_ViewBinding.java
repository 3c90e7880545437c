/*
 * Fills the fourteen view fields of a WorkoutProgressLayout from a parent view and releases them
 * again. The constructor stores the target, then resolves each id under source through
 * ButterKnife's Utils. A missing view, or one of the wrong class, stops construction with an
 * IllegalStateException whose message names the field, and fields set earlier stay set. unbind
 * detaches the target and nulls the same fields, and a second call throws.
 */
package com.c25k.reboot.workout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class WorkoutProgressLayout_ViewBinding implements Unbinder {
  private WorkoutProgressLayout target;

  /**
   * Call on the UI thread once source contains these views, since every lookup searches source's
   * view hierarchy.
   */
  @UiThread
  public WorkoutProgressLayout_ViewBinding(WorkoutProgressLayout target, View source) {
    this.target = target;

    target.workoutBackground = Utils.findRequiredViewAsType(source, R.id.imgViewExerciseBackground, "field 'workoutBackground'", ImageView.class);
    target.workoutType = Utils.findRequiredViewAsType(source, R.id.txtViewWorkoutType, "field 'workoutType'", TextView.class);
    target.layoutProgressViewHelper = Utils.findRequiredViewAsType(source, R.id.layoutPorgressViewHelper, "field 'layoutProgressViewHelper'", LinearLayout.class);
    target.progressBarWorkout = Utils.findRequiredViewAsType(source, R.id.progressBarWorkout, "field 'progressBarWorkout'", ProgressBar.class);
    target.workoutDetailsTimeLayout = Utils.findRequiredViewAsType(source, R.id.workoutDetailsTime, "field 'workoutDetailsTimeLayout'", ConstraintLayout.class);
    target.txtViewElapsed = Utils.findRequiredViewAsType(source, R.id.txtViewElapsed, "field 'txtViewElapsed'", TextView.class);
    target.workoutElapsedTime = Utils.findRequiredViewAsType(source, R.id.txtViewElapsedTime, "field 'workoutElapsedTime'", TextView.class);
    target.txtViewRemain = Utils.findRequiredViewAsType(source, R.id.txtViewRemain, "field 'txtViewRemain'", TextView.class);
    target.workoutRemainedTime = Utils.findRequiredViewAsType(source, R.id.txtViewRemainedTime, "field 'workoutRemainedTime'", TextView.class);
    target.workoutPauseResume = Utils.findRequiredViewAsType(source, R.id.txtViewWorkoutPauseResume, "field 'workoutPauseResume'", TextView.class);
    // Uses findRequiredView, which returns a plain View with no type check, matching the field's
    // View type.
    target.viewSeparatorForWorkoutButtons = Utils.findRequiredView(source, R.id.viewSeparatorForWorkoutButtons, "field 'viewSeparatorForWorkoutButtons'");
    target.workoutEnd = Utils.findRequiredViewAsType(source, R.id.txtViewWorkoutEnd, "field 'workoutEnd'", TextView.class);
    target.imgViewNextExercise = Utils.findRequiredViewAsType(source, R.id.imgViewNextExercise, "field 'imgViewNextExercise'", ImageView.class);
    target.imgViewPreviousExercise = Utils.findRequiredViewAsType(source, R.id.imgViewPreviousExercise, "field 'imgViewPreviousExercise'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the fields can still be cleared after this.target is reset to null.
    WorkoutProgressLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the target's references to the views, so it no longer keeps them
    // reachable after unbind.
    target.workoutBackground = null;
    target.workoutType = null;
    target.layoutProgressViewHelper = null;
    target.progressBarWorkout = null;
    target.workoutDetailsTimeLayout = null;
    target.txtViewElapsed = null;
    target.workoutElapsedTime = null;
    target.txtViewRemain = null;
    target.workoutRemainedTime = null;
    target.workoutPauseResume = null;
    target.viewSeparatorForWorkoutButtons = null;
    target.workoutEnd = null;
    target.imgViewNextExercise = null;
    target.imgViewPreviousExercise = null;
  }
}
