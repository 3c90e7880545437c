/*
 * Fetches a remote state document off the UI thread and uses it to decide whether to start the
 * Sense360 SDK. doInBackground returns the raw response of Utils.request(url), or null if that
 * call throws a NullPointerException. onPostExecute runs on the UI thread, parses the response
 * with getStateSense360 and compares the outcome with the static MainActivity.sense360Active flag
 * shared with the rest of the app. Only when the flag changes is it updated, and the SDK is
 * started only when it turns true.
 */
package com.c25k2;

import android.app.Activity;
import android.os.AsyncTask;

import com.c25k2.utils.C25kLog;
import com.c25k2.utils.Constants;
import com.c25k2.utils.Utils;
import com.talvato.android.quinoa.lib.Sense360;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSense360StateAsyncTask extends AsyncTask<Object, Void, String> {
    private final static String TAG = GetSense360StateAsyncTask.class.getSimpleName();

    private Activity activity;
    private String url;

    public GetSense360StateAsyncTask(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected String doInBackground(Object... params) {
        String response = null;
        try {
            response = Utils.request(url);
        } catch (NullPointerException e) {
            C25kLog.d(TAG, "SENSE360 Exception " + e.getMessage() );
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            boolean sense360Active = getStateSense360(result);
            // Comparing with the shared flag means Sense360.start runs once per false-to-true
            // change, not on every run of the task.
            if (MainActivity.sense360Active != sense360Active) {
                MainActivity.sense360Active = sense360Active;

                if (sense360Active) {
                    boolean isDebugMode = false;

                    Sense360.start(activity, isDebugMode);
                }
            }
        }
    }

    /**
     * Returns true only when state.<KEYS_SENSE360[2]>.updatedsdk is the integer 1. A missing or
     * null key at any level, any other number or a parse error gives false; for example
     * {"state":{k:{"updatedsdk":0}}} yields false.
     */
    private boolean getStateSense360(String result) {
        boolean isActive = true;

        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);

                if (!obj.isNull("state")) {
                    String key = Constants.KEYS_SENSE360[2];

                    JSONObject object = obj.getJSONObject("state");

                    if (!object.isNull(key)) {
                        JSONObject jsonSDK = object.getJSONObject(key);

                        if (!jsonSDK.isNull("updatedsdk")) {
                            int sdk = jsonSDK.getInt("updatedsdk");
                            if (sdk == 1) {
                                return isActive;
                            } else {
                                return !isActive;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return !isActive;
    }
}
