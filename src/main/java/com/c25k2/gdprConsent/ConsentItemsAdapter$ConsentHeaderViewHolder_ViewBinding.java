/*
 * Butter Knife view binding for the consent header holder. The constructor looks up the
 * description TextView in the inflated row and stores it on the holder, and unbind sets it back to
 * null. A second unbind throws, because the target reference is cleared on the first call.
 */
package com.c25k2.gdprConsent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k2.R;

public class ConsentItemsAdapter$ConsentHeaderViewHolder_ViewBinding implements Unbinder {
  private ConsentItemsAdapter.ConsentHeaderViewHolder target;

  @UiThread
  public ConsentItemsAdapter$ConsentHeaderViewHolder_ViewBinding(
      ConsentItemsAdapter.ConsentHeaderViewHolder target, View source) {
    this.target = target;

    target.txtViewConsentNoticeDescription = Utils.findRequiredViewAsType(source, R.id.txtViewConsentNoticeDescription, "field 'txtViewConsentNoticeDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsentItemsAdapter.ConsentHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtViewConsentNoticeDescription = null;
  }
}
