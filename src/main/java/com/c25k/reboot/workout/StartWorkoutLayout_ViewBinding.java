/*
 * Fills a StartWorkoutLayout's nine view fields from a parent view and later clears them. The
 * constructor resolves each id under source with ButterKnife's Utils, which throws an
 * IllegalStateException naming the field if a view is missing or of the wrong class. unbind drops
 * the target reference, nulls every field, and may run only once.
 */
package com.c25k.reboot.workout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;
import com.c25k.reboot.view.CustomSoundButton;

public class StartWorkoutLayout_ViewBinding implements Unbinder {
  private StartWorkoutLayout target;

  /**
   * Call on the UI thread once source contains these views, since every lookup searches source's
   * view hierarchy.
   */
  @UiThread
  public StartWorkoutLayout_ViewBinding(StartWorkoutLayout target, View source) {
    this.target = target;

    // The lookups run in a different order from the field declarations; each is independent, so
    // order only decides which missing view is reported first.
    target.constraintLayoutCompletedWorkoutDetails = Utils.findRequiredViewAsType(source, R.id.constraintLayoutCompletedWorkoutDetails, "field 'constraintLayoutCompletedWorkoutDetails'", ConstraintLayout.class);
    target.imgViewWorkoutBackground = Utils.findRequiredViewAsType(source, R.id.imgViewWorkoutBackground, "field 'imgViewWorkoutBackground'", ImageView.class);
    target.groupCompletedWorkoutCaloriesAndDistance = Utils.findRequiredViewAsType(source, R.id.groupCompletedWorkoutCaloriesAndDistance, "field 'groupCompletedWorkoutCaloriesAndDistance'", Group.class);
    // findRequiredView checks only that the view exists and does no cast, matching the plain View
    // field.
    target.viewSeparator = Utils.findRequiredView(source, R.id.viewSeparator, "field 'viewSeparator'");
    target.btnStartWorkout = Utils.findRequiredViewAsType(source, R.id.btnStartWorkout, "field 'btnStartWorkout'", CustomSoundButton.class);
    target.txtViewCompletedOn = Utils.findRequiredViewAsType(source, R.id.txtViewCompletedOn, "field 'txtViewCompletedOn'", TextView.class);
    target.txtViewCompletedCalories = Utils.findRequiredViewAsType(source, R.id.txtViewCompletedCalories, "field 'txtViewCompletedCalories'", TextView.class);
    target.txtViewCompletedDistance = Utils.findRequiredViewAsType(source, R.id.txtViewCompletedDistance, "field 'txtViewCompletedDistance'", TextView.class);
    target.txtViewNoMotionDetected = Utils.findRequiredViewAsType(source, R.id.txtViewNoMotionDetected, "field 'txtViewNoMotionDetected'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartWorkoutLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields means a repeat call fails at the null check instead
    // of running again on the released object.
    this.target = null;

    target.constraintLayoutCompletedWorkoutDetails = null;
    target.imgViewWorkoutBackground = null;
    target.groupCompletedWorkoutCaloriesAndDistance = null;
    target.viewSeparator = null;
    target.btnStartWorkout = null;
    target.txtViewCompletedOn = null;
    target.txtViewCompletedCalories = null;
    target.txtViewCompletedDistance = null;
    target.txtViewNoMotionDetected = null;
  }
}
