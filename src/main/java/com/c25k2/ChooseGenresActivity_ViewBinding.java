/*
 * Binds ChooseGenresActivity's annotated views and click handlers. The constructor looks up each
 * required view in the given root, failing if one is missing or of the wrong type, and attaches
 * debouncing listeners that call submitSeeStationsClick and submitBack. unbind may run only once;
 * it nulls the target's fields and detaches both listeners.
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

public class ChooseGenresActivity_ViewBinding implements Unbinder {
  private ChooseGenresActivity target;

  /**
   * Kept so that unbind can detach the listener from the see-stations view.
   */
  private View view2131231179;

  /**
   * Kept so that unbind can detach the listener from the back image.
   */
  private View view2131230898;

  @UiThread
  public ChooseGenresActivity_ViewBinding(ChooseGenresActivity target) {
    // Uses the window's decor view as the lookup root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseGenresActivity_ViewBinding(final ChooseGenresActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerViewGenres = Utils.findRequiredViewAsType(source, R.id.recycler_view_genres_list_choose_genres, "field 'recyclerViewGenres'", RecyclerView.class);
    target.txtScreenTitle = Utils.findRequiredViewAsType(source, R.id.txt_title_zen_music_header, "field 'txtScreenTitle'", TextView.class);
    // This view needs both a field and a click handler, so it is fetched once, then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.txt_see_stations_choose_genres, "field 'txtSeeStations' and method 'submitSeeStationsClick'");
    target.txtSeeStations = Utils.castView(view, R.id.txt_see_stations_choose_genres, "field 'txtSeeStations'", TextView.class);
    view2131231179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitSeeStationsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back_zen_music_header, "method 'submitBack'");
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
    ChooseGenresActivity target = this.target;
    // A second unbind fails here instead of reaching already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewGenres = null;
    target.txtScreenTitle = null;
    target.txtSeeStations = null;

    view2131231179.setOnClickListener(null);
    view2131231179 = null;
    view2131230898.setOnClickListener(null);
    view2131230898 = null;
  }
}
