/*
 * Binds the six view fields of a WorkoutAdapter.WorkoutViewHolder to views found by id inside a
 * given source view, then clears them on unbind. The constructor does all lookups and keeps the
 * holder as its target; unbind may run only once per binding.
 */
package com.c25k.reboot.workout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class WorkoutAdapter$WorkoutViewHolder_ViewBinding implements Unbinder {
  private WorkoutAdapter.WorkoutViewHolder target;

  @UiThread
  public WorkoutAdapter$WorkoutViewHolder_ViewBinding(WorkoutAdapter.WorkoutViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source, and the quoted field name
    // labels that error.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.txtViewWorkoutWeek = Utils.findRequiredViewAsType(source, R.id.txtViewWorkoutWeek, "field 'txtViewWorkoutWeek'", TextView.class);
    target.imgViewWorkoutState = Utils.findRequiredViewAsType(source, R.id.imgViewWorkoutState, "field 'imgViewWorkoutState'", ImageView.class);
    // The three line views are kept as plain View, so no cast is checked.
    target.viewTopLine = Utils.findRequiredView(source, R.id.viewTopLine, "field 'viewTopLine'");
    target.viewMiddleLine = Utils.findRequiredView(source, R.id.viewMiddleLine, "field 'viewMiddleLine'");
    target.viewBottomLine = Utils.findRequiredView(source, R.id.viewBottomLine, "field 'viewBottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkoutAdapter.WorkoutViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind fail at the null check above.
    this.target = null;

    target.root = null;
    target.txtViewWorkoutWeek = null;
    target.imgViewWorkoutState = null;
    target.viewTopLine = null;
    target.viewMiddleLine = null;
    target.viewBottomLine = null;
  }
}
