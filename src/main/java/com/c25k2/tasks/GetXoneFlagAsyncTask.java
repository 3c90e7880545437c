/*
 * Fetches a settings response in the background and reduces it to an on/off flag for this app's
 * package with ApiUtils.getState. On the UI thread it compares that flag with the shared static
 * MainActivity.xoneVisibility, and initializes XoneManager only when the flag has just turned on.
 */
package com.c25k2.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.c25k2.MainActivity;
import com.c25k2.utils.C25kLog;
import com.xone.XoneManager;

public class GetXoneFlagAsyncTask extends AsyncTask<Object, Void, String> {
    private String packageName = "";
    private Activity activity;

    @Override
    protected String doInBackground(Object... params) {
        activity = (Activity) params[1];
        // The package name is read here, so onPostExecute depends on doInBackground having
        // received an Activity at params[1].
        packageName = activity.getPackageName();
        return ApiUtils.request((String)params[0]);
    }

    @Override
    protected void onPostExecute(String response) {
        if (packageName != null) {
            C25kLog.d("Xone settings", response + " ");
            boolean visibility = ApiUtils.getState(response, packageName);
            // Init runs only when the flag differs from the stored static value and the flag
            // is on.
            if(visibility != MainActivity.xoneVisibility){
                C25kLog.d("Xone initialize", visibility + "");
                // The static is updated before init, so a later run that returns the same flag
                // skips init. A change to false is only recorded here.
                MainActivity.xoneVisibility = visibility;
                if (visibility) XoneManager.init(activity, "YOUR_XONE_APP_KEY");
            }
        }
    }
}
