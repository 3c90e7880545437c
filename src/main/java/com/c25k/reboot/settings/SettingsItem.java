package com.c25k.reboot.settings;

/**
 * One row of the settings list. The position is the fixed index SettingsActivity dispatches on. A
 * switch row carries its on/off state; the adapter flips it before reporting the click, so
 * isEnabled is then the new value.
 */
public class SettingsItem {

    private int position;
    private String title;
    private boolean isSwitch;
    private boolean isEnabled;
    private int alertCount;

    /**
     * A plain row that opens something when clicked.
     */
    SettingsItem(int position, String title) {
        this.position = position;
        this.title = title;
    }

    /**
     * A switch row showing the given state.
     */
    SettingsItem(int position, String title, boolean isEnabled) {
        this(position, title);
        this.isSwitch = true;
        this.isEnabled = isEnabled;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    /**
     * Number shown as a badge on the row; 0 shows none.
     */
    public int getAlertCount() {
        return alertCount;
    }

    public void setAlertCount(int alertCount) {
        this.alertCount = alertCount;
    }
}
