package com.c25k.reboot.moreApps;

import java.util.ArrayList;
import java.util.List;

/**
 * A bundle page of the more-apps screen: a background image with link buttons on it, an icon for
 * the bottom list, and whether it is still flagged as new.
 */
public class BundlePage {

    private String name;
    private String iconUrl;
    private String backgroundUrl;
    private ArrayList<BundleButton> buttons;
    private boolean isNew;

    public BundlePage(String name, String iconUrl, String backgroundUrl, ArrayList<BundleButton> buttons, boolean isNew) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.backgroundUrl = backgroundUrl;
        this.buttons = buttons;
        this.isNew = isNew;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public List<BundleButton> getButtons() {
        return buttons;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
