/*
 * Holds the text views of a share card, filled by ShareItemLayout_ViewBinding from a root view.
 * The public fields can be set by code outside this package. The package-private ones are
 * reachable only within it.
 */
package com.c25k.reboot.share;

import android.widget.TextView;

import butterknife.BindView;

import com.c25k.reboot.R;

/**
 * Share screen share item main items
 */
public class ShareItemLayout {

    @BindView(R.id.txtViewAppName)
    public TextView appName;
    @BindView(R.id.txtViewNumberOfWeek)
    public TextView week;
    @BindView(R.id.txtViewNumberOfDay)
    public TextView day;
    @BindView(R.id.txtViewEveryMomentsCount)
    TextView everyMomentsCount;
    @BindView(R.id.txtViewZenlabsFitness)
    TextView zenlabsFitness;
    @BindView(R.id.txtViewAppFacebook)
    TextView appFacebook;
    @BindView(R.id.txtViewDescription)
    public TextView description;
}
