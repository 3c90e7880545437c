/*
 * Looks up the activity's consent views by id, assigns them to its fields, and wires the accept
 * and close buttons to acceptAllAndContinue and closeConsent. Both clickable views are kept in the
 * two view fields so that unbind can detach their listeners. The required lookups fail at bind
 * time if an id is missing from the layout or has the wrong view type. unbind reverses all of
 * this.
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

public class ConsentManagementActivity_ViewBinding implements Unbinder {
  private ConsentManagementActivity target;

  private View view2131361837;

  private View view2131362029;

  @UiThread
  public ConsentManagementActivity_ViewBinding(ConsentManagementActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsentManagementActivity_ViewBinding(final ConsentManagementActivity target,
      View source) {
    this.target = target;

    View view;
    target.rootLayoutConsentNotice = Utils.findRequiredViewAsType(source, R.id.rootLayoutConsentNotice, "field 'rootLayoutConsentNotice'", ConstraintLayout.class);
    target.layoutConsentNotice = Utils.findRequiredViewAsType(source, R.id.layoutConsentNotice, "field 'layoutConsentNotice'", ConstraintLayout.class);
    target.recyclerViewConsent = Utils.findRequiredViewAsType(source, R.id.recyclerViewConsentItems, "field 'recyclerViewConsent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnAcceptAllAndContinue, "field 'btnAcceptAllAndContinue' and method 'acceptAllAndContinue'");
    target.btnAcceptAllAndContinue = Utils.castView(view, R.id.btnAcceptAllAndContinue, "field 'btnAcceptAllAndContinue'", Button.class);
    view2131361837 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap does not run acceptAll or finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptAllAndContinue();
      }
    });
    target.txtViewConsentNotice = Utils.findRequiredViewAsType(source, R.id.txtViewConsentNotice, "field 'txtViewConsentNotice'", TextView.class);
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
    ConsentManagementActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity keeps no view references after unbinding.
    target.rootLayoutConsentNotice = null;
    target.layoutConsentNotice = null;
    target.recyclerViewConsent = null;
    target.btnAcceptAllAndContinue = null;
    target.txtViewConsentNotice = null;

    view2131361837.setOnClickListener(null);
    view2131361837 = null;
    view2131362029.setOnClickListener(null);
    view2131362029 = null;
  }
}
