/*
 * Fills the eleven view fields of a company consent row from an inflated item view, and nulls them
 * again on unbind. The constructor runs every lookup against one source view. A single missing or
 * wrongly typed view makes the whole binding fail, so the row layout must contain all the ids.
 * After unbind the binding cannot be reused, because a second call throws.
 */
package com.c25k.reboot.consentManagement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class ConsentItemsAdapter$ConsentViewHolder_ViewBinding implements Unbinder {
  private ConsentItemsAdapter.ConsentViewHolder target;

  @UiThread
  public ConsentItemsAdapter$ConsentViewHolder_ViewBinding(ConsentItemsAdapter.ConsentViewHolder target, View source) {
    // Stored first, so unbind can reach the same holder even when the caller no longer holds it.
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or the view
    // is not the requested class. The quoted text names the field in that error message.
    target.constraintParentView = Utils.findRequiredViewAsType(source, R.id.constraintParentView, "field 'constraintParentView'", ConstraintLayout.class);
    target.imgViewExpand = Utils.findRequiredViewAsType(source, R.id.imgViewExpand, "field 'imgViewExpand'", ImageView.class);
    target.txtViewItemTitle = Utils.findRequiredViewAsType(source, R.id.txtViewItemTitle, "field 'txtViewItemTitle'", TextView.class);
    target.txtViewAccepted = Utils.findRequiredViewAsType(source, R.id.txtViewAccepted, "field 'txtViewAccepted'", TextView.class);
    target.imgViewAcceptResult = Utils.findRequiredViewAsType(source, R.id.imgViewAcceptResult, "field 'imgViewAcceptResult'", ImageView.class);
    // The logo is looked up as an ImageButton, so the layout view must be that type or a subclass
    // for the cast to succeed.
    target.imgBtnCompanyLogo = Utils.findRequiredViewAsType(source, R.id.imgBtnCompanyLogo, "field 'imgBtnCompanyLogo'", ImageButton.class);
    target.txtViewCompanyUsageDescription = Utils.findRequiredViewAsType(source, R.id.txtViewCompanyUsageDescription, "field 'txtViewCompanyUsageDescription'", TextView.class);
    target.txtViewCompanyTerms = Utils.findRequiredViewAsType(source, R.id.txtViewCompanyTerms, "field 'txtViewCompanyTerms'", TextView.class);
    // The two answer boxes are bound separately here. Pairing them as opposite choices happens
    // only in the adapter's click listeners.
    target.checkBoxOk = Utils.findRequiredViewAsType(source, R.id.checkBoxOk, "field 'checkBoxOk'", CheckBox.class);
    target.checkBoxNoThanks = Utils.findRequiredViewAsType(source, R.id.checkBoxNoThanks, "field 'checkBoxNoThanks'", CheckBox.class);
    target.layoutConsentChild = Utils.findRequiredViewAsType(source, R.id.layoutConsentChild, "field 'layoutConsentChild'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsentItemsAdapter.ConsentViewHolder target = this.target;
    // Guards against double release. Calling unbind twice signals a lifecycle mistake and throws
    // instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so a holder that outlives its views does not keep the view tree
    // reachable.
    target.constraintParentView = null;
    target.imgViewExpand = null;
    target.txtViewItemTitle = null;
    target.txtViewAccepted = null;
    target.imgViewAcceptResult = null;
    target.imgBtnCompanyLogo = null;
    target.txtViewCompanyUsageDescription = null;
    target.txtViewCompanyTerms = null;
    target.checkBoxOk = null;
    target.checkBoxNoThanks = null;
    target.layoutConsentChild = null;
  }
}
