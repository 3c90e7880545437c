/*
 * Fills an AppViewHolder's icon and alert fields from its item view and clears them again; a
 * missing view or one of the wrong class fails with the field's name, and unbind throws on a
 * second call.
 */
package com.c25k.reboot.moreApps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class AppAdapter$AppViewHolder_ViewBinding implements Unbinder {
  private AppAdapter.AppViewHolder target;

  @UiThread
  public AppAdapter$AppViewHolder_ViewBinding(AppAdapter.AppViewHolder target, View source) {
    this.target = target;

    target.app_image = Utils.findRequiredViewAsType(source, R.id.app_image, "field 'app_image'", ImageView.class);
    target.txt_alert = Utils.findRequiredViewAsType(source, R.id.txt_alert, "field 'txt_alert'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppAdapter.AppViewHolder target = this.target;
    // A second unbind stops here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_image = null;
    target.txt_alert = null;
  }
}
