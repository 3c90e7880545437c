/*
 * Holds the text views showing a workout's number and time, for ButterKnife to bind by id.
 */
package com.c25k.reboot.workout;

import android.widget.TextView;

import butterknife.BindView;

import com.c25k.reboot.R;

public class WorkoutDetailsTimeLayout {
    @BindView(R.id.txtViewWorkoutNumber)
    TextView txtWorkoutNumber;
    @BindView(R.id.txtViewWorkoutTime)
    TextView txtWorkoutTime;
}
