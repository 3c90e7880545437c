/*
 * Shows a list of music playing options in a RecyclerView and reports the user's choice.
 * setMusicPlayingOptions hands over the list and redraws it. onBindViewHolder draws one row per
 * item: type 2 rows show a popup title and icon, while other rows show a name, a check mark when
 * selected and a switch when switchable. A row click makes that item the only selected one, a
 * switch click stores the switch state on its item, and both pass the item to the
 * OnItemClickListener. The adapter and its holders share the caller's list, so setSelected and
 * setChecked change the caller's items directly.
 */
package com.c25k.reboot.music.localMusic;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.SharedPreferencesUtils;

import java.util.ArrayList;

import static com.c25k.reboot.utils.SharedPreferencesUtils.SHUFFLE_MUSIC;

public class MusicPlayingOptionAdapter extends RecyclerView.Adapter<MusicPlayingOptionAdapter.MusicPlayingOptionViewHolder> {

    /**
     * Null until setMusicPlayingOptions is called; until then getItemCount reports 0, so no row is
     * bound.
     */
    private ArrayList<MusicPlayingOptionItem> musicPlayingOptions;
    /**
     * May be null; in that case a row click selects nothing, and a switch click stores the state
     * without notifying anyone.
     */
    private OnItemClickListener itemClickListener;

    MusicPlayingOptionAdapter(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public MusicPlayingOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View musicPlayingOptionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false);
        return new MusicPlayingOptionViewHolder(musicPlayingOptionView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MusicPlayingOptionViewHolder musicPlayingOptionViewHolder, int i) {
        // Reads the item at the holder's current adapter position rather than at the passed index
        // i.
        MusicPlayingOptionItem musicPlayingOptionItem = musicPlayingOptions.get(musicPlayingOptionViewHolder.getAdapterPosition());
        if (musicPlayingOptionItem != null) {
            // Type 2 rows draw from their MusicPopup, which the other branch does not use, so
            // getMusicPopup must not be null here.
            if (musicPlayingOptionItem.getType() == 2) {
                MusicPopup musicPopup = musicPlayingOptionItem.getMusicPopup();
                // Needs a non-empty title. For example, "ZEN MIX" shows
                // as "Zen mix".
                musicPlayingOptionViewHolder.txtViewMusicOption.setText(musicPopup.getTitle().substring(0, 1).toUpperCase() + musicPopup.getTitle().toLowerCase().substring(1, musicPopup.getTitle().length()));
                // A transparent filter leaves the loaded icon in its own colors, undoing the
                // text-color tint that the other branch sets on the same recycled view.
                musicPlayingOptionViewHolder.imgViewSelectedItem.setColorFilter(Color.TRANSPARENT);
                // When getIsRmr is "1", a bundled drawable is shown; otherwise Glide loads
                // whatever getIconPlaylist returns. The Object casts let both choices meet in one
                // load call.
                Glide.with(RunningApp.getApp())
                        .applyDefaultRequestOptions(new RequestOptions().placeholder(Color.TRANSPARENT))
                        .load("1".equals(musicPopup.getIsRmr()) ? (Object) R.drawable.ic_zen_music_playlist : (Object) musicPopup.getIconPlaylist()).into(musicPlayingOptionViewHolder.imgViewSelectedItem);
                musicPlayingOptionViewHolder.imgViewSelectedItem.setVisibility(View.VISIBLE);
            } else {
                musicPlayingOptionViewHolder.txtViewMusicOption.setText(musicPlayingOptionItem.getName());
                // The check mark shows only for a selected, non-switchable row. For example, a
                // selected switchable row shows its switch but no check mark.
                musicPlayingOptionViewHolder.imgViewSelectedItem.setVisibility(musicPlayingOptionItem.isSelected() && !musicPlayingOptionItem.isSwitchable() ? View.VISIBLE : View.GONE);
                musicPlayingOptionViewHolder.imgViewSelectedItem.setColorFilter(RunningApp.getApp().getSkinData().getTextColor());
                // Set on every bind because a recycled view may still hold a popup icon from a
                // type 2 row.
                musicPlayingOptionViewHolder.imgViewSelectedItem.setImageResource(R.drawable.ic_check_white_big);
            }
            // Switch visibility follows isSwitchable for every type, popup rows included.
            musicPlayingOptionViewHolder.switchOption.setVisibility(musicPlayingOptionItem.isSwitchable() ? View.VISIBLE : View.GONE);
            // Only type 0 takes its switch state from the SHUFFLE_MUSIC preference (default false)
            // rather than from the item's isChecked.
            if (musicPlayingOptionItem.getType() == 0) {
                musicPlayingOptionViewHolder.switchOption.setChecked(SharedPreferencesUtils.getInstance().get(SHUFFLE_MUSIC, false));
            }
        }

        // Skin colors are applied even when the item is null, so every row gets the current text
        // and background colors.
        musicPlayingOptionViewHolder.txtViewMusicOption.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
        musicPlayingOptionViewHolder.root.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0.
        return musicPlayingOptions != null && musicPlayingOptions.size() > 0 ? musicPlayingOptions.size() : 0;
    }

    void setMusicPlayingOptions(ArrayList<MusicPlayingOptionItem> musicPlayingOptions) {

        this.musicPlayingOptions = musicPlayingOptions;

        // Redraws every row, because the new list may differ in both size and content.
        notifyDataSetChanged();
    }

    class MusicPlayingOptionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtViewMusicOption)
        TextView txtViewMusicOption;

        @BindView(R.id.switchOption)
        Switch switchOption;

        @BindView(R.id.root)
        ConstraintLayout root;

        @BindView(R.id.imgViewSelectedItem)
        ImageView imgViewSelectedItem;


        MusicPlayingOptionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Acts only when a listener is set, the position is above 0 and inside the
                    // list, and the item is not switchable. So row 0 and switch rows never become
                    // selected by a row click, and a stale position of -1 is ignored.
                    if (itemClickListener != null && getAdapterPosition() > 0 && getAdapterPosition() < musicPlayingOptions.size() && !musicPlayingOptions.get(getAdapterPosition()).isSwitchable()) {

                        for (MusicPlayingOptionItem playingOptionItem : musicPlayingOptions) {

                            // Clears every item first so that exactly one item stays selected
                            // after this click.
                            playingOptionItem.setSelected(false);
                        }

                        musicPlayingOptions.get(getAdapterPosition()).setSelected(true);

                        // The listener runs after the selection is updated but before the redraw.
                        itemClickListener.onItemSelected(musicPlayingOptions.get(getAdapterPosition()));

                        // A full redraw is needed so the previously selected row hides its check
                        // mark.
                        notifyDataSetChanged();
                    }
                }
            });

            switchOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike row clicks, position 0 is accepted here.
                    if (getAdapterPosition() >= 0 && getAdapterPosition() < musicPlayingOptions.size()) {
                        // Copies the switch's new state onto the item; no redraw follows because
                        // the switch already shows that state.
                        musicPlayingOptions.get(getAdapterPosition()).setChecked(switchOption.isChecked());
                        if (itemClickListener != null) {
                            itemClickListener.onItemSelected(musicPlayingOptions.get(getAdapterPosition()));
                        }
                    }
                }
            });
        }
    }

    interface OnItemClickListener {

        void onItemSelected(MusicPlayingOptionItem musicPlayingOptionItem);
    }
}
