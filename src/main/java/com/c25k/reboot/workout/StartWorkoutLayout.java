/*
 * Groups the views of the start-workout screen: the background image, the completed-workout
 * details with calories, distance and completion text, a separator and the start button. One
 * object holds them after ButterKnife binds each @BindView id.
 */
package com.c25k.reboot.workout;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.c25k.reboot.R;
import com.c25k.reboot.view.CustomSoundButton;

public class StartWorkoutLayout {
    @BindView(R.id.imgViewWorkoutBackground)
    ImageView imgViewWorkoutBackground;
    @BindView(R.id.constraintLayoutCompletedWorkoutDetails)
    ConstraintLayout constraintLayoutCompletedWorkoutDetails;
    @BindView(R.id.txtViewNoMotionDetected)
    TextView txtViewNoMotionDetected;
    @BindView(R.id.groupCompletedWorkoutCaloriesAndDistance)
    Group groupCompletedWorkoutCaloriesAndDistance;
    @BindView(R.id.txtViewCompletedCalories)
    TextView txtViewCompletedCalories;
    @BindView(R.id.txtViewCompletedDistance)
    TextView txtViewCompletedDistance;
    /**
     * Typed as plain View, so its binding checks only that the view exists, with no type check.
     */
    @BindView(R.id.viewSeparator)
    View viewSeparator;
    @BindView(R.id.btnStartWorkout)
    CustomSoundButton btnStartWorkout;
    @BindView(R.id.txtViewCompletedOn)
    TextView txtViewCompletedOn;
}
