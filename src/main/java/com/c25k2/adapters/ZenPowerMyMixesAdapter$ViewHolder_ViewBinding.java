/*
 * Fills the three view fields of a ZenPowerMyMixesAdapter.ViewHolder from a row view by resource
 * id, and clears them again on unbind. Each lookup fails if its id is missing or has the wrong
 * view type. unbind nulls the same fields and the stored target, so a second unbind call throws.
 */
package com.c25k2.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k2.R;

public class ZenPowerMyMixesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ZenPowerMyMixesAdapter.ViewHolder target;

  @UiThread
  public ZenPowerMyMixesAdapter$ViewHolder_ViewBinding(ZenPowerMyMixesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.layoutMyMixesParent = Utils.findRequiredViewAsType(source, R.id.layout_parent_my_mixes_item, "field 'layoutMyMixesParent'", LinearLayout.class);
    target.txtMusicTitle = Utils.findRequiredViewAsType(source, R.id.txt_view_music_title_my_mixes, "field 'txtMusicTitle'", TextView.class);
    target.txtMusicBpm = Utils.findRequiredViewAsType(source, R.id.txt_view_music_bpm_my_mixes, "field 'txtMusicBpm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZenPowerMyMixesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes a repeated unbind fail the null check
    // above.
    this.target = null;

    target.layoutMyMixesParent = null;
    target.txtMusicTitle = null;
    target.txtMusicBpm = null;
  }
}
