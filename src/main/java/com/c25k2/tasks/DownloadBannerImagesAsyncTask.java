/*
 * Fetches the panel image for each app in turn, handling one app per task. Each run checks a
 * single position. Its onPostExecute then starts a fresh task for the next position, so the
 * downloads run one after another rather than in parallel.
 */
package com.c25k2.tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.c25k2.utils.App;
import com.c25k2.utils.BitmapManager;
import com.c25k2.utils.C25kLog;
import com.c25k2.utils.UtilsImage;

import java.util.ArrayList;

public class DownloadBannerImagesAsyncTask extends AsyncTask<Object, Void, Void> {

	private ArrayList<App> apps;
	private int position = 0;
	private Activity activity;
	private BitmapManager bitmapManager;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Object... params) {
		// The params must be given in this order: app list, Integer position, BitmapManager,
		// Activity. onPostExecute passes them on in the same order.
		apps = (ArrayList<App>) params[0];
		position = (Integer) params[1];
		bitmapManager = (BitmapManager) params[2];
		activity = (Activity) params[3];

		if ((position < apps.size())
				&& (apps.get(position).getPanelImage() != null)) {
			Bitmap bmp = UtilsImage.loadBitmap(activity, apps.get(position)
					.getPanelImage());
			// A network download happens only when UtilsImage cannot already load the bitmap for
			// that image.
			if(bmp == null){
				C25kLog.d("load_banner", apps.get(position).getPanelImage());
				bitmapManager.downloadBitmap(apps.get(position).getPanelImage());				
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// With 3 apps, the chain runs positions 0, 1 and 2. Once position reaches 2, 2 + 1 < 3 is
		// false, and no new task starts.
		if ((position + 1) < apps.size()) {
			new DownloadBannerImagesAsyncTask().execute(apps, (position + 1),
					bitmapManager, activity);
		}
		super.onPostExecute(result);
	}

}
