/*
 * Downloads and saves bundle-page background images one at a time in list order: each task fetches
 * one position off the main thread, then starts a fresh task for the next, and the chain ends
 * after the last page.
 */
package com.c25k.reboot.moreApps;

import android.os.AsyncTask;

import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.UtilsImage;

import java.util.ArrayList;

public class DownloadBundlePagesAsyncTask extends AsyncTask<Object, Void, Void> {

    private static final String TAG = "DownloadBundlePagesAsyncTask";
    private int position = 0;
    private ArrayList<BundlePage> bundlePages;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Object... params) {
        // Expects the page list in params[0] and the start index in params[1]; any further
        // argument is not read.
        bundlePages = (ArrayList<BundlePage>) params[0];
        position = (int) params[1];

        if (position < bundlePages.size() && bundlePages.get(position).getBackgroundUrl() != null) {
            UtilsImage.loadAndSaveBitmap(bundlePages.get(position).getBackgroundUrl());
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (position + 1 < bundlePages.size()) {
            new DownloadBundlePagesAsyncTask().execute(bundlePages, position + 1, RunningApp.getApp());
        }
        super.onPostExecute(aVoid);
    }
}
