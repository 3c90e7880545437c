/*
 * Downloads the apps' panel images one at a time. Each task reads the list and an index, loads and
 * saves that app's panel image off the main thread, and when done starts a new task for the next
 * index, so starting at 0 walks the whole list.
 */
package com.c25k.reboot.moreApps;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.UtilsImage;

import java.util.ArrayList;

public class DownloadBannerImagesAsyncTask extends AsyncTask<Object, Void, Void> {
    private static final String TAG = "DownloadBannerImagesAsyncTask";
    private ArrayList<App> apps;
    private int position = 0;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @SuppressLint("CheckResult")
    @Override
    protected Void doInBackground(Object... params) {
        apps = (ArrayList<App>) params[0];
        position = (int) params[1];

        // An index past the end or a null image skips the download, and the chain still goes on
        // while indexes remain.
        if (position < apps.size() && apps.get(position).getPanelImage() != null) {
            UtilsImage.loadAndSaveBitmap(apps.get(position).getPanelImage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if ((position + 1) < apps.size()) {
            new DownloadBannerImagesAsyncTask().execute(apps, position + 1, RunningApp.getApp());
        }
        super.onPostExecute(result);
    }
}
