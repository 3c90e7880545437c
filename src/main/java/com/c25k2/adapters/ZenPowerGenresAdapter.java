/*
 * Shows genre tiles with a title, a drawable image and a check mark, marking those found in the
 * selected list. Tapping a tile's image flips its selected flag, shows or hides the check mark to
 * match, and reports the genre to the callback. genresList sets the item count and genreImagesList
 * is read at the same positions, so it must be at least as long.
 */
package com.c25k2.adapters;

import android.app.Activity;
import android.content.res.Resources;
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
import com.c25k2.ChooseGenresActivity;
import com.c25k2.R;
import com.c25k2.utils.C25kLog;
import com.c25k2.utils.GenreUtils;

import java.util.ArrayList;

public class ZenPowerGenresAdapter extends RecyclerView.Adapter<ZenPowerGenresAdapter.ViewHolder> {
    private static final String TAG = ZenPowerGenresAdapter.class.getSimpleName();
    private Activity activity;
    private ArrayList<String> genresList;
    /**
     * May be null, which binds every tile as unselected; the adapter only reads it.
     */
    private ArrayList<String> selectedGenresList;
    private ArrayList<String> genreImagesList;
    private ChooseGenresActivity.IOnItemSelectedCallback genreItemSelectedCallback;

    public ZenPowerGenresAdapter(Activity activity, ArrayList<String> genresList,
                                 ArrayList<String> genreImagesList, ArrayList<String> selectedGenresList, ChooseGenresActivity.IOnItemSelectedCallback genreItemSelectedCallback) {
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

        // Example: with "Rock" in selectedGenresList, the Rock tile's layout is selected and its
        // mark visible; otherwise the mark is GONE and takes no space.
        if (selectedGenresList != null && selectedGenresList.contains(genresList.get(position))) {
            holder.layoutGenreItem.setSelected(true);
            holder.imgCheckMark.setVisibility(View.VISIBLE);

        } else {
            holder.layoutGenreItem.setSelected(false);
            holder.imgCheckMark.setVisibility(View.GONE);
        }

        // The image resource is looked up by name on every bind and loaded by Glide tied to the
        // activity.
        Glide.with(activity).load(getGenreImageResId(genreImagesList.get(position))).into(holder.imgGenreItem);
        // A new listener replaces the old one on each bind and keeps the position given at bind
        // time.
        holder.imgGenreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping an unselected image selects it, shows the mark and calls
                // onItemSelected with that genre; a second tap reverses all three and calls
                // onItemUnSelected.
                v.setSelected(!v.isSelected());

                holder.imgCheckMark.setVisibility(v.isSelected() ? View.VISIBLE : View.GONE);

                // With no callback only the visible state changes.
                if (genreItemSelectedCallback != null) {
                    if (v.isSelected()) {
                        genreItemSelectedCallback.onItemSelected(genresList.get(position));
                    } else {
                        genreItemSelectedCallback.onItemUnSelected(genresList.get(position));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return genresList.size();
    }

    private int getGenreImageResId(String genre) {
        // The lower-cased GENRES_HASH_MAP lookup only feeds this log line; the resource name below
        // uses the string unchanged.
        C25kLog.d(TAG, genre + " " + GenreUtils.GENRES_HASH_MAP.get(genre.toLowerCase()));
        Resources resources = activity.getResources();
        // getIdentifier returns 0 when no drawable has this exact name.
        return resources.getIdentifier(genre,
                "drawable", activity.getPackageName());
    }

    /**
     * ButterKnife.bind fills these fields through the generated binding class, so they cannot be
     * private.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_genre_music_background_genre_item)
        ImageView imgGenreItem;
        @BindView(R.id.txt_genre_music_title_genre_item)
        TextView txtGenreItemTitle;
        @BindView(R.id.img_check_mark_genre_item)
        ImageView imgCheckMark;
        @BindView(R.id.layout_genre_item_holder_genre_item)
        RelativeLayout layoutGenreItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
