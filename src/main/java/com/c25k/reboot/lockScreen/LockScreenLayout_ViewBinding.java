/*
 * Fills a LockScreenLayout's four view fields from a source view and empties them again. The
 * constructor looks up each id under source and casts it, and a missing view or one of the wrong
 * class fails with the field's name in the message. unbind drops the target and nulls its fields,
 * so it works once per binding.
 */
package com.c25k.reboot.lockScreen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class LockScreenLayout_ViewBinding implements Unbinder {
  private LockScreenLayout target;

  @UiThread
  public LockScreenLayout_ViewBinding(LockScreenLayout target, View source) {
    this.target = target;

    target.constraintLayoutLockContainer = Utils.findRequiredViewAsType(source, R.id.constraintLayoutLockContainer, "field 'constraintLayoutLockContainer'", ConstraintLayout.class);
    target.imgViewHoldToUnlockBackground = Utils.findRequiredViewAsType(source, R.id.imgViewHoldToUnlockBackground, "field 'imgViewHoldToUnlockBackground'", ImageView.class);
    target.txtViewUnlock = Utils.findRequiredViewAsType(source, R.id.txtViewUnlock, "field 'txtViewUnlock'", TextView.class);
    target.imgViewUnlock = Utils.findRequiredViewAsType(source, R.id.imgViewUnlock, "field 'imgViewUnlock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind stop at the check above.
    this.target = null;

    target.constraintLayoutLockContainer = null;
    target.imgViewHoldToUnlockBackground = null;
    target.txtViewUnlock = null;
    target.imgViewUnlock = null;
  }
}
