/*
 * Reads text from the given location through Utils.readFile on a background thread, then on the
 * main thread parses it as a property list and stores the settings it finds in the static
 * BaseActivity.notificationSettingsData field. The notification builder later reads that field.
 * The parsed tree is walked from the root dictionary, to the entry under the app key, to its
 * notification_settings dictionary. If the text is null or any of these levels is missing, the
 * shared field keeps whatever value it had before.
 */
package com.c25k.reboot.notification;

import android.os.AsyncTask;

import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.utils.Utils;
import com.plist.xml.parser.Dict;
import com.plist.xml.parser.PList;
import com.plist.xml.parser.PListXMLHandler;
import com.plist.xml.parser.PListXMLParser;

public class GetNotificationSettingsAsyncTask extends AsyncTask<Object, Void, String> {
    private static final String TAG = GetNotificationSettingsAsyncTask.class.getSimpleName();
    private static final String KEY_NOTIFICATION_TYPE = "notification_type";
    private static final String KEY_NOTIFICATION_EXTRA_TEXT = "notification_extra_text";
    private static final String KEY_WORKOUT_PROMOTED_APP_EXTRA_TEXT = "workout_promoted_app_extra_text";
    private static final String KEY_WORKOUT_PROMOTED_APP_EXTRA_CONTENT = "workout_promoted_app_extra_content";
    private static final String KEY_WORKOUT_PROMOTED_APP_URL = "workout_promoted_app_url";
    private static final String KEY_PROMOTED_APP_EXTRA_TEXT = "promoted_app_extra_text";
    private static final String KEY_PROMOTED_APP_EXTRA_CONTENT = "promoted_app_extra_content";
    private static final String KEY_PROMOTED_APP_URL = "promoted_app_url";
    private static final String KEY_PROMOTED_APP_PACKAGE_NAME = "promoted_app_package_name";
    private static final String KEY_NOTIFICATION_SETTINGS = "notification_settings";
    /**
     * Set once in the constructor and handed unchanged to Utils.readFile.
     */
    private String url;

    public GetNotificationSettingsAsyncTask(String url) {
        this.url = url;
    }

    @Override
    protected String doInBackground(Object... objects) {
        // Runs off the main thread; a null result makes onPostExecute skip parsing entirely.
        return Utils.readFile(url);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if (s != null) {
            PListXMLParser parser = new PListXMLParser();
            parser.setHandler(new PListXMLHandler());

            // Parsing fills the handler attached just above, which then holds the resulting PList;
            // that PList may be null.
            parser.parse(s);
            PListXMLHandler handler = (PListXMLHandler) parser.getHandler();
            PList plist = handler.getPlist();
            if (plist != null && plist.getRootElement() != null) {
                String key = getAppKey();
                // The root is cast to a dictionary, and its entry under the app key is cast to a
                // dictionary of per-app settings.
                Dict appDict = (Dict) ((Dict) plist.getRootElement()).getConfigurationObject(key);
                if (appDict != null) {
                    Dict dict = (Dict) appDict.getConfigurationObject(KEY_NOTIFICATION_SETTINGS);
                    if (dict != null) {
                        // Replaces the shared settings object as a whole, so a later notification
                        // sees either the old object or the complete new one.
                        BaseActivity.notificationSettingsData = getDataAndSetupNotificationSettingsData(dict);
                    }
                }
            }
        }
    }

    private NotificationSettingsData getDataAndSetupNotificationSettingsData(Dict dict) {
        NotificationSettingsData data = new NotificationSettingsData();
        data.setType(getValueForKey(dict, KEY_NOTIFICATION_TYPE));
        data.setNotificationExtraText(getValueForKey(dict, KEY_NOTIFICATION_EXTRA_TEXT));
        data.setWorkoutPromotedAppExtraText(getValueForKey(dict, KEY_WORKOUT_PROMOTED_APP_EXTRA_TEXT));
        data.setWorkoutPromotedAppExtraContent(getValueForKey(dict, KEY_WORKOUT_PROMOTED_APP_EXTRA_CONTENT));
        data.setWorkoutPromotedAppUrl(getValueForKey(dict, KEY_WORKOUT_PROMOTED_APP_URL));
        data.setPromotedAppExtraText(getValueForKey(dict, KEY_PROMOTED_APP_EXTRA_TEXT));
        data.setPromotedAppExtraContent(getValueForKey(dict, KEY_PROMOTED_APP_EXTRA_CONTENT));
        data.setPromotedAppUrl(getValueForKey(dict, KEY_PROMOTED_APP_URL));
        data.setPromotedAppPackageName(getValueForKey(dict, KEY_PROMOTED_APP_PACKAGE_NAME));
        return data;
    }

    /**
     * A null dictionary or a missing key gives an empty string rather than null, so every setter
     * above receives a non-null value and readers can test it with TextUtils.isEmpty.
     */
    private String getValueForKey(Dict dict, String key) {
        if (dict != null && dict.getConfiguration(key) != null) {
            return dict.getConfiguration(key).getValue();
        }
        return "";
    }

    /**
     * The package name is a fixed constant, so the switch always matches and this returns "c25k".
     */
    private String getAppKey() {
        String appKey = "";
        String packageName = "com.c25k2";
        switch (packageName) {
            case "com.c25k2":
                appKey = "c25k";
                break;
        }

        return appKey;
    }
}
