/*
 * Fetches a JSON document from a URL off the main thread, then stores whether the "com.c25k2"
 * entry under "state" enables the feature as the boolean preference "xmode_is_enabled".
 * doInBackground requests the URL given at construction, and onPostExecute parses the reply on the
 * UI thread, saves the flag, then notifies the optional listener.
 */
package com.c25k.reboot.xmode;

import android.os.AsyncTask;

import com.c25k2.tasks.ApiUtils;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class GetXModeDataAsyncTask extends AsyncTask<Object, Void, String> {

    private static final String TAG = GetXModeDataAsyncTask.class.getName();

    private String xmodeUrl;
    private XModeSettingsManager xmodeSettingsManager;

    public interface XModeSettingsManager {
        void onResponse();
    }

    public GetXModeDataAsyncTask(String xmodeUrl, XModeSettingsManager xmodeSettingsManager) {
        this.xmodeUrl = xmodeUrl;
        this.xmodeSettingsManager = xmodeSettingsManager;
    }

    @Override
    protected String doInBackground(Object... params) {
        LogService.log(TAG, "doInBackground() called with: params = [" + Arrays.toString(params) + "]");

        // The execute arguments are only logged; the URL always comes from the constructor.
        return ApiUtils.request(xmodeUrl);
    }

    @Override
    protected void onPostExecute(String response) {
        // With a null response nothing is stored and the listener is never called.
        if (response != null) {
            LogService.log(TAG, response + " ");
            try {
                JSONObject apps = (new JSONObject(response)).optJSONObject("state");
                String enabled = apps != null ? apps.optString("com.c25k2") : "";
                // Only an explicit "0" disables, since optString gives an empty string for a
                // missing key; any other value, no key or no "state" at all, counts as enabled.
                boolean isEnabled = !enabled.equals("0");
                // Saved before the callback, so onResponse can read the new value.
                SharedPreferencesUtils.getInstance().set("xmode_is_enabled", isEnabled);
                if (xmodeSettingsManager != null)
                    xmodeSettingsManager.onResponse();
            } catch (JSONException e) {
                // Malformed JSON still notifies the listener but leaves the stored flag unchanged.
                if (xmodeSettingsManager != null)
                    xmodeSettingsManager.onResponse();
                LogService.log(TAG, e.getMessage());
            }
        }
    }
}
