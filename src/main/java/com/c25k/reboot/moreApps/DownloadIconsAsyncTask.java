/*
 * Downloads and saves icons for every bundle page and then every app, one per task, walking a
 * single combined index. Positions below the page count select a page icon, and the rest select an
 * app image. Each finished task starts a new one for the next index until both lists are covered.
 */
package com.c25k.reboot.moreApps;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.UtilsImage;

import java.util.ArrayList;

public class DownloadIconsAsyncTask extends AsyncTask<Object, Void, Void> {

    private static final String TAG = "DownloadIconsAsyncTask";
    private int position = 0;
    private ArrayList<BundlePage> bundlePages;
    private ArrayList<App> apps;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    @SuppressLint("CheckResult")
    protected Void doInBackground(Object... params) {
        bundlePages = (ArrayList<BundlePage>) params[0];
        apps = (ArrayList<App>) params[1];
        // Reads pages from params[0], apps from params[1] and the index from params[2].
        position = (int) params[2];

        if (position < bundlePages.size() && bundlePages.get(position).getIconUrl() != null) {
            UtilsImage.loadAndSaveBitmap(bundlePages.get(position).getIconUrl());
        } else {
            // Also reached when a page has no icon URL; appsPosition is then negative and the
            // bounds check skips the download. With 3 pages, position 4 gives app 1.
            int appsPosition = position - bundlePages.size();
            if (appsPosition >= 0 && appsPosition < apps.size() && apps.get(appsPosition).getImage() != null) {
                UtilsImage.loadAndSaveBitmap(apps.get(appsPosition).getImage());
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Positions cover the bundle pages first, then the apps
        if (position + 1 < bundlePages.size() + apps.size()) {
            new DownloadIconsAsyncTask().execute(bundlePages, apps, position + 1, RunningApp.getApp());
        }
        super.onPostExecute(aVoid);
    }
}
