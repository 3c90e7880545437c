/*
 * Connects a mix-list row's views to the fields of a ZenPowerMusicPlayingAdapter.ViewHolder and
 * later lets go of them. The constructor looks up five views by ID inside the row and stores each
 * in its field with the expected type. unbind clears those fields again and works only once per
 * binding.
 */
package com.c25k.reboot.music.zenPowerMusic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class ZenPowerMusicPlayingAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Row holder being filled; it is set to null by unbind, which marks the bindings as cleared.
   */
  private ZenPowerMusicPlayingAdapter.ViewHolder target;

  @UiThread
  public ZenPowerMusicPlayingAdapter$ViewHolder_ViewBinding(ZenPowerMusicPlayingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the ID is missing from the row or
    // the view has another type.
    target.layoutMyMixesParent = Utils.findRequiredViewAsType(source, R.id.layout_parent_my_mixes_item, "field 'layoutMyMixesParent'", ConstraintLayout.class);
    target.txtMusicTitle = Utils.findRequiredViewAsType(source, R.id.txt_view_music_title_my_mixes, "field 'txtMusicTitle'", TextView.class);
    target.txtMusicBpm = Utils.findRequiredViewAsType(source, R.id.txt_view_music_bpm_my_mixes, "field 'txtMusicBpm'", TextView.class);
    target.imgViewAlbum = Utils.findRequiredViewAsType(source, R.id.imgViewZenMixAlbum, "field 'imgViewAlbum'", ImageView.class);
    target.imgViewFavorites = Utils.findRequiredViewAsType(source, R.id.imgViewFavorites, "field 'imgViewFavorites'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZenPowerMusicPlayingAdapter.ViewHolder target = this.target;
    // A second unbind call throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMyMixesParent = null;
    target.txtMusicTitle = null;
    target.txtMusicBpm = null;
    target.imgViewAlbum = null;
    target.imgViewFavorites = null;
  }
}
