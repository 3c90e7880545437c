/*
 * Reads a remote plist configuration on a background thread and turns its ogury_state values into
 * a boolean. onPostExecute then stores that boolean in shared preferences under ogury_is_enabled,
 * on the main thread. After that it calls the optional OgurySettingsManager, so by the time
 * onResponse fires the preference is already written.
 */
package com.c25k.reboot.utils;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import android.support.annotation.RequiresApi;

import com.plist.xml.parser.Array;
import com.plist.xml.parser.Dict;
import com.plist.xml.parser.PList;
import com.plist.xml.parser.PListXMLHandler;
import com.plist.xml.parser.PListXMLParser;

import java.util.Arrays;

/**
 * Get if Ogury is enable or not from App configuration
 */
@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class GetOguryDataAsyncTask extends AsyncTask<Object, Void, Boolean> {

    private static final String TAG = GetOguryDataAsyncTask.class.getName();
    /**
     * This fallback stays in place when the content is empty, no plist is parsed or no
     * configuration array is found; it is not "1", so those cases yield false.
     */
    private static final String OGURY_DEFAULT_STATE = "0";

    private OgurySettingsManager ogurySettingsManager;

    @Override
    protected Boolean doInBackground(Object... params) {
        LogService.log(TAG, "doInBackground() called with: params = [" + Arrays.toString(params) + "]");
        Boolean isEnabled = false;
        String url = "https://www.app-config.example/config/Android_Reboot_Ogury.plist";
        String content = Utils.readFile(url);
        String isOguryEnabled = OGURY_DEFAULT_STATE;
        if (!TextUtils.isEmpty(content)) {
            PListXMLParser parser = new PListXMLParser();
            parser.setHandler(new PListXMLHandler());
            parser.parse(content);

            // The cast matches the PListXMLHandler set on the parser just above, which holds the
            // parsed result.
            PList pList = ((PListXMLHandler) parser.getHandler()).getPlist();
            if (pList != null) {
                Dict dict = (Dict) pList.getRootElement();
                Array configurationsArray = dict.getConfigurationArray(getAppKey());
                if (configurationsArray != null && !configurationsArray.isEmpty()) {
                    // Each entry overwrites isOguryEnabled, so the last entry decides: entries "1"
                    // then "0" give false.
                    for (int i = 0; i < configurationsArray.size(); i++) {
                        Dict data = (Dict) configurationsArray.get(i);
                        isOguryEnabled = data.getConfiguration("ogury_state").getValue();
                        LogService.log(TAG, isOguryEnabled + " ");
                    }

                }
            }
        }

        // Only the exact string "1" enables the feature; any other value, including the default,
        // returns false.
        if (isOguryEnabled.equals("1")) {
            isEnabled = true;
        }

        return isEnabled;
    }

    @Override
    protected void onPostExecute(Boolean enabled) {
        // The preference is written before the callback so that onResponse can read the new value.
        SharedPreferencesUtils.getInstance().set("ogury_is_enabled", enabled);
        if (ogurySettingsManager != null) {
            ogurySettingsManager.onResponse();
        }
    }

    public GetOguryDataAsyncTask(OgurySettingsManager ogurySettingsManager) {
        this.ogurySettingsManager = ogurySettingsManager;
    }

    private String getAppKey() {
        return "";
    }


    public interface OgurySettingsManager {
        void onResponse();
    }

}
