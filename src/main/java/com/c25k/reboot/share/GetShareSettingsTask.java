/*
 * Downloads a remote plist on a background thread, selects the section for this build's
 * application id and reads the featured-app title, icon and url for the share screen.
 * doInBackground returns null when the download is empty or any dict along the path is missing.
 * onPostExecute, on the main thread, saves a found item to shared preferences and then notifies
 * the listener in both cases, so the listener fires whether or not data arrived.
 */
package com.c25k.reboot.share;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.c25k2.BuildConfig;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.utils.Utils;
import com.plist.xml.parser.Dict;
import com.plist.xml.parser.PList;
import com.plist.xml.parser.PListXMLHandler;
import com.plist.xml.parser.PListXMLParser;

public class GetShareSettingsTask extends AsyncTask<Object, ShareSettingItem, ShareSettingItem> {

    private static final String TAG = GetShareSettingsTask.class.getSimpleName();

    /**
     * Called once on the main thread after each load attempt, whether it succeeded or failed.
     */
    public interface SharedSettingsDataManager {
        void sharedSettingsDataLoaded();
    }

    private SharedSettingsDataManager sharedSettingsDataManager;

    public GetShareSettingsTask(SharedSettingsDataManager sharedSettingsDataManager) {
        this.sharedSettingsDataManager = sharedSettingsDataManager;
    }

    @Override
    protected ShareSettingItem doInBackground(Object... params) {
        String inputString = Utils.readFile("https://www.app-config.example/config/Android_Running_Apps_App_Settings.plist");
        if (!TextUtils.isEmpty(inputString)) {
            PListXMLParser parser = new PListXMLParser();
            parser.setHandler(new PListXMLHandler());
            parser.parse(inputString);
            PList list = ((PListXMLHandler) parser.getHandler()).getPlist();
            if (list != null) {
                // Casts the root element to Dict. A plist whose root is another type throws
                // ClassCastException out of the background work.
                Dict root = (Dict) list.getRootElement();
                Dict appSettings = (Dict) root.getConfigurationObject(getAppKey());
                if (appSettings != null) {
                    Dict shareSettings = (Dict) appSettings.getConfigurationObject("featured_app_on_share_screen");
                    if (shareSettings != null) {
                        // All three values are read together, and an item is built only when the
                        // featured_app_on_share_screen dict exists.
                        String title = shareSettings.getConfiguration("title").getValue();
                        String icon = shareSettings.getConfiguration("icon").getValue();
                        String url = shareSettings.getConfiguration("url").getValue();
                        return new ShareSettingItem(title, icon, url);
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(ShareSettingItem shareSettingItem) {
        super.onPostExecute(shareSettingItem);
        // A null result saves nothing, so any item stored earlier stays in place.
        if (shareSettingItem != null) {
            SharedPreferencesUtils.getInstance().saveShareSettingsItem(RunningApp.getApp(), shareSettingItem);
            LogService.log(TAG, shareSettingItem.toString());
        }
        if (sharedSettingsDataManager != null) {
            sharedSettingsDataManager.sharedSettingsDataLoaded();
        }
    }

    /**
     * Maps the build's application id to its section key, for example "com.c10kminus" to "c10k".
     * Ids not listed map to "".
     */
    private String getAppKey() {
        switch (BuildConfig.APPLICATION_ID) {
            case "com.c25k2":
                return "c25k";
            case "com.c25kfree2":
                return "c25kfree";
            case "com.c13k2":
                return "c13k";
            case "com.c10kminus":
                return "c10k";
            case "com.c26k2":
                return "c26k";
            case "com.c10kfree2":
                return "c10kfree";
            default:
                return "";
        }
    }
}
