/*
 * Binds the icon ImageView and the badge TextView of a CustomImageViewWithBadge by id, under
 * ButterKnife's Unbinder contract. The one-argument constructor searches the target itself, and
 * the two-argument form searches a given source view. unbind clears both fields and may run only
 * once.
 */
package com.c25k.reboot.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class CustomImageViewWithBadge_ViewBinding implements Unbinder {
    private CustomImageViewWithBadge target;

    @UiThread
    public CustomImageViewWithBadge_ViewBinding(CustomImageViewWithBadge target) {
        this(target, target);
    }

    @UiThread
    public CustomImageViewWithBadge_ViewBinding(CustomImageViewWithBadge target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or has another type, so a broken
        // layout fails at bind time.
        target.imgViewIcon = Utils.findRequiredViewAsType(source, R.id.imgViewIcon, "field 'imgViewIcon'", ImageView.class);
        target.txtViewBadge = Utils.findRequiredViewAsType(source, R.id.txtViewBadge, "field 'txtViewBadge'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomImageViewWithBadge target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgViewIcon = null;
        target.txtViewBadge = null;
    }
}
