/*
 * Butter Knife view binding for a consent row holder. The constructor finds each of the ten row
 * views by id in the inflated layout, checks its type and assigns it to the matching holder field;
 * unbind sets all of them back to null. Binding has to run before the adapter uses the fields, and
 * unbind may run only once per binding.
 */
package com.c25k2.gdprConsent;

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

import com.c25k2.R;

public class ConsentItemsAdapter$ConsentViewHolder_ViewBinding implements Unbinder {
  private ConsentItemsAdapter.ConsentViewHolder target;

  @UiThread
  public ConsentItemsAdapter$ConsentViewHolder_ViewBinding(
      ConsentItemsAdapter.ConsentViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class, and the quoted field name appears in that error.
    target.imgViewExpand = Utils.findRequiredViewAsType(source, R.id.imgViewExpand, "field 'imgViewExpand'", ImageView.class);
    target.txtViewItemTitle = Utils.findRequiredViewAsType(source, R.id.txtViewItemTitle, "field 'txtViewItemTitle'", TextView.class);
    target.txtViewAccepted = Utils.findRequiredViewAsType(source, R.id.txtViewAccepted, "field 'txtViewAccepted'", TextView.class);
    target.imgViewAcceptResult = Utils.findRequiredViewAsType(source, R.id.imgViewAcceptResult, "field 'imgViewAcceptResult'", ImageView.class);
    target.imgBtnCompanyLogo = Utils.findRequiredViewAsType(source, R.id.imgBtnCompanyLogo, "field 'imgBtnCompanyLogo'", ImageButton.class);
    target.txtViewCompanyUsageDescription = Utils.findRequiredViewAsType(source, R.id.txtViewCompanyUsageDescription, "field 'txtViewCompanyUsageDescription'", TextView.class);
    target.txtViewCompanyTerms = Utils.findRequiredViewAsType(source, R.id.txtViewCompanyTerms, "field 'txtViewCompanyTerms'", TextView.class);
    target.checkBoxOk = Utils.findRequiredViewAsType(source, R.id.checkBoxOk, "field 'checkBoxOk'", CheckBox.class);
    target.checkBoxNoThanks = Utils.findRequiredViewAsType(source, R.id.checkBoxNoThanks, "field 'checkBoxNoThanks'", CheckBox.class);
    target.layoutConsentChild = Utils.findRequiredViewAsType(source, R.id.layoutConsentChild, "field 'layoutConsentChild'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsentItemsAdapter.ConsentViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call fails here instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
