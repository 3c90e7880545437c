/*
 * Holds one popup record built from a JSONObject by the package-private constructor, which reads
 * each key separately so one bad value does not stop the rest. After construction, getters expose
 * the values, and only type and title can be replaced through setters. toString prints just title
 * and isRmr.
 */
package com.c25k.reboot.music.localMusic;

import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicPopup {

    private static final String TAG = MusicPopup.class.getSimpleName();
    /**
     * Set only by the constructor and never changed afterwards, since there is no setter.
     */
    private int state;
    private String type = "";
    private String title = "";
    /**
     * This and the next three address fields hold the value returned by Utils.serverUrl, not the
     * raw JSON text.
     */
    private String iconPlaylist;
    private String iconZenPowerPlaylist;
    private String iconMusicBar;
    private String popUpImage;
    /**
     * Kept exactly as read, without Utils.serverUrl, unlike the image fields.
     */
    private String popUpUrl;
    /**
     * Kept as the raw JSON string. It is never parsed into a boolean, so callers compare text.
     */
    private String isRmr;
    private String htmlContent;


    /**
     * A key that is missing or JSON null leaves its field at the default: state 0, type and title
     * "", every other field null. The addresses the app loads itself (icons, popup image, web
     * page) go through Utils.serverUrl. A value that cannot be read as the requested type is logged, and
     * the field keeps its default.
     */
    MusicPopup(JSONObject jsonObject) {
        // isNull is true both for an absent key and for JSON null, so the getter below runs only
        // for a present, non-null value.
        if (!jsonObject.isNull("state")) {
            try {
                this.state = jsonObject.getInt("state");
            } catch (JSONException e) {
                LogService.log(TAG, e.getMessage());
            }
        }
        if (!jsonObject.isNull("type")) {
            try {
                type = jsonObject.getString("type");
            } catch (JSONException e) {
                LogService.log(TAG, e.getMessage());
            }
        }
        if (!jsonObject.isNull("title")) {
            try {
                this.title = jsonObject.getString("title");
            } catch (JSONException e) {
                LogService.log(TAG, e.getMessage());
            }
        }
        if (!jsonObject.isNull("icon_image_playlist")) {
            try {
                iconPlaylist = Utils.serverUrl(jsonObject.getString("icon_image_playlist"));
            } catch (JSONException e) {
                LogService.log(TAG, e.getMessage());
            }
        }
        if (!jsonObject.isNull("icon_image_zen_power_playlist")) {
            try {
                iconZenPowerPlaylist = Utils.serverUrl(jsonObject.getString("icon_image_zen_power_playlist"));
            } catch (JSONException e) {
                LogService.log(TAG, e.getMessage());
            }
        }

        if (!jsonObject.isNull("icon_image_music_bar")) {
            try {
                iconMusicBar = Utils.serverUrl(jsonObject.getString("icon_image_music_bar"));
            } catch (JSONException e) {
                LogService.log(TAG, e.getMessage());
            }
        }
        if (!jsonObject.isNull("popup_image")) {
            try {
                popUpImage = Utils.serverUrl(jsonObject.getString("popup_image"));
            } catch (JSONException e) {
                LogService.log(TAG, e.getMessage());
            }
        }
        if (!jsonObject.isNull("popup_url")) {
            try {
                popUpUrl = jsonObject.getString("popup_url");
            } catch (JSONException e) {
                LogService.log(TAG, e.getMessage());
            }
        }
        if (!jsonObject.isNull("is_rmr")) {
            try {
                isRmr = jsonObject.getString("is_rmr");
            } catch (JSONException e) {
                LogService.log(TAG, e.getMessage());
            }
        }
        if (!jsonObject.isNull("html_content")) {
            try {
                htmlContent = Utils.serverUrl(jsonObject.getString("html_content"));
            } catch (JSONException e) {
                LogService.log(TAG, e.getMessage());
            }
        }
    }

    /**
     * Read-only view of the constructor's result. A missing or unreadable key gives 0.
     */
    public int getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    /**
     * type and title are the only fields that callers may overwrite after parsing.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconPlaylist() {
        return iconPlaylist;
    }

    public String getIconMusicBar() {
        return iconMusicBar;
    }


    public String getPopUpImage() {
        return popUpImage;
    }

    public String getPopUpUrl() {
        return popUpUrl;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getIsRmr() {
        return isRmr;
    }

    public String getIconZenPowerPlaylist() {
        return iconZenPowerPlaylist;
    }

    /**
     * Only title and isRmr appear, so log lines built from this omit the addresses and the state.
     */
    @Override
    public String toString() {
        return "MusicPopup{" +
                "title='" + title + '\'' +
                ", isRmr='" + isRmr + '\'' +
                '}';
    }
}
