/*
 * Shows genre names as a grid of selectable picture tiles. The genre list and the image list run
 * in parallel: position i takes its title from the first and the drawable name for its picture
 * from the second. The selected list is the same object the activity holds. Binding reads it to
 * draw check marks, and taps report changes through the callback that updates it.
 */
package com.c25k.reboot.music.zenPowerMusic.chooseGenres;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.music.zenPowerMusic.GenreUtils;
import com.c25k.reboot.utils.LogService;

import java.util.ArrayList;

public class ZenPowerGenresAdapter extends RecyclerView.Adapter<ZenPowerGenresAdapter.ViewHolder> {
    private static final String TAG = ZenPowerGenresAdapter.class.getSimpleName();
    private Activity activity;
    /**
     * The row count comes from this list, so genreImagesList needs at least as many entries.
     */
    private ArrayList<String> genresList;
    private ArrayList<String> genreImagesList;
    /**
     * May be null; every tile then shows as unselected.
     */
    private ArrayList<String> selectedGenresList;
    private ChooseGenresActivity.IOnItemSelectedCallback genreItemSelectedCallback;

    ZenPowerGenresAdapter(Activity activity, ArrayList<String> genresList, ArrayList<String> genreImagesList, ArrayList<String> selectedGenresList, ChooseGenresActivity.IOnItemSelectedCallback genreItemSelectedCallback) {
        this.activity = activity;
        this.genresList = genresList;
        this.genreImagesList = genreImagesList;
        this.selectedGenresList = selectedGenresList;
        this.genreItemSelectedCallback = genreItemSelectedCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_genre_music, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtGenreItemTitle.setText(genresList.get(position));
        // Both branches set the state because holders are recycled; otherwise a reused row could
        // keep an old check mark.
        if (selectedGenresList != null && selectedGenresList.contains(genresList.get(position))) {
            holder.layoutGenreItem.setSelected(true);
            holder.imgGenreItem.setSelected(true);
            holder.imgCheckMark.setVisibility(View.VISIBLE);
        } else {
            holder.layoutGenreItem.setSelected(false);
            holder.imgGenreItem.setSelected(false);
            holder.imgCheckMark.setVisibility(View.GONE);

        }
        // placeholder(0) shows no placeholder while the drawable loads.
        Glide.with(RunningApp.getApp())
                .applyDefaultRequestOptions(new RequestOptions().placeholder(0))
                .load(getGenreImageResId(genreImagesList.get(position)))
                .into(holder.imgGenreItem);
        // The listener captures this bind's holder and position; each rebind replaces it.
        holder.imgGenreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection is stored on the image view itself. A tap flips it, shows or hides the
                // check mark to match, then reports the new state. For example, tapping an
                // unselected "Rock" tile marks it and calls onItemSelected("Rock").
                view.setSelected(!view.isSelected());
                holder.imgCheckMark.setVisibility(view.isSelected() ? View.VISIBLE : View.GONE);
                if (genreItemSelectedCallback != null) {
                    if (view.isSelected())
                        genreItemSelectedCallback.onItemSelected(genresList.get(position));
                    else
                        genreItemSelectedCallback.onItemUnSelected(genresList.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return genresList.size();
    }

    private int getGenreImageResId(String uri) {
        LogService.log(TAG, uri + " " + GenreUtils.GENRES_HASH_MAP.get(uri.toLowerCase()));
        // Looks up a drawable by name in this app's package; getIdentifier returns 0 when no
        // drawable has that name. The log line above only records the name next to its map entry.
        return activity.getResources().getIdentifier(uri, "drawable", activity.getPackageName());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_genre_item_holder_genre_item)
        RelativeLayout layoutGenreItem;
        @BindView(R.id.txt_genre_music_title_genre_item)
        TextView txtGenreItemTitle;
        @BindView(R.id.img_check_mark_genre_item)
        ImageView imgCheckMark;
        @BindView(R.id.img_genre_music_background_genre_item)
        ImageView imgGenreItem;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds the annotated fields from the row view, so they are set before
            // onBindViewHolder uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}
