/*
 * Fills all seven TextView fields of a ShareItemLayout from one root view and nulls them on
 * unbind. Every lookup is required, so the given layout must contain each id as a TextView or the
 * constructor throws. Once unbind has run, the holder's fields are null, and reading them will
 * fail.
 */
package com.c25k.reboot.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class ShareItemLayout_ViewBinding implements Unbinder {
  private ShareItemLayout target;

  /**
   * The target holder must already exist, and the source view must be the share card's root. The
   * lookups do not search beyond it.
   */
  @UiThread
  public ShareItemLayout_ViewBinding(ShareItemLayout target, View source) {
    this.target = target;

    target.appName = Utils.findRequiredViewAsType(source, R.id.txtViewAppName, "field 'appName'", TextView.class);
    target.week = Utils.findRequiredViewAsType(source, R.id.txtViewNumberOfWeek, "field 'week'", TextView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.txtViewNumberOfDay, "field 'day'", TextView.class);
    target.everyMomentsCount = Utils.findRequiredViewAsType(source, R.id.txtViewEveryMomentsCount, "field 'everyMomentsCount'", TextView.class);
    target.zenlabsFitness = Utils.findRequiredViewAsType(source, R.id.txtViewZenlabsFitness, "field 'zenlabsFitness'", TextView.class);
    target.appFacebook = Utils.findRequiredViewAsType(source, R.id.txtViewAppFacebook, "field 'appFacebook'", TextView.class);
    // The description is the last of the seven fields to be bound. If any earlier lookup throws,
    // the fields after it stay unset.
    target.description = Utils.findRequiredViewAsType(source, R.id.txtViewDescription, "field 'description'", TextView.class);
  }

  /**
   * Works like the other bindings. It is safe to call only once, and afterwards all seven fields
   * of the holder are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShareItemLayout target = this.target;
    // A second call throws here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appName = null;
    target.week = null;
    target.day = null;
    target.everyMomentsCount = null;
    target.zenlabsFitness = null;
    target.appFacebook = null;
    target.description = null;
  }
}
