/*
 * Wires MoreAppsActivity's views for ButterKnife. The constructor looks up the RecyclerView and
 * the close button in the given root view, stores the first in the activity's field and routes the
 * button's clicks to closeMoreApps. unbind reverses both.
 */
package com.c25k.reboot.moreApps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class MoreAppsActivity_ViewBinding implements Unbinder {
  private MoreAppsActivity target;

  private View closeMoreAppsView;

  @UiThread
  public MoreAppsActivity_ViewBinding(MoreAppsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreAppsActivity_ViewBinding(final MoreAppsActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerViewApps = Utils.findRequiredViewAsType(source, R.id.recyclerViewApps, "field 'recyclerViewApps'", RecyclerView.class);
    // The description string names the binding in the error raised when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.imgViewCloseMoreApps, "method 'closeMoreApps'");
    closeMoreAppsView = view;
    // DebouncingOnClickListener ignores clicks that arrive before a previous click has been
    // released, so rapid taps call closeMoreApps once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeMoreApps();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreAppsActivity target = this.target;
    // A second unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewApps = null;

    closeMoreAppsView.setOnClickListener(null);
    closeMoreAppsView = null;
  }
}
