/*
 * Shows a list of mixes as search-result rows in a RecyclerView. onCreateViewHolder inflates the
 * row layout, and its ViewHolder binds the row views through ButterKnife. onBindViewHolder fills
 * those views with the mix's title, joined genres, BPM range, vote count, a 0–5 star rating and
 * cover art loaded by Glide. Tapping a row plays a click sound and hands that mix to the selection
 * callback given to the constructor.
 */
package com.c25k.reboot.music.zenPowerMusic;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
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
import com.bumptech.glide.request.RequestOptions;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.music.workout.SoundPoolManager;
import com.c25k.reboot.music.zenPowerMusic.search.StationsSearchResultsActivity;
import com.c25k.reboot.utils.LogService;
import com.quamevio.sdk.models.Mix;

import java.util.ArrayList;

public class ZenPowerMusicAdapter extends RecyclerView.Adapter<ZenPowerMusicAdapter.ViewHolder> {

    private String TAG = ZenPowerMusicAdapter.class.getSimpleName();
    private Activity activity;
    private ArrayList<Mix> musicList;
    private StationsSearchResultsActivity.IOnItemSelectedCallback musicItemSelectedCallback;

    public ZenPowerMusicAdapter(Activity context, ArrayList<Mix> musicList, StationsSearchResultsActivity.IOnItemSelectedCallback musicCallback) {
        this.activity = context;
        // The list is kept as the given reference, so it must be non-null for getItemCount, and
        // changes to it appear once the adapter is notified.
        this.musicList = musicList;
        this.musicItemSelectedCallback = musicCallback;
    }

    @NonNull
    @Override
    public ZenPowerMusicAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_search_results, parent, false);
        return new ZenPowerMusicAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Mix currentMix = musicList.get(position);

        LogService.log(TAG, currentMix.toString());
        holder.txtTitle.setText(currentMix.getTitle());
        holder.txtType.setText(getGenre(currentMix));
        // Every "to" in the BPM text becomes "-", so "120to140" shows as "120-140" followed by the
        // text_bpm string.
        holder.txtBPM.setText(currentMix.getBpm().replace("to", "-") + " " + activity.getString(R.string.text_bpm));
        holder.txtNrOfTotalRatings.setText(Integer.toString(currentMix.getNumVotes()));
        setRatingBarStyle(holder.ratingBarMusic);
        // For example, a rating of 80 shows as 4.0 stars.
        holder.ratingBarMusic.setRating((float) (currentMix.getRating() * 5.0 / 100.0)); // The rating is between 0 and 100

        // Glide is tied to the application context, so the image request does not follow the
        // activity's lifecycle.
        Glide.with(RunningApp.getApp())
                .applyDefaultRequestOptions(new RequestOptions().placeholder(0))
                .load(currentMix.getArt())
                .into(holder.imgMusic);

        // A recycled row gets a new listener on each bind, so a click reports the mix now bound,
        // captured in the final currentMix.
        holder.layoutSearchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolManager.getInstance().playSound();
                // With a null callback the click still plays the sound but reports nothing.
                if (musicItemSelectedCallback != null) {
                    musicItemSelectedCallback.onItemSelected(currentMix);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    /**
     * The annotated fields are not private so the binding class can assign them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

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
        @BindView(R.id.layout_search_result)
        LinearLayout layoutSearchResult;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView through
            // ZenPowerMusicAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

    private String getGenre(Mix mix) {
        String genre = "";
        // Each genre gets ", " appended, and the last two characters are cut. For example, ["Pop",
        // "Rock"] gives "Pop, Rock"; no genres give "".
        for (String currentGenre : mix.getGenre()) {
            genre = genre.concat(currentGenre + ", ");
        }

        return genre.isEmpty() ? genre : genre.substring(0, genre.length() - 2);
    }

    /**
     * Set the color for the empty stars of the rating rating bar to be orange instead of default grey
     */
    private void setRatingBarStyle(RatingBar ratingBar) {
        // Tints the empty and secondary layers of the star drawable, leaves the filled stars
        // untinted, and runs on every bind.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // The cast assumes the rating bar's progress drawable is a LayerDrawable with at least
        // three layers; any other drawable would throw.
        int color = ContextCompat.getColor(activity, R.color.orange_color);
        stars.getDrawable(2).clearColorFilter();
        stars.getDrawable(0).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
