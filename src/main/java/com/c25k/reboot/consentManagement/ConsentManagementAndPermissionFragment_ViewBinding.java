/*
 * Finds the fragment's consent views inside the inflated view passed as source, stores them in the
 * fragment's fields, and routes clicks on the accept and close buttons to acceptAllAndContinue and
 * closeConsent. The two clickable views are kept so that unbind can remove their listeners. Only
 * the two-argument constructor exists, so the caller supplies the root view, as
 * ButterKnife.bind(this, view) does in onCreateView.
 */
package com.c25k.reboot.consentManagement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class ConsentManagementAndPermissionFragment_ViewBinding implements Unbinder {
  private ConsentManagementAndPermissionFragment target;

  private View view2131361837;

  private View view2131362029;

  @UiThread
  public ConsentManagementAndPermissionFragment_ViewBinding(final ConsentManagementAndPermissionFragment target,
      View source) {
    this.target = target;

    View view;
    target.txtViewConsentNotice = Utils.findRequiredViewAsType(source, R.id.txtViewConsentNotice, "field 'txtViewConsentNotice'", TextView.class);
    target.layoutConsentNotice = Utils.findRequiredViewAsType(source, R.id.layoutConsentNotice, "field 'layoutConsentNotice'", ConstraintLayout.class);
    target.recyclerViewConsent = Utils.findRequiredViewAsType(source, R.id.recyclerViewConsentItems, "field 'recyclerViewConsent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnAcceptAllAndContinue, "field 'btnAcceptAllAndContinue' and method 'acceptAllAndContinue'");
    target.btnAcceptAllAndContinue = Utils.castView(view, R.id.btnAcceptAllAndContinue, "field 'btnAcceptAllAndContinue'", Button.class);
    view2131361837 = view;
    // Debounced like the activity's binding, so a rapid double tap calls startHome once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptAllAndContinue();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgViewCloseConsent, "method 'closeConsent'");
    view2131362029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeConsent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsentManagementAndPermissionFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views of this inflated layout.
    target.txtViewConsentNotice = null;
    target.layoutConsentNotice = null;
    target.recyclerViewConsent = null;
    target.btnAcceptAllAndContinue = null;

    view2131361837.setOnClickListener(null);
    view2131361837 = null;
    view2131362029.setOnClickListener(null);
    view2131362029 = null;
  }
}
