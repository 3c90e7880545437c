/*
 * Connects the activity's annotated fields and back-button handler to views in its layout. The
 * constructor looks up each required view by id and assigns it to the target's fields. It also
 * attaches a debounced click listener to the back image that calls submitBack. unbind undoes this
 * exactly once by clearing the fields and the listener.
 */
package com.c25k2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StationsSearchResultsActivity_ViewBinding implements Unbinder {
  private StationsSearchResultsActivity target;

  private View view2131230898;

  @UiThread
  public StationsSearchResultsActivity_ViewBinding(StationsSearchResultsActivity target) {
    // Binds against the window's decor view, so it only works after setContentView, as onCreate
    // does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StationsSearchResultsActivity_ViewBinding(final StationsSearchResultsActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerViewMusic = Utils.findRequiredViewAsType(source, R.id.recycler_view_music_list_search_results, "field 'recyclerViewMusic'", RecyclerView.class);
    target.txtScreenTitle = Utils.findRequiredViewAsType(source, R.id.txt_title_zen_music_header, "field 'txtScreenTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back_zen_music_header, "method 'submitBack'");
    // The view is kept so unbind can detach its click listener.
    view2131230898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StationsSearchResultsActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewMusic = null;
    target.txtScreenTitle = null;

    view2131230898.setOnClickListener(null);
    view2131230898 = null;
  }
}
