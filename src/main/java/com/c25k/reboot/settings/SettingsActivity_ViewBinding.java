/*
 * Binds SettingsActivity's annotated fields to views found under a source view and routes clicks
 * on the promo row and close image to the activity's methods through debouncing listeners. unbind
 * reverses this: it clears the fields, removes both listeners and drops the references. A second
 * unbind call throws.
 */
package com.c25k.reboot.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * Holds the close image view so unbind can remove its listener.
   */
  private View view2131361985;

  /**
   * Holds the promo row view so unbind can remove its listener.
   */
  private View view2131362129;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Searches the whole window by using its decor view as the source.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // Each description string names the field or method in the error raised when a required view
    // is missing.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.promoItem, "field 'promoItem' and method 'showPromoItemScreen'");
    target.promoItem = Utils.castView(view, R.id.promoItem, "field 'promoItem'", ConstraintLayout.class);
    view2131362129 = view;
    // The debouncing listener ignores a second click that arrives right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPromoItemScreen();
      }
    });
    target.recyclerViewSetting = Utils.findRequiredViewAsType(source, R.id.recyclerViewSetting, "field 'recyclerViewSetting'", RecyclerView.class);
    target.txtViewSettings = Utils.findRequiredViewAsType(source, R.id.txtViewSettings, "field 'txtViewSettings'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgViewClose, "method 'closeSettings'");
    view2131361985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind call fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.promoItem = null;
    target.recyclerViewSetting = null;
    target.txtViewSettings = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // activity.
    view2131362129.setOnClickListener(null);
    view2131362129 = null;
    view2131361985.setOnClickListener(null);
    view2131361985 = null;
  }
}
