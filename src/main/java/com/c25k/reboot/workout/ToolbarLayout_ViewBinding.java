/*
 * Binds a ToolbarLayout's four fields from a parent view and releases them. Each lookup must find
 * a view of the stated class under source, or ButterKnife throws an IllegalStateException naming
 * the field. unbind nulls all four and throws if the bindings were already cleared.
 */
package com.c25k.reboot.workout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;
import com.c25k.reboot.view.CustomImageViewWithBadge;

public class ToolbarLayout_ViewBinding implements Unbinder {
  private ToolbarLayout target;

  @UiThread
  public ToolbarLayout_ViewBinding(ToolbarLayout target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ConstraintLayout.class);
    // The requested class is CustomImageViewWithBadge, so a plain ImageView with this id in the
    // layout would fail the type check.
    target.imgViewMenu = Utils.findRequiredViewAsType(source, R.id.imgViewMenu, "field 'imgViewMenu'", CustomImageViewWithBadge.class);
    target.imgViewSkin = Utils.findRequiredViewAsType(source, R.id.imgViewSkin, "field 'imgViewSkin'", CustomImageViewWithBadge.class);
    target.imgViewMusic = Utils.findRequiredViewAsType(source, R.id.imgViewMusic, "field 'imgViewMusic'", CustomImageViewWithBadge.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolbarLayout target = this.target;
    // Reading this.target into a local lets the fields still be cleared after the reference is
    // reset, while a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imgViewMenu = null;
    target.imgViewSkin = null;
    target.imgViewMusic = null;
  }
}
