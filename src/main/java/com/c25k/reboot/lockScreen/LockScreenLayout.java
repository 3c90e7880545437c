/*
 * Holds the four views of the hold-to-unlock area: its container, the background image that
 * widens, the unlock text and the lock icon. LockScreenLayout_ViewBinding fills these
 * package-private fields.
 */
package com.c25k.reboot.lockScreen;

import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.c25k.reboot.R;

public class LockScreenLayout {


    @BindView(R.id.constraintLayoutLockContainer)
    ConstraintLayout constraintLayoutLockContainer;
    @BindView(R.id.imgViewHoldToUnlockBackground)
    ImageView imgViewHoldToUnlockBackground;
    @BindView(R.id.txtViewUnlock)
    TextView txtViewUnlock;
    @BindView(R.id.imgViewUnlock)
    ImageView imgViewUnlock;

}
