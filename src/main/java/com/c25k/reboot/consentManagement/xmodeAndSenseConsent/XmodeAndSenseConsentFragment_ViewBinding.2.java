package com.c25k.reboot.consentmanagement.xmodeAndSenseConsent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

/**
 * Wires the three consent buttons in the fragment's inflated view. The listeners are debounced, so
 * repeat taps are ignored until the next frame.
 */
public class XmodeAndSenseConsentFragment_ViewBinding implements Unbinder {
  private XmodeAndSenseConsentFragment target;

  private View view2131361844;

  private View view2131361845;

  private View view2131361840;

  /**
   * source must be the view inflated in onCreateView; findRequiredView throws if any button id is
   * absent.
   */
  @UiThread
  public XmodeAndSenseConsentFragment_ViewBinding(final XmodeAndSenseConsentFragment target,
      View source) {
    this.target = target;

    View view;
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

  /**
   * Throws if already unbound. Clearing the listeners releases the fragment they hold.
   */
  @Override
  @CallSuper
  public void unbind() {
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
