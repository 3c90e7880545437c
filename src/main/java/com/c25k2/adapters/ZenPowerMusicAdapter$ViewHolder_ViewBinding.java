/*
 * Fills the seven view fields of a music search-result ViewHolder from the item view by id, and
 * unbind nulls them so the holder no longer references those views. Each lookup throws if the view
 * is missing or of the wrong type, naming the field in the message.
 */
package com.c25k2.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k2.R;

public class ZenPowerMusicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ZenPowerMusicAdapter.ViewHolder target;

  @UiThread
  public ZenPowerMusicAdapter$ViewHolder_ViewBinding(ZenPowerMusicAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgMusic = Utils.findRequiredViewAsType(source, R.id.img_music_image_search_results, "field 'imgMusic'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_music_title_search_results, "field 'txtTitle'", TextView.class);
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txt_music_type_search_results, "field 'txtType'", TextView.class);
    target.txtBPM = Utils.findRequiredViewAsType(source, R.id.txt_bpm_search_results, "field 'txtBPM'", TextView.class);
    target.ratingBarMusic = Utils.findRequiredViewAsType(source, R.id.ratingbar_search_results, "field 'ratingBarMusic'", RatingBar.class);
    target.txtNrOfTotalRatings = Utils.findRequiredViewAsType(source, R.id.txt_nr_of_total_ratings_search_results, "field 'txtNrOfTotalRatings'", TextView.class);
    target.layoutSearchResult = Utils.findRequiredViewAsType(source, R.id.layout_search_result, "field 'layoutSearchResult'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZenPowerMusicAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call reaches the check above.
    this.target = null;

    target.imgMusic = null;
    target.txtTitle = null;
    target.txtType = null;
    target.txtBPM = null;
    target.ratingBarMusic = null;
    target.txtNrOfTotalRatings = null;
    target.layoutSearchResult = null;
  }
}
