/*
 * Lists music mixes as search results: each row shows the title, joined genres, a BPM range, the
 * vote count, a rating bar scaled to five stars and cover art loaded with Glide. Tapping a row
 * hands its Mix to the callback. musicList is read by position and sets the item count, and the
 * activity supplies strings, colours and the Glide context.
 */
package com.c25k2.adapters;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.c25k2.R;
import com.c25k2.utils.C25kLog;
import com.c25k2.utils.IOnItemSelectedCallback;
import com.quamevio.sdk.models.Mix;

import java.util.ArrayList;

public class ZenPowerMusicAdapter extends RecyclerView.Adapter<ZenPowerMusicAdapter.ViewHolder> {
    /**
     * Tag for this adapter's log lines.
     */
    private String TAG = ZenPowerMusicAdapter.class.getSimpleName();
    private Activity activity;
    private ArrayList<Mix> musicList;
    private IOnItemSelectedCallback musicItemSelectedCallback;


    public ZenPowerMusicAdapter(Activity activity, ArrayList<Mix> musicList, IOnItemSelectedCallback musicItemSelectedCallback) {
        this.activity = activity;
        this.musicList = musicList;
        this.musicItemSelectedCallback = musicItemSelectedCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_search_results, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Mix currentMix = musicList.get(position);

        C25kLog.d(TAG, currentMix.toString());
        if (currentMix != null) {
            holder.txtTitle.setText(currentMix.getTitle());
            holder.txtType.setText(getGenre(currentMix));
            // Every "to" in the BPM text becomes "-", so "120to140" shows as "120-140" followed by
            // the bpm label.
            holder.txtBPM.setText(currentMix.getBpm().replace("to", "-") + " " + activity.getString(R.string.text_bpm));
            holder.txtNrOfTotalRatings.setText(Integer.toString(currentMix.getNumVotes()));
            setRatingBarStyle(holder.ratingBarMusic);
            // The rating is taken on a 0 to 100 scale and turned into stars: 80 gives 80 * 5 / 100
            // = 4.0.
            holder.ratingBarMusic.setRating((float) (currentMix.getRating() * 5.0 / 100.0));

            Glide.with(activity).load(currentMix.getArt()).into(holder.imgMusic);

            // The listener is replaced on every bind and captures this row's Mix.
            holder.layoutSearchResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (musicItemSelectedCallback != null) {
                        musicItemSelectedCallback.onItemSelected(currentMix);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    /**
     * Joins genre names with ", " and drops the last separator: ["Pop", "Rock"] builds "Pop, Rock,
     * " and returns "Pop, Rock"; an empty list returns "".
     */
    private String getGenre(Mix currentMix) {
        String genres = "";

        for (String genre : currentMix.getGenre()) {
            genres = genres.concat(genre + ", ");
        }
        // strip the trailing separator, if any genre was added
        return genres.isEmpty() ? genres : genres.substring(0, genres.length() - 2);
    }

    /**
     * Runs on every bind, so a recycled bar gets the orange tint from the colour resource applied
     * again.
     */
    private void setRatingBarStyle(RatingBar ratingBarMusic) {
        // The progress drawable must be a LayerDrawable with at least three layers (background,
        // secondary, progress). The empty and secondary layers are tinted; the filled stars are not.
        LayerDrawable stars = (LayerDrawable) ratingBarMusic.getProgressDrawable();
        int ratinBarColor = ContextCompat.getColor(activity, R.color.orange_color);
        stars.getDrawable(2).clearColorFilter();
        stars.getDrawable(0).setColorFilter(ratinBarColor, PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(ratinBarColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * ButterKnife.bind fills these fields through the generated binding class, so they cannot be
     * private.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_search_result)
        LinearLayout layoutSearchResult;

        @BindView(R.id.img_music_image_search_results)
        ImageView imgMusic;

        @BindView(R.id.txt_music_title_search_results)
        TextView txtTitle;

        @BindView(R.id.txt_music_type_search_results)
        TextView txtType;

        @BindView(R.id.txt_bpm_search_results)
        TextView txtBPM;

        @BindView(R.id.ratingbar_search_results)
        RatingBar ratingBarMusic;

        @BindView(R.id.txt_nr_of_total_ratings_search_results)
        TextView txtNrOfTotalRatings;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
