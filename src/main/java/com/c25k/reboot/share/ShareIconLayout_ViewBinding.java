/*
 * Fills a ShareIconLayout's two view fields from a caller-supplied root view and clears them again
 * on unbind. Both lookups are required, so a missing id or a wrong view type fails at
 * construction.
 */
package com.c25k.reboot.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class ShareIconLayout_ViewBinding implements Unbinder {
  private ShareIconLayout target;

  /**
   * There is no activity overload. The caller passes the root view that contains both ids.
   */
  @UiThread
  public ShareIconLayout_ViewBinding(ShareIconLayout target, View source) {
    this.target = target;

    target.imgViewShareIcon = Utils.findRequiredViewAsType(source, R.id.imgViewShareIcon, "field 'imgViewShareIcon'", ImageView.class);
    target.txtViewNotInstalled = Utils.findRequiredViewAsType(source, R.id.txtViewNotInstalled, "field 'txtViewNotInstalled'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareIconLayout target = this.target;
    // This guard makes a second unbind throw instead of silently nulling already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgViewShareIcon = null;
    target.txtViewNotInstalled = null;
  }
}
