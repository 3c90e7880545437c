/*
 * Shows the SettingsDataFactory rows in a RecyclerView, picking one of two row layouts by each
 * item's isSwitch flag and sending clicks to one optional listener. The adapter keeps the caller's
 * list itself, so setEnabled and setAlertCount change the same objects the caller holds.
 * updateData swaps the whole list and redraws everything, while setMoreAppsAlert redraws only the
 * matching rows.
 */
package com.c25k.reboot.settings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings rows: plain rows (title and an optional alert badge) and switch rows. A click on a
 * switch row flips the item's state first, so the listener receives the new value.
 */
public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> {

    /**
     * Returned by getItemViewType and read back in onCreateViewHolder to choose the layout.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_SWITCH = 1;

    public interface OnItemClickListener {
        void onItemSelected(SettingsItem settingsItem);
    }

    private Context context;
    /**
     * Never null: the constructor keeps this empty list when given null, and updateData replaces
     * null with a new empty list.
     */
    private List<SettingsItem> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public SettingsAdapter(Context context, List<SettingsItem> items) {
        this.context = context;
        if (items != null) {
            this.items = items;
        }
    }

    public void updateData(List<SettingsItem> items) {
        this.items = items != null ? items : new ArrayList<SettingsItem>();
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Updates the badge of the more apps row.
     */
    public void setMoreAppsAlert(int alertCount) {
        // Scans every row instead of stopping at the first, so any row with position 0 gets the
        // count; with no such row nothing changes or redraws.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPosition() == SettingsDataFactory.POSITION_MORE_APPS) {
                items.get(i).setAlertCount(alertCount);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isSwitch() ? VIEW_TYPE_SWITCH : VIEW_TYPE_ITEM;
    }

    @Override
    public SettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layout = viewType == VIEW_TYPE_SWITCH ? R.layout.item_settings_switch : R.layout.item_settings;
        return new SettingsViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final SettingsViewHolder holder, int position) {
        final SettingsItem item = items.get(position);
        holder.txtViewTitle.setText(item.getTitle());
        holder.txtViewTitle.setTextColor(RunningApp.getApp().getSkinData().getTextColor());

        // switchSetting is non-null only when the inflated layout contains R.id.switchSetting, so
        // this branch follows the layout rather than item.isSwitch.
        if (holder.switchSetting != null) {
            // Set before the listener is attached, and setChecked does not fire a click listener,
            // so binding a recycled row never reports a change.
            holder.switchSetting.setChecked(item.isEnabled());
            // The switch has toggled itself when its click listener runs.
            holder.switchSetting.setOnClickListener(v -> {
                item.setEnabled(holder.switchSetting.isChecked());
                notifyItemSelected(item);
            });
            // A tap anywhere on the row goes through the switch, so the toggle and the report
            // happen just as for a tap on the switch itself.
            holder.itemView.setOnClickListener(v -> holder.switchSetting.performClick());
        } else {
            if (holder.txtViewBadge != null) {
                // For example, a count of 3 shows "3" and a count of 0 or below hides the badge;
                // the text is set in either case.
                holder.txtViewBadge.setVisibility(item.getAlertCount() > 0 ? View.VISIBLE : View.GONE);
                holder.txtViewBadge.setText(String.valueOf(item.getAlertCount()));
            }
            holder.itemView.setOnClickListener(v -> notifyItemSelected(item));
        }
    }

    private void notifyItemSelected(SettingsItem item) {
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class SettingsViewHolder extends RecyclerView.ViewHolder {
        TextView txtViewTitle;
        TextView txtViewBadge;
        Switch switchSetting;

        SettingsViewHolder(View view) {
            super(view);
            txtViewTitle = view.findViewById(R.id.txtViewSettingsTitle);
            txtViewBadge = view.findViewById(R.id.txtViewSettingsBadge);
            switchSetting = view.findViewById(R.id.switchSetting);
        }
    }
}
