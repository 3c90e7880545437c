/*
 * Looks up each view the activity uses by id, stores it in the matching field, and attaches
 * debounced click listeners that call purchaseUpgrade, unlockForFree, close and tryForFree. Each
 * clickable view is also kept in a viewSource field so that unbind can detach its listener. unbind
 * clears the fields and listeners and throws if it is called a second time.
 */
package com.c25k.reboot.caloriesdistanceupgrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class CaloriesDistanceUpgradeActivity_ViewBinding implements Unbinder {
  private CaloriesDistanceUpgradeActivity target;

  private View viewSource;

  private View viewSource1;

  private View viewSource2;

  private View viewSource3;

  @UiThread
  public CaloriesDistanceUpgradeActivity_ViewBinding(CaloriesDistanceUpgradeActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaloriesDistanceUpgradeActivity_ViewBinding(final CaloriesDistanceUpgradeActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws, and the message names the field.
    target.videoViewBackground = Utils.findRequiredViewAsType(source, R.id.videoViewBackground, "field 'videoViewBackground'", VideoView.class);
    target.constraintPurchaseUpgrade = Utils.findRequiredViewAsType(source, R.id.constraintPurchaseUpgrade, "field 'constraintPurchaseUpgrade'", ConstraintLayout.class);
    target.constraintBottomView = Utils.findRequiredViewAsType(source, R.id.constraintBottomView, "field 'constraintBottomView'", ConstraintLayout.class);
    // The unlock text view is both a field and a click target, so it is looked up untyped and then
    // cast.
    view = Utils.findRequiredView(source, R.id.txtViewUnlockForFree, "field 'txtViewUnlockForFree' and method 'unlockForFree'");
    target.txtViewUnlockForFree = Utils.castView(view, R.id.txtViewUnlockForFree, "field 'txtViewUnlockForFree'", TextView.class);
    viewSource = view;
    // A debouncing listener ignores a rapid repeat tap, so the dialog is not opened twice from one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unlockForFree();
      }
    });
    target.placeHolder = Utils.findRequiredView(source, R.id.viewPlaceHolder, "field 'placeHolder'");
    target.viewVideoPreloadHelper = Utils.findRequiredView(source, R.id.viewVideoPreloadHelper, "field 'viewVideoPreloadHelper'");
    // The purchase, close and try views have no activity field; they are kept only in viewSource1
    // to viewSource3 so their listeners can be removed.
    view = Utils.findRequiredView(source, R.id.txtViewPurchaseUpgrade, "method 'purchaseUpgrade'");
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchaseUpgrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgViewCloseCaloriesDistance, "method 'close'");
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtViewTryForFree, "method 'tryForFree'");
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryForFree();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CaloriesDistanceUpgradeActivity target = this.target;
    // Because target is nulled first, any second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoViewBackground = null;
    target.constraintPurchaseUpgrade = null;
    target.constraintBottomView = null;
    target.txtViewUnlockForFree = null;
    target.placeHolder = null;
    target.viewVideoPreloadHelper = null;

    // Removing the listeners drops their references to the activity.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
  }
}
