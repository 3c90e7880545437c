/*
 * Fills the four view fields of a genre row holder from the row's view. It throws an exception
 * that names the field if an id is missing or the view has a different type. unbind nulls the four
 * fields and refuses to run a second time.
 */
package com.c25k.reboot.music.zenPowerMusic.chooseGenres;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class ZenPowerGenresAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ZenPowerGenresAdapter.ViewHolder target;

  @UiThread
  public ZenPowerGenresAdapter$ViewHolder_ViewBinding(ZenPowerGenresAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Lookups search only within source, the row view the holder passes in, so each row gets its
    // own views.
    target.imgCheckMark = Utils.findRequiredViewAsType(source, R.id.img_check_mark_genre_item, "field 'imgCheckMark'", ImageView.class);
    target.layoutGenreItem = Utils.findRequiredViewAsType(source, R.id.layout_genre_item_holder_genre_item, "field 'layoutGenreItem'", RelativeLayout.class);
    target.imgGenreItem = Utils.findRequiredViewAsType(source, R.id.img_genre_music_background_genre_item, "field 'imgGenreItem'", ImageView.class);
    target.txtGenreItemTitle = Utils.findRequiredViewAsType(source, R.id.txt_genre_music_title_genre_item, "field 'txtGenreItemTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZenPowerGenresAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCheckMark = null;
    target.layoutGenreItem = null;
    target.imgGenreItem = null;
    target.txtGenreItemTitle = null;
  }
}
