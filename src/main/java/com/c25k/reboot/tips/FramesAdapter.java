/*
 * Supplies the cells of one grid page of app tiles, each showing an app at an offset into a shared
 * list that starts at firstFramePosition. getView maps a cell position to a list index, inflates a
 * tile when no recycled view is given, and fills in the app's name and a remotely loaded image.
 */
package com.c25k.reboot.tips;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.moreApps.App;
import com.c25k.reboot.utils.Utils;

import java.util.ArrayList;

public class FramesAdapter extends BaseAdapter {

    /**
     * Number of cells reported. It can exceed the apps left in items; any extra cells are returned
     * without app data.
     */
    private int frameCount;
    private int firstFramePosition;
    private ArrayList<App> items;

    FramesAdapter(int frameCount, int firstFramePosition, ArrayList<App> items) {
        this.frameCount = frameCount;
        this.firstFramePosition = firstFramePosition;
        this.items = items;
    }

    @Override
    public int getCount() {
        return frameCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Index into the full list: firstFramePosition 3 and position 1 give item 4.
        int count = position + firstFramePosition;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.layout_apps_item, parent, false);
        }

        // With a null list, or an index past the end, the tile is returned without binding any app
        // to it.
        if (items == null || count >= items.size()) {
            return convertView;
        }

        App app = items.get(count);
        TextView textView = convertView.findViewById(R.id.app_name);
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(ContextCompat.getColor(RunningApp.getApp(), R.color.colorTipsItemText));
        textView.setText(app.getName());

        ImageView imageView = convertView.findViewById(R.id.app_image);
        // Utils.serverUrl turns the image path into a full URL before Glide loads it into the
        // tile.
        Glide.with(RunningApp.getApp()).load(Utils.serverUrl(app.getImage())).into(imageView);

        return convertView;
    }
}
