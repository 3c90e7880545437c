/*
 * Holds the toolbar container and its menu, skin and music icons, each a CustomImageViewWithBadge,
 * for ButterKnife to bind by view id.
 */
package com.c25k.reboot.workout;

import android.support.constraint.ConstraintLayout;

import butterknife.BindView;

import com.c25k.reboot.R;
import com.c25k.reboot.view.CustomImageViewWithBadge;

public class ToolbarLayout {
    @BindView(R.id.toolbar)
    ConstraintLayout toolbar;
    @BindView(R.id.imgViewMenu)
    CustomImageViewWithBadge imgViewMenu;
    @BindView(R.id.imgViewSkin)
    CustomImageViewWithBadge imgViewSkin;
    @BindView(R.id.imgViewMusic)
    CustomImageViewWithBadge imgViewMusic;
}
