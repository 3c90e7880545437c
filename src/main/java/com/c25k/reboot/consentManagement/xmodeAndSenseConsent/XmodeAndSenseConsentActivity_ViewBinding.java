/*
 * Connects the activity's three buttons to its click methods and later disconnects them. The
 * constructor finds each required button in the source view, keeps it in a field and installs a
 * debouncing listener that forwards to the matching method. unbind clears the target, the
 * listeners and the fields, and may run only once.
 */
package com.c25k.reboot.consentManagement.xmodeAndSenseConsent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class XmodeAndSenseConsentActivity_ViewBinding implements Unbinder {
  private XmodeAndSenseConsentActivity target;

  /**
   * Each of these three fields holds one bound button so that unbind can remove its listener, and
   * each is null after unbind.
   */
  private View view2131361844;

  private View view2131361845;

  private View view2131361840;

  @UiThread
  public XmodeAndSenseConsentActivity_ViewBinding(XmodeAndSenseConsentActivity target) {
    // With no source view given, the decor view of the activity's window is searched, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XmodeAndSenseConsentActivity_ViewBinding(final XmodeAndSenseConsentActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this method when the button is absent from
    // the source.
    view = Utils.findRequiredView(source, R.id.btnPrivacyPolicy, "method 'showPrivacyPolicy'");
    view2131361844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnProceed, "method 'proceed'");
    view2131361845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDeviceSettings, "method 'openDeviceSettings'");
    view2131361840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDeviceSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131361844.setOnClickListener(null);
    view2131361844 = null;
    view2131361845.setOnClickListener(null);
    view2131361845 = null;
    view2131361840.setOnClickListener(null);
    view2131361840 = null;
  }
}
