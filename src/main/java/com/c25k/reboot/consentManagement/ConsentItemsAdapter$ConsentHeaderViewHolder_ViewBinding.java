/*
 * Binds the consent header's description TextView from an inflated item view and releases it
 * through ButterKnife's Unbinder. The constructor looks the view up, and unbind clears it.
 */
package com.c25k.reboot.consentManagement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class ConsentItemsAdapter$ConsentHeaderViewHolder_ViewBinding implements Unbinder {
  private ConsentItemsAdapter.ConsentHeaderViewHolder target;

  @UiThread
  public ConsentItemsAdapter$ConsentHeaderViewHolder_ViewBinding(ConsentItemsAdapter.ConsentHeaderViewHolder target,
      View source) {
    // The holder is kept so unbind can later null the same field it filled here.
    this.target = target;

    target.txtViewConsentNoticeDescription = Utils.findRequiredViewAsType(source, R.id.txtViewConsentNoticeDescription, "field 'txtViewConsentNoticeDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsentItemsAdapter.ConsentHeaderViewHolder target = this.target;
    // A second unbind throws. The holder reference is cleared before its field, so each binding
    // instance releases its view exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtViewConsentNoticeDescription = null;
  }
}
