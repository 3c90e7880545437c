/*
 * Links the nine views of an expandable permission row to the fields of its holder, and releases
 * them again. The constructor resolves each id under the source view, typed to the field's
 * declared class, so the holder can be used as soon as it returns. unbind detaches the target and
 * then nulls the same nine fields. The target reference is the only state, and it marks whether
 * the bindings are still live, which allows one unbind per binding.
 */
package com.c25k.reboot.permission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class PermissionItemsAdapter$PermissionViewHolder_ViewBinding implements Unbinder {
  private PermissionItemsAdapter.PermissionViewHolder target;

  @UiThread
  public PermissionItemsAdapter$PermissionViewHolder_ViewBinding(
      PermissionItemsAdapter.PermissionViewHolder target, View source) {
    // The target is stored before any lookup, so unbind has something to clear even when the
    // holder was only partly filled.
    this.target = target;

    // Each required lookup throws if the id is absent from the inflated layout or has another view
    // type, so a layout change surfaces at bind time rather than as a null later.
    target.constraintParentView = Utils.findRequiredViewAsType(source, R.id.constraintParentView, "field 'constraintParentView'", ConstraintLayout.class);
    target.imgViewExpand = Utils.findRequiredViewAsType(source, R.id.imgViewExpand, "field 'imgViewExpand'", ImageView.class);
    target.txtViewItemTitle = Utils.findRequiredViewAsType(source, R.id.txtViewItemTitle, "field 'txtViewItemTitle'", TextView.class);
    target.txtViewEnable = Utils.findRequiredViewAsType(source, R.id.txtViewEnable, "field 'txtViewEnable'", TextView.class);
    target.imgViewEnableResult = Utils.findRequiredViewAsType(source, R.id.imgViewEnableResult, "field 'imgViewEnableResult'", ImageView.class);
    target.imgBtnPermissionLogo = Utils.findRequiredViewAsType(source, R.id.imgBtnPermissionLogo, "field 'imgBtnPermissionLogo'", ImageButton.class);
    target.txtViewPermissionName = Utils.findRequiredViewAsType(source, R.id.txtViewPermissionName, "field 'txtViewPermissionName'", TextView.class);
    target.txtViewPermissionDescription = Utils.findRequiredViewAsType(source, R.id.txtViewPermissionDescription, "field 'txtViewPermissionDescription'", TextView.class);
    // layoutPermissionChild is the expandable section whose visibility the adapter toggles per
    // position.
    target.layoutPermissionChild = Utils.findRequiredViewAsType(source, R.id.layoutPermissionChild, "field 'layoutPermissionChild'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field to a local first lets this.target be cleared before the fields are nulled.
    // Any repeat call then hits the null check.
    PermissionItemsAdapter.PermissionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound view drops the holder's references to the view tree; the list here must
    // match the assignments in the constructor.
    target.constraintParentView = null;
    target.imgViewExpand = null;
    target.txtViewItemTitle = null;
    target.txtViewEnable = null;
    target.imgViewEnableResult = null;
    target.imgBtnPermissionLogo = null;
    target.txtViewPermissionName = null;
    target.txtViewPermissionDescription = null;
    target.layoutPermissionChild = null;
  }
}
