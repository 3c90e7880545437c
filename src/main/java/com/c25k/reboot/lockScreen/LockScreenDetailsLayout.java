/*
 * Eight view references, each tagged with the id of the lock-screen details view it stands for.
 * The fields are null until a LockScreenDetailsLayout_ViewBinding is built over that view and null
 * again after its unbind, so callers may only use them between the two.
 */
package com.c25k.reboot.lockScreen;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.c25k.reboot.R;

/**
 * View holder for the workout details shown on the lock screen; LockScreenManager fills it.
 * Fields stay non-private so LockScreenDetailsLayout_ViewBinding can assign them.
 */
public class LockScreenDetailsLayout {
    /**
     * Each id must exist in the inflated view with exactly this widget type, or the binding
     * constructor throws.
     */
    @BindView(R.id.imgViewLockScreenWorkoutBackground)
    ImageView imgViewLockScreenWorkoutBackground;
    @BindView(R.id.txtViewLockScreenWorkoutType)
    TextView txtViewLockScreenWorkoutType;
    @BindView(R.id.txtViewLockScreenWorkoutNumber)
    TextView txtViewLockScreenWorkoutNumber;
    @BindView(R.id.txtViewLockScreenWorkoutTime)
    TextView txtViewLockScreenWorkoutTime;
    @BindView(R.id.txtViewLockScreenElapsedTime)
    TextView txtViewLockScreenElapsedTime;
    @BindView(R.id.txtViewLockScreenRemainedTime)
    TextView txtViewLockScreenRemainedTime;
    @BindView(R.id.progressBarLockScreenWorkout)
    ProgressBar progressBarLockScreenWorkout;
    @BindView(R.id.layoutLockScreenProgressViewHelper)
    LinearLayout layoutLockScreenProgressViewHelper;
}
