/*
 * Binds a CustomViewPager's pager, tab layout and helper view by id, under ButterKnife's Unbinder
 * contract. The one-argument constructor searches the target itself, and the two-argument form
 * searches a given source view. unbind clears all three fields and may run only once.
 */
package com.c25k.reboot.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class CustomViewPager_ViewBinding implements Unbinder {
    private CustomViewPager target;

    @UiThread
    public CustomViewPager_ViewBinding(CustomViewPager target) {
        this(target, target);
    }

    @UiThread
    public CustomViewPager_ViewBinding(CustomViewPager target, View source) {
        this.target = target;

        target.pager = Utils.findRequiredViewAsType(source, R.id.viewPagerIntro, "field 'pager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayoutIntroPagerIndicator, "field 'tabLayout'", TabLayout.class);
        // findRequiredView is used without a type check, since the field is a plain View. It still
        // throws when the id is missing.
        target.viewTabLayoutHelper = Utils.findRequiredView(source, R.id.viewTabLayoutHelper, "field 'viewTabLayoutHelper'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomViewPager target = this.target;
        // A second unbind throws here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pager = null;
        target.tabLayout = null;
        target.viewTabLayoutHelper = null;
    }
}
