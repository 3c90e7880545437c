/*
 * A page of the tips screen's app grid: it shows a slice of an app list passed in through
 * setItems, using a FramesAdapter built from the page's arguments.
 */
package com.c25k.reboot.tips;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.c25k.reboot.R;
import com.c25k.reboot.moreApps.App;

import java.util.ArrayList;

/**
 * One page of the tips screen's app grid: ARGS_IMAGE_COUNT apps of the shared list, starting at
 * index ARGS_FIRST_IMAGE.
 */
public class GridFragment extends Fragment {

    public static final String ARGS_NUMBER = "ARGS_NUMBER";
    public static final String ARGS_FIRST_IMAGE = "ARGS_FIRST_IMAGE";
    public static final String ARGS_IMAGE_COUNT = "ARGS_IMAGE_COUNT";

    private ArrayList<App> items;

    /**
     * Must be set before onCreateView runs, since the adapter is given the list held at that
     * moment; the list lives only in this field, not in the arguments.
     */
    public void setItems(ArrayList<App> items) {
        this.items = items;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid, container, false);

        int imageCount = 0;
        int firstImage = 0;
        // With no arguments, both the count and the first index stay 0.
        if (getArguments() != null) {
            imageCount = getArguments().getInt(ARGS_IMAGE_COUNT, 0);
            firstImage = getArguments().getInt(ARGS_FIRST_IMAGE, 0);
        }

        GridView gridView = view.findViewById(R.id.gridViewApps);
        gridView.setAdapter(new FramesAdapter(imageCount, firstImage, items));
        return view;
    }
}
