/*
 * Holds the icon and "not installed" label of one share option, filled from a given root view.
 */
package com.c25k.reboot.share;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.c25k.reboot.R;

/**
 * Share screen icons items
 */

public class ShareIconLayout {

    @BindView(R.id.imgViewShareIcon)
    ImageView imgViewShareIcon;
    @BindView(R.id.txtViewNotInstalled)
    TextView txtViewNotInstalled;
}
