/*
 * Connects TipsScreenActivity's annotated fields and click handlers to views in its layout, and
 * undoes that connection on unbind. The constructor looks up each required view by id, assigns it
 * to the activity's field, and attaches click listeners that call register and closeTipsScreen.
 * The two clickable views are kept so unbind can remove their listeners. unbind clears every field
 * and listener and may run only once.
 */
package com.c25k.reboot.tips;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class TipsScreenActivity_ViewBinding implements Unbinder {
  private TipsScreenActivity target;

  private View view2131361843;

  private View view2131361985;

  @UiThread
  public TipsScreenActivity_ViewBinding(TipsScreenActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipsScreenActivity_ViewBinding(final TipsScreenActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.etxtEmail = Utils.findRequiredViewAsType(source, R.id.etxtTipEmail, "field 'etxtEmail'", EditText.class);
    target.txtViewQuote = Utils.findRequiredViewAsType(source, R.id.txtViewQuote, "field 'txtViewQuote'", TextView.class);
    target.viewPagerIcons = Utils.findRequiredViewAsType(source, R.id.viewPagerIcons, "field 'viewPagerIcons'", ViewPager.class);
    target.tabLayoutTipsIndicator = Utils.findRequiredViewAsType(source, R.id.tabLayoutTipsIndicator, "field 'tabLayoutTipsIndicator'", TabLayout.class);
    target.txtViewJoinTheCommunity = Utils.findRequiredViewAsType(source, R.id.txtViewJoinTheCommunity, "field 'txtViewJoinTheCommunity'", TextView.class);
    target.txtViewAdvice1 = Utils.findRequiredViewAsType(source, R.id.txtViewAdvice1, "field 'txtViewAdvice1'", TextView.class);
    target.txtViewAdvice2 = Utils.findRequiredViewAsType(source, R.id.txtViewAdvice2, "field 'txtViewAdvice2'", TextView.class);
    // One view serves both the btnRegisterNow field and the register click handler, so it is found
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.btnRegisterNow, "field 'btnRegisterNow' and method 'register'");
    target.btnRegisterNow = Utils.castView(view, R.id.btnRegisterNow, "field 'btnRegisterNow'", Button.class);
    view2131361843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgViewClose, "method 'closeTipsScreen'");
    view2131361985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeTipsScreen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsScreenActivity target = this.target;
    // A second call throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etxtEmail = null;
    target.txtViewQuote = null;
    target.viewPagerIcons = null;
    target.tabLayoutTipsIndicator = null;
    target.txtViewJoinTheCommunity = null;
    target.txtViewAdvice1 = null;
    target.txtViewAdvice2 = null;
    target.btnRegisterNow = null;

    // Removing the listeners drops their captured references to the activity.
    view2131361843.setOnClickListener(null);
    view2131361843 = null;
    view2131361985.setOnClickListener(null);
    view2131361985 = null;
  }
}
