/*
 * Holds the text views for a workout's duration and description, bound by ButterKnife from the
 * listed ids.
 */
package com.c25k.reboot.workout;

import android.widget.TextView;

import butterknife.BindView;

import com.c25k.reboot.R;

public class WorkoutDescriptionLayout {
    @BindView(R.id.txtViewWorkoutDuration)
    TextView workoutDuration;
    @BindView(R.id.txtViewWorkoutDescription)
    TextView workoutDescription;
}
