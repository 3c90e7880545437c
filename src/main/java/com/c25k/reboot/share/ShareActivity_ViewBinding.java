/*
 * Connects ShareActivity's annotated view fields to views found by resource id and wires seven
 * clickable views to activity methods through ButterKnife. The constructor must run after the
 * activity's layout is set, because each required lookup throws when its id is missing or has the
 * wrong type. unbind reverses every step once: it nulls the activity's fields, then detaches the
 * listeners it attached. The views that have listeners are also kept in this class's own fields,
 * so they can be reached after the activity's references are cleared.
 */
package com.c25k.reboot.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * This also works as the bound/unbound flag. unbind nulls it, and a later unbind call fails on
   * that null.
   */
  private ShareActivity target;

  /**
   * These references exist only so unbind can remove the click listeners. Two of them (upgrade and
   * next-app) point at views the activity holds under a different field or no field at all.
   */
  private View doneButtonView;
  private View upgradeView;
  private View nextAppView;
  private View facebookShareView;
  private View twitterShareView;
  private View instagramShareView;
  private View mfpShareView;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // Searching from the window's decor view lets any id in the activity's whole view tree
    // resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    // The quoted description string only appears in the exception thrown when the view is absent
    // or not a TextView.
    target.txtViewShare = Utils.findRequiredViewAsType(source, R.id.txtViewShare, "field 'txtViewShare'", TextView.class);
    target.imgViewNextAppIcon = Utils.findRequiredViewAsType(source, R.id.imgViewNextAppIcon, "field 'imgViewNextAppIcon'", ImageView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.viewHelper = Utils.findRequiredView(source, R.id.viewHelperLayout, "field 'viewHelper'");
    target.txtTryNextApp = Utils.findRequiredViewAsType(source, R.id.txtViewTryApp, "field 'txtTryNextApp'", TextView.class);
    target.shareDistanceTxtView = Utils.findRequiredViewAsType(source, R.id.shareDistanceTxtView, "field 'shareDistanceTxtView'", TextView.class);
    target.viewMotionDataSeparator = Utils.findRequiredView(source, R.id.viewMotionDataSeparator, "field 'viewMotionDataSeparator'");
    target.shareNoGpsDataDetectedTxtView = Utils.findRequiredViewAsType(source, R.id.shareNoGpsDataDetectedTxtView, "field 'shareNoGpsDataDetectedTxtView'", TextView.class);
    target.shareNoMotionDetectedTxtView = Utils.findRequiredViewAsType(source, R.id.shareNoMotionDetectedTxtView, "field 'shareNoMotionDetectedTxtView'", TextView.class);
    target.shareCaloriesTxtView = Utils.findRequiredViewAsType(source, R.id.shareCaloriesTxtView, "field 'shareCaloriesTxtView'", TextView.class);
    View view;
    // One lookup serves both the btnDone field and the done() click handler. The view is found
    // once, cast for the field, and gets the listener.
    view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'done'");
    target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", Button.class);
    doneButtonView = view;
    // A debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a quick double tap does not call done() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    // The upgrade view has no field in the activity. It is bound only for its click, so losing
    // this id breaks binding even though nothing else uses it.
    view = Utils.findRequiredView(source, R.id.txtViewUpgrade, "method 'upgradeToPro'");
    upgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgradeToPro();
      }
    });
    // The next-app container is both a field and the target of checkNextApp(), so tapping anywhere
    // in it counts.
    view = Utils.findRequiredView(source, R.id.shareNextAppConstraintLayout, "field 'shareNextAppConstraintLayout' and method 'checkNextApp'");
    target.shareNextAppConstraintLayout = Utils.castView(view, R.id.shareNextAppConstraintLayout, "field 'shareNextAppConstraintLayout'", ConstraintLayout.class);
    nextAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkNextApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutFacebookShare, "field 'layoutFacebookShare' and method 'shareOnFacebookClicked'");
    target.layoutFacebookShare = Utils.castView(view, R.id.layoutFacebookShare, "field 'layoutFacebookShare'", ConstraintLayout.class);
    facebookShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareOnFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutTwitterShare, "field 'layoutTwitterShare' and method 'shareOnTwitterClicked'");
    target.layoutTwitterShare = Utils.castView(view, R.id.layoutTwitterShare, "field 'layoutTwitterShare'", ConstraintLayout.class);
    twitterShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareOnTwitterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutInstagramShare, "field 'layoutInstagramShare' and method 'shareOnInstagramClicked'");
    target.layoutInstagramShare = Utils.castView(view, R.id.layoutInstagramShare, "field 'layoutInstagramShare'", ConstraintLayout.class);
    instagramShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareOnInstagramClicked();
      }
    });
    // Tapping the MFP layout calls shareOnMFPClicked(), which is where the activity can start the
    // MyFitnessPal sharing flow.
    view = Utils.findRequiredView(source, R.id.layoutMFPShare, "field 'layoutMFPShare' and method 'shareOnMFPClicked'");
    target.layoutMFPShare = Utils.castView(view, R.id.layoutMFPShare, "field 'layoutMFPShare'", ConstraintLayout.class);
    mfpShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareOnMFPClicked();
      }
    });
  }

  /**
   * Must be called at most once per binding, for example when the activity is torn down. After it,
   * the activity's bound fields are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind fails here before anything else changes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDone = null;
    target.txtViewShare = null;
    target.imgViewNextAppIcon = null;
    target.root = null;
    target.viewHelper = null;
    target.txtTryNextApp = null;
    target.layoutFacebookShare = null;
    target.layoutTwitterShare = null;
    target.layoutMFPShare = null;
    target.layoutInstagramShare = null;
    target.shareDistanceTxtView = null;
    target.viewMotionDataSeparator = null;
    target.shareNoGpsDataDetectedTxtView = null;
    target.shareNoMotionDetectedTxtView = null;
    target.shareCaloriesTxtView = null;
    target.shareNextAppConstraintLayout = null;

    // The listeners are anonymous classes that capture the activity. Removing them stops the views
    // from keeping it alive through those listeners.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    upgradeView.setOnClickListener(null);
    upgradeView = null;
    nextAppView.setOnClickListener(null);
    nextAppView = null;
    facebookShareView.setOnClickListener(null);
    facebookShareView = null;
    twitterShareView.setOnClickListener(null);
    twitterShareView = null;
    instagramShareView.setOnClickListener(null);
    instagramShareView = null;
    mfpShareView.setOnClickListener(null);
    mfpShareView = null;
  }
}
