package com.c25k.reboot.share;

/**
 * The "try our next app" entry shown on the share screen: its title, icon url and store url. It is
 * stored as JSON in the shared preferences, so the fields stay plain.
 */
public class ShareSettingItem {

    private String title;
    private String icon;
    private String url;

    public ShareSettingItem(String title, String icon, String url) {
        this.title = title;
        this.icon = icon;
        this.url = url;
    }

    public String getName() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ShareSettingItem{title='" + title + "', icon='" + icon + "', url='" + url + "'}";
    }
}
