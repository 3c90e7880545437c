/*
 * Fetches a settings response through ApiUtils.request on a background thread. On the UI thread it
 * then asks ApiUtils.getState whether this app's package is enabled, stores the answer in
 * MainActivity.skyDeoActive and initializes Skydeo when it is true.
 */
package com.c25k2.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.c25k2.MainActivity;
import com.c25k2.utils.C25kLog;
import com.skydeo.skydeosdk.Skydeo;

public class GetSkydeoFlagAsyncTask extends AsyncTask<Object, Void, String> {
    private Activity activity = null;

    @Override
    protected String doInBackground(Object... params) {
        // params must hold the request string at index 0 and the Activity at index 1; other types
        // throw ClassCastException.
        activity = (Activity) params[1];
        return ApiUtils.request((String)params[0]);
    }

    @Override
    protected void onPostExecute(String response) {
        String packageName = null;
        if (activity != null){
            packageName = activity.getPackageName();
        }
        // When no Activity was recorded, skyDeoActive keeps its previous value and nothing is
        // logged.
        if (packageName != null) {
            C25kLog.d("Skydeo settings", response + " ");
            MainActivity.skyDeoActive = ApiUtils.getState(response, packageName);
            if(MainActivity.skyDeoActive) {
                C25kLog.d("skydeo", "Active");
                Skydeo.Initialize(activity, "YOUR_SKYDEO_APP_ID", "YOUR_SKYDEO_API_KEY");
            }
            else {
                C25kLog.d("skydeo", "Not active");
            }
        }
    }
}
