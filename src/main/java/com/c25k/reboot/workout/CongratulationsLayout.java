/*
 * Holds the three text views of the congratulations screen, which ButterKnife fills from the view
 * id named in each @BindView annotation.
 */
package com.c25k.reboot.workout;

import android.widget.TextView;

import butterknife.BindView;

import com.c25k.reboot.R;

public class CongratulationsLayout {
    @BindView(R.id.txtViewMadeIt)
    TextView txtViewMadeIt;
    @BindView(R.id.txtViewFinishing)
    TextView txtViewFinishedWorkout;
    @BindView(R.id.txtViewStartNextApp)
    TextView txtViewStartNextApp;
}
