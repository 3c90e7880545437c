/*
 * Splits the app list into pages of imagesPerPage tiles. For each page it creates a GridFragment
 * whose arguments carry the page number, the index of its first app and how many apps it shows.
 */
package com.c25k.reboot.tips;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.c25k.reboot.moreApps.App;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<App> items = new ArrayList<>();

    private int pageCount;
    private int imagesPerPage;
    private int framesCount;

    ViewPagerAdapter(FragmentManager manager, int pageCount, int imagesPerPage, int framesCount, ArrayList<App> items) {
        super(manager);
        this.pageCount = pageCount;
        this.imagesPerPage = imagesPerPage;
        this.framesCount = framesCount;
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(GridFragment.ARGS_NUMBER, position);
        // Page 2 at 3 per page starts at app 6.
        bundle.putInt(GridFragment.ARGS_FIRST_IMAGE, imagesPerPage * position);
        bundle.putInt(GridFragment.ARGS_IMAGE_COUNT, getImageCount(position));

        GridFragment fragment = new GridFragment();
        fragment.setArguments(bundle);
        fragment.setItems(items);
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * Only the last page can be short: 7 frames at 3 per page leave 7 % 3 = 1 there, while 6
     * frames give 0 and so a full page of 3.
     */
    private int getImageCount(int position) {
        if (position == pageCount - 1) {
            int mod = framesCount % imagesPerPage;
            return mod > 0 ? mod : imagesPerPage;
        }
        return imagesPerPage;
    }

}
