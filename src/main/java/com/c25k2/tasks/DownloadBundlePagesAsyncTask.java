/*
 * Makes sure every bundle page's background image is available, one page per task. Each task
 * checks one index and downloads the background only when it cannot be loaded locally. It then
 * starts a new task for the next index until the list is exhausted.
 */
package com.c25k2.tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.c25k2.more_apps.BundlePage;
import com.c25k2.utils.BitmapManager;
import com.c25k2.utils.C25kLog;
import com.c25k2.utils.UtilsImage;

import java.util.ArrayList;

public class DownloadBundlePagesAsyncTask extends AsyncTask<Object, Void, Void> {

	private int position = 0;
	private ArrayList<BundlePage> bundlePages;
	private BitmapManager bitmapManager;
	private Activity activity;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Void doInBackground(Object... params) {
		// The params order is: page list, Integer position, BitmapManager, Activity. onPostExecute
		// passes them on in that order.
		bundlePages = (ArrayList<BundlePage>) params[0];
		position = (Integer) params[1];
		bitmapManager = (BitmapManager) params[2];
		activity = (Activity) params[3];

		// An index past the end, or a page with no background URL, is skipped. The chain still
		// moves on to the next page.
		if ((position < bundlePages.size())
				&& (bundlePages.get(position).getBackgroundUrl() != null)) {
			Bitmap bmp = UtilsImage.loadBitmap(activity, bundlePages
					.get(position).getBackgroundUrl());
			if (bmp == null) {
				C25kLog.d("load_bundle_pages",
						bundlePages.get(position).getBackgroundUrl());
				bitmapManager.downloadBitmap(bundlePages.get(position)
						.getBackgroundUrl());
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The chain ends after the last index. An empty list still runs one task at position 0,
		// which does nothing.
		if ((position + 1) < bundlePages.size()) {
			new DownloadBundlePagesAsyncTask().execute(bundlePages,
					(position + 1), bitmapManager, activity);
		}
		super.onPostExecute(result);
	}

}
