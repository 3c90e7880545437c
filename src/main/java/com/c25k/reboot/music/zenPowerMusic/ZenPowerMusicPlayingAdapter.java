/*
 * RecyclerView adapter that shows mixes as rows with a title, a BPM line, album art and a favorite
 * heart. listType switches between two modes. In RECENT the heart toggles, and each tap calls
 * ZenMixFavoritesManager to add or remove the mix. In FAVORITES every heart shows as selected, and
 * a tap only asks for removal. The saved favorites are read from SharedPreferencesUtils in the
 * constructor and again in updateList, which is also the only place that swaps the shown list and
 * redraws it. Row taps go to OnItemSelectedManager with the mix and its position.
 */
package com.c25k.reboot.music.zenPowerMusic;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.quamevio.sdk.models.Mix;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class ZenPowerMusicPlayingAdapter extends RecyclerView.Adapter<ZenPowerMusicPlayingAdapter.ViewHolder> {
    private static final String TAG = ZenPowerMusicPlayingAdapter.class.getSimpleName();
    /**
     * May be null, in which case the adapter shows no rows.
     */
    private ArrayList<Mix> mixesList;
    /**
     * List of saved favorites, refreshed only by the constructor and updateList; in RECENT mode it
     * decides which hearts start selected.
     */
    private ArrayList<Mix> favoriteMixesList;
    private Activity activity;
    /**
     * Holds one of the ListType constants and decides how the heart is drawn and what a tap on it
     * does.
     */
    private int listType;

    private OnItemSelectedManager mixItemSelectedCallback;
    private ZenMixFavoritesManager zenMixFavoritesManager;

    public ZenPowerMusicPlayingAdapter(Activity activity,
                                       ArrayList<Mix> mixesList,
                                       int listType,
                                       OnItemSelectedManager mixItemSelectedCallback,
                                       ZenMixFavoritesManager zenMixFavoritesManager) {
        this.activity = activity;
        this.mixesList = mixesList;
        this.listType = listType;
        this.mixItemSelectedCallback = mixItemSelectedCallback;
        this.zenMixFavoritesManager = zenMixFavoritesManager;
        this.favoriteMixesList = SharedPreferencesUtils.getInstance().getZenMusicFavoriteMixes(activity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_zen_power_mix, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        viewHolder.layoutMyMixesParent.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
        final Mix currentMix = mixesList.get(position);
        viewHolder.txtMusicTitle.setText(currentMix.getTitle());
        // Upper-cases the label and appends the mix's BPM; with a label of "bpm" and a BPM of 160
        // the text reads "BPM: 160".
        viewHolder.txtMusicBpm.setText(activity.getString(R.string.text_bpm).toUpperCase() + ": " + currentMix.getBpm());
        viewHolder.layoutMyMixesParent.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
        viewHolder.txtMusicTitle.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
        viewHolder.txtMusicBpm.setTextColor(RunningApp.getApp().getSkinData().getTextColor());

        // contains compares with Mix.equals, so whether a recent mix shows as a favorite depends
        // on how Mix defines equality.
        boolean isSelected =  listType == ListType.FAVORITES || (favoriteMixesList != null && favoriteMixesList.contains(currentMix)); // selected when this is the favorites list or the mix is already a favorite
        viewHolder.imgViewFavorites.setSelected(isSelected);
        // The placeholder shows until the art loads; loading into the same ImageView again makes
        // Glide drop the earlier request for a recycled row.
        Glide.with(RunningApp.getApp())
                .applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_music_item_placeholder))
                .load(currentMix.getArt())
                .into(viewHolder.imgViewAlbum);

        viewHolder.layoutMyMixesParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mixItemSelectedCallback != null) {
                    // Passes the position captured when this row was last bound.
                    mixItemSelectedCallback.onItemSelected(currentMix, position);
                }
            }
        });

        viewHolder.imgViewFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In RECENT mode the heart's current selected state decides the action: if
                // selected the mix is removed, otherwise it is added.
                if (listType == ListType.RECENT) {
                    if (zenMixFavoritesManager != null) {
                        if (v.isSelected()) {
                            zenMixFavoritesManager.onMixRemoved(currentMix);
                        } else {
                            zenMixFavoritesManager.onMixAdded(currentMix);
                        }
                    }
                    // Flips the heart's look even when no favorites manager was given; this only
                    // changes the view, not favoriteMixesList.
                    v.setSelected(!v.isSelected());
                } else {
                    // In FAVORITES mode every tap asks for removal; the row stays visible until
                    // the caller passes a new list through updateList.
                    if (zenMixFavoritesManager != null) {
                        zenMixFavoritesManager.onMixRemoved(currentMix);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mixesList != null) {
            return mixesList.size();
        } else {
            return 0;
        }
    }

    /**
     * Replaces the list and mode, reloads saved favorites and redraws every row.
     */
    public void updateList(ArrayList<Mix> mixesList, int listType) {
        this.mixesList = mixesList;
        this.listType = listType;
        this.favoriteMixesList = SharedPreferencesUtils.getInstance().getZenMusicFavoriteMixes(activity);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_parent_my_mixes_item)
        ConstraintLayout layoutMyMixesParent;
        @BindView(R.id.txt_view_music_title_my_mixes)
        TextView txtMusicTitle;
        @BindView(R.id.txt_view_music_bpm_my_mixes)
        TextView txtMusicBpm;
        @BindView(R.id.imgViewZenMixAlbum)
        ImageView imgViewAlbum;
        @BindView(R.id.imgViewFavorites)
        ImageView imgViewFavorites;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemSelectedManager {
        void onItemSelected(Mix mix, int position);
    }

    public interface ZenMixFavoritesManager {
        void onMixAdded(Mix mix);
        void onMixRemoved(Mix mix);
    }

    /**
     * SOURCE retention keeps the annotation out of the compiled class; only the int constants are
     * used at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType {
        int RECENT = 0;
        int FAVORITES = 1;
    }
}
