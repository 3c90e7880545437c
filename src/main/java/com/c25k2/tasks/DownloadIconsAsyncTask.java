/*
 * Makes sure icons are available for bundle pages and then for apps, processing one combined
 * position per task. Positions below the page count refer to pages. Higher positions are shifted
 * down by the page count and refer to apps. Each finished task starts the next position in a new
 * task, so all icons are handled one after another.
 */
package com.c25k2.tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.c25k2.more_apps.BundlePage;
import com.c25k2.utils.App;
import com.c25k2.utils.BitmapManager;
import com.c25k2.utils.C25kLog;
import com.c25k2.utils.UtilsImage;

import java.util.ArrayList;

public class DownloadIconsAsyncTask extends AsyncTask<Object, Void, Void> {

	private ArrayList<BundlePage> bundlePages;
	private ArrayList<App> apps;
	private int position = 0;
	private BitmapManager bitmapManager;
	private Activity activity;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Void doInBackground(Object... params) {
		// The params order is: pages, apps, Integer position, BitmapManager, Activity. The
		// recursive call in onPostExecute keeps this order.
		bundlePages = (ArrayList<BundlePage>) params[0];
		apps = (ArrayList<App>) params[1];
		position = (Integer) params[2];
		bitmapManager = (BitmapManager) params[3];
		activity = (Activity) params[4];

		if ((position < bundlePages.size())
				&& (bundlePages.get(position).getIconUrl() != null)) {
			Bitmap bmp = UtilsImage.loadBitmap(activity, bundlePages
					.get(position).getIconUrl());
			if (bmp == null) {
				C25kLog.d("load_bundle_pages_icon",
						bundlePages.get(position).getIconUrl());
				bitmapManager.downloadBitmap(bundlePages.get(position)
						.getIconUrl());
			}
		} else {
			// With 2 pages and 3 apps, position 3 gives pos 1, which is apps.get(1). A page whose
			// icon URL is null also reaches this branch, but its pos is negative, so it is
			// skipped.
			int pos = position - bundlePages.size();
			if ((pos >= 0) && (pos < apps.size()) && (apps.get(pos).getImage() != null)) {
				Bitmap bmp = UtilsImage.loadBitmap(activity, apps.get(pos)
						.getImage());
				if (bmp == null) {
					C25kLog.d("load_apps_icon", apps.get(pos).getImage());
					bitmapManager.downloadBitmap(apps.get(pos).getImage());
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// positions cover the bundle pages first, then the apps
		if ((position + 1) < bundlePages.size() + apps.size()) {
			new DownloadIconsAsyncTask().execute(bundlePages, apps,
					(position + 1), bitmapManager, activity);
		}
		super.onPostExecute(result);
	}

}
