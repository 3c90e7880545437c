/*
 * Fetches a JSON document through ApiUtils.request on the background thread. On the UI thread it
 * reads state[packageName], stores the result as the flag passed to Settings.setIfXmodeIsEnabled,
 * and then notifies an optional listener. If the fetch fails, no setting is written and no
 * listener is called.
 */
package com.c25k2.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.c25k2.utils.C25kLog;
import com.c25k2.utils.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class GetXmodeAsyncTask extends AsyncTask<Object, Void, String> {

    private Context context;
    private XmodeSettingsManager xmodeSettingsManager;

    private String TAG = getClass().getName();
    private String packageName = "";

    @Override
    protected String doInBackground(Object... params) {

        // The params order is: URL string, Context, XmodeSettingsManager. The manager may be null.
        String url = (String) params[0];
        context = (Context) params[1];
        packageName = context.getPackageName();
        xmodeSettingsManager = (XmodeSettingsManager) params[2];

        String jsonResult = ApiUtils.request(url);

        return jsonResult;
    }

    @Override
    protected void onPostExecute(String result) {
        // A null result means the request failed. In that case the stored flag keeps its previous
        // value.
        if (packageName != null && result != null) {

            C25kLog.d(TAG, result + " ");
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optJSONObject returns null when "state" is missing or is not an object. Either
                // case is treated the same as a missing key.
                JSONObject stateJsonObject = jsonObject.optJSONObject("state");
                String packageState;
                // optString returns "" for a missing key, and "" is not "0", so a missing key or
                // state enables the flag. Only "0" or the number 0 disables it.
                packageState = stateJsonObject != null ? stateJsonObject.optString(packageName) : "";
                boolean ads = !packageState.equals("0");
                Settings.setIfXmodeIsEnabled(context, ads);
                if (xmodeSettingsManager != null) {
                    xmodeSettingsManager.onResponse();
                }
            } catch (JSONException e) {
                // Malformed JSON still calls the listener, so the caller is not left waiting, but
                // the flag is left untouched.
                if (xmodeSettingsManager != null) {
                    xmodeSettingsManager.onResponse();
                }
                C25kLog.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Called on the UI thread after a response has been parsed or has failed to parse. It is not
     * called when the request itself returned nothing.
     */
    public interface XmodeSettingsManager {
        void onResponse();
    }
}
