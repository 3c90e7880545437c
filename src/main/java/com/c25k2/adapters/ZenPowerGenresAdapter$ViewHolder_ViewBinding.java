/*
 * Fills the four view fields of a genre ViewHolder from the item view by id, and unbind clears
 * them again. Each lookup throws if the view is missing or of another type, and the message names
 * the field.
 */
package com.c25k2.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k2.R;

public class ZenPowerGenresAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ZenPowerGenresAdapter.ViewHolder target;

  @UiThread
  public ZenPowerGenresAdapter$ViewHolder_ViewBinding(ZenPowerGenresAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgCheckMark = Utils.findRequiredViewAsType(source, R.id.img_check_mark_genre_item, "field 'imgCheckMark'", ImageView.class);
    target.layoutGenreItem = Utils.findRequiredViewAsType(source, R.id.layout_genre_item_holder_genre_item, "field 'layoutGenreItem'", RelativeLayout.class);
    target.imgGenreItem = Utils.findRequiredViewAsType(source, R.id.img_genre_music_background_genre_item, "field 'imgGenreItem'", ImageView.class);
    target.txtGenreItemTitle = Utils.findRequiredViewAsType(source, R.id.txt_genre_music_title_genre_item, "field 'txtGenreItemTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZenPowerGenresAdapter.ViewHolder target = this.target;
    // An instance can be unbound once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above catches any later call.
    this.target = null;

    target.imgCheckMark = null;
    target.layoutGenreItem = null;
    target.imgGenreItem = null;
    target.txtGenreItemTitle = null;
  }
}
