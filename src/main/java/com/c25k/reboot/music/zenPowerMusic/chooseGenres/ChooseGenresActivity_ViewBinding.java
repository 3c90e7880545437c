/*
 * Connects ChooseGenresActivity to its layout. The constructor finds seven views by id, stores
 * them in the activity's bound fields, and gives three of them click listeners that call
 * submitSeeStationsClick, reloadData and submitBack. The three clickable views are kept here so
 * that unbind can detach their listeners and clear every field, after which this binding cannot be
 * used again.
 */
package com.c25k.reboot.music.zenPowerMusic.chooseGenres;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class ChooseGenresActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that is how a second unbind is detected.
   */
  private ChooseGenresActivity target;

  /**
   * Kept only so that unbind can remove the listener set on this view, as are the two fields
   * below.
   */
  private View seeStationsClickView;

  private View reloadDataView;

  private View submitBackView;

  @UiThread
  public ChooseGenresActivity_ViewBinding(ChooseGenresActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseGenresActivity_ViewBinding(final ChooseGenresActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has a different type,
    // and the quoted text names the field in that error.
    target.layoutMusicHeader = Utils.findRequiredViewAsType(source, R.id.rel_layout_header_choose_genres, "field 'layoutMusicHeader'", RelativeLayout.class);
    target.rootChooseGenres = Utils.findRequiredViewAsType(source, R.id.rootChooseGenres, "field 'rootChooseGenres'", RelativeLayout.class);
    target.recyclerViewGenres = Utils.findRequiredViewAsType(source, R.id.recycler_view_genres_list_choose_genres, "field 'recyclerViewGenres'", RecyclerView.class);
    target.txtScreenTitle = Utils.findRequiredViewAsType(source, R.id.txt_title_zen_music_header, "field 'txtScreenTitle'", TextView.class);
    // This view is both a field and a click target, so it is found once, cast for the field, then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.txt_see_stations_choose_genres, "field 'txtSeeStations' and method 'submitSeeStationsClick'");
    target.txtSeeStations = Utils.castView(view, R.id.txt_see_stations_choose_genres, "field 'txtSeeStations'", TextView.class);
    seeStationsClickView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap does not run submitSeeStationsClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitSeeStationsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgViewReloadGenres, "field 'imgViewReloadGenres' and method 'reloadData'");
    target.imgViewReloadGenres = Utils.castView(view, R.id.imgViewReloadGenres, "field 'imgViewReloadGenres'", ImageView.class);
    reloadDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadData();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back_zen_music_header, "field 'imgBack' and method 'submitBack'");
    target.imgBack = Utils.castView(view, R.id.img_back_zen_music_header, "field 'imgBack'", ImageView.class);
    submitBackView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMusicHeader = null;
    target.rootChooseGenres = null;
    target.recyclerViewGenres = null;
    target.txtScreenTitle = null;
    target.txtSeeStations = null;
    target.imgViewReloadGenres = null;
    target.imgBack = null;

    // Removing the listeners, not just clearing the fields, stops these views from holding the
    // activity through the listener objects.
    seeStationsClickView.setOnClickListener(null);
    seeStationsClickView = null;
    reloadDataView.setOnClickListener(null);
    reloadDataView = null;
    submitBackView.setOnClickListener(null);
    submitBackView = null;
  }
}
