/*
 * Collects the views of the in-progress workout screen: the background and type, a progress bar
 * and helper row, and the elapsed and remaining labels with their values. It also holds the
 * pause/resume and end controls and the next and previous exercise images. ButterKnife fills every
 * field from its @BindView id.
 */
package com.c25k.reboot.workout;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.c25k.reboot.R;

public class WorkoutProgressLayout {
    @BindView(R.id.imgViewExerciseBackground)
    ImageView workoutBackground;
    @BindView(R.id.txtViewWorkoutType)
    TextView workoutType;
    /**
     * The public fields can be read from outside com.c25k.reboot.workout; the others are
     * package-private, so only this package can reach them.
     */
    @BindView(R.id.layoutPorgressViewHelper)
    public LinearLayout layoutProgressViewHelper;
    @BindView(R.id.progressBarWorkout)
    public ProgressBar progressBarWorkout;
    @BindView(R.id.workoutDetailsTime)
    public ConstraintLayout workoutDetailsTimeLayout;
    @BindView(R.id.txtViewElapsed)
    TextView txtViewElapsed;
    @BindView(R.id.txtViewElapsedTime)
    TextView workoutElapsedTime;
    @BindView(R.id.txtViewRemain)
    TextView txtViewRemain;
    @BindView(R.id.txtViewRemainedTime)
    TextView workoutRemainedTime;
    @BindView(R.id.txtViewWorkoutPauseResume)
    public TextView workoutPauseResume;
    /**
     * Declared as plain View, so its binding does not check for a subclass.
     */
    @BindView(R.id.viewSeparatorForWorkoutButtons)
    public View viewSeparatorForWorkoutButtons;
    @BindView(R.id.txtViewWorkoutEnd)
    public TextView workoutEnd;
    @BindView(R.id.imgViewNextExercise)
    public ImageView imgViewNextExercise;
    @BindView(R.id.imgViewPreviousExercise)
    public ImageView imgViewPreviousExercise;
}
