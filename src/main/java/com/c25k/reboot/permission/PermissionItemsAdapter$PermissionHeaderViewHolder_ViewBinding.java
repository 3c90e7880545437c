/*
 * Binds the header holder's single description TextView from a row view and later releases it. The
 * constructor stores the target and fills the field. unbind clears the stored target before
 * nulling the field, so a second unbind call throws instead of silently doing nothing.
 */
package com.c25k.reboot.permission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class PermissionItemsAdapter$PermissionHeaderViewHolder_ViewBinding implements Unbinder {
  private PermissionItemsAdapter.PermissionHeaderViewHolder target;

  @UiThread
  public PermissionItemsAdapter$PermissionHeaderViewHolder_ViewBinding(
      PermissionItemsAdapter.PermissionHeaderViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this lookup throw, and the quoted field name
    // goes into the error message.
    target.txtViewPermissionDescription = Utils.findRequiredViewAsType(source, R.id.txtViewPermissionDescription, "field 'txtViewPermissionDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionItemsAdapter.PermissionHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtViewPermissionDescription = null;
  }
}
