/*
 * Fetches a remote state document on a background thread and, back on the UI thread, decides from
 * a nested JSON flag whether the Sense360 library should be active. The constructor's active flag
 * is the starting state; the task starts the library only when that state flips from off to on. A
 * listener, if given, always hears the final state, even when the fetch fails.
 */
package com.c25k.reboot.sense;

import android.app.Activity;
import android.os.AsyncTask;

import com.c25k.reboot.RunningApp;
import com.c25k2.tasks.ApiUtils;
import com.c25k.reboot.utils.LogService;
import com.talvato.android.quinoa.lib.Sense360;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This async task is used to get information about when and if to launch sense360.
 */

public class GetAndInitSense360AsyncTask extends AsyncTask<Object, Void, String> {

    /**
     * Called on the UI thread once per run, after any start attempt.
     */
    public interface SenseDataSetupListener {
        void onSenseDataInitialized(boolean isSenseIsActive);
    }

    private static final String TAG = "GetAndInitSense360AsyncTask";
    private Activity activity;
    private String sense360Url;
    private boolean isSense360AlreadyActive;
    private SenseDataSetupListener senseDataSetupListener;

    public GetAndInitSense360AsyncTask(Activity activity, String url, boolean isSense360AlreadyActive, SenseDataSetupListener listener) {
        this.activity = activity;
        this.sense360Url = url;
        this.isSense360AlreadyActive = isSense360AlreadyActive;
        this.senseDataSetupListener = listener;
    }

    @Override
    protected String doInBackground(Object... params) {
        try {
            // Only NullPointerException is caught here; other runtime exceptions from the request
            // propagate.
            return ApiUtils.request(this.sense360Url);
        } catch (NullPointerException e) {
            LogService.log(TAG, "Exception " + e.getMessage());
        }
        // Null makes onPostExecute skip the state check and report the flag unchanged.
        return null;
    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null) {
            //update variable
            boolean shouldSense360BeActive = getStateSense360(response);
            // A flip from on to off only updates the flag; the library is not called.
            if (this.isSense360AlreadyActive != shouldSense360BeActive) {
                this.isSense360AlreadyActive = shouldSense360BeActive;
                if (shouldSense360BeActive) {
                    int resultCode = Sense360.start(RunningApp.getApp(), false);
                    LogService.log(TAG, "resultCode " + resultCode);
                    LogService.log(TAG, "start data verification ");
                }
            }
        }
        if (this.senseDataSetupListener != null) {
            this.senseDataSetupListener.onSenseDataInitialized(this.isSense360AlreadyActive);
        }
    }

    /**
     * A response like {"state":{"android_c25k":{"updatedsdk":1}}} yields true; a missing or null
     * key, any other number, or malformed JSON yields false.
     */
    private boolean getStateSense360(String response) {
        if (response != null) {
            try {
                JSONObject objectResponse = new JSONObject(response);
                if (!objectResponse.isNull("state")) {
                    //get the state object
                    JSONObject stateObject = objectResponse.getJSONObject("state");
                    if (!stateObject.isNull("android_c25k")) {
                        //get the android_c25k state object
                        JSONObject c25kStateObject = stateObject.getJSONObject("android_c25k");
                        if (!c25kStateObject.isNull("updatedsdk")) {
                            // A non-numeric value throws JSONException, which is caught below and
                            // ends in false.
                            return c25kStateObject.getInt("updatedsdk") == 1;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
