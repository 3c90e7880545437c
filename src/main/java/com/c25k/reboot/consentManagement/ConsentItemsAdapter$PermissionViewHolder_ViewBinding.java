/*
 * Fills the nine view fields of a location-permission row from an inflated item view, and clears
 * them on unbind. Several ids match the ones in the company row binding, so both row layouts reuse
 * those names. Each lookup must succeed with the exact view type, or construction throws. Unbind
 * is one-shot, because the second call fails.
 */
package com.c25k.reboot.consentManagement;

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

public class ConsentItemsAdapter$PermissionViewHolder_ViewBinding implements Unbinder {
  private ConsentItemsAdapter.PermissionViewHolder target;

  @UiThread
  public ConsentItemsAdapter$PermissionViewHolder_ViewBinding(ConsentItemsAdapter.PermissionViewHolder target,
      View source) {
    // The holder is kept so unbind can null the same nine fields filled below.
    this.target = target;

    // This lookup fails with an exception naming the field if the permission layout lacks the id
    // or declares another view class.
    target.constraintParentView = Utils.findRequiredViewAsType(source, R.id.constraintParentView, "field 'constraintParentView'", ConstraintLayout.class);
    target.imgViewExpand = Utils.findRequiredViewAsType(source, R.id.imgViewExpand, "field 'imgViewExpand'", ImageView.class);
    target.txtViewItemTitle = Utils.findRequiredViewAsType(source, R.id.txtViewItemTitle, "field 'txtViewItemTitle'", TextView.class);
    target.txtViewEnable = Utils.findRequiredViewAsType(source, R.id.txtViewEnable, "field 'txtViewEnable'", TextView.class);
    target.imgViewEnableResult = Utils.findRequiredViewAsType(source, R.id.imgViewEnableResult, "field 'imgViewEnableResult'", ImageView.class);
    // The permission logo must be an ImageButton in the layout, matching the field type the
    // adapter assigns an image resource to.
    target.imgBtnPermissionLogo = Utils.findRequiredViewAsType(source, R.id.imgBtnPermissionLogo, "field 'imgBtnPermissionLogo'", ImageButton.class);
    target.txtViewPermissionName = Utils.findRequiredViewAsType(source, R.id.txtViewPermissionName, "field 'txtViewPermissionName'", TextView.class);
    target.txtViewPermissionDescription = Utils.findRequiredViewAsType(source, R.id.txtViewPermissionDescription, "field 'txtViewPermissionDescription'", TextView.class);
    target.layoutPermissionChild = Utils.findRequiredViewAsType(source, R.id.layoutPermissionChild, "field 'layoutPermissionChild'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsentItemsAdapter.PermissionViewHolder target = this.target;
    // A repeated unbind throws rather than nulling already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the holder's references to the row's views after release.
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
