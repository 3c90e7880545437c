package com.c25k.reboot.permission;

/**
 * One row of PermissionItemsAdapter. View type 0 is a header, which shows only the description;
 * any other type is an expandable permission row.
 */
public class PermissionItem {

    private int viewType;
    private String mainTitle;
    private String subTitle;
    private String description;
    private int icon;

    public PermissionItem(int viewType, String mainTitle, String subTitle, String description, int icon) {
        this.viewType = viewType;
        this.mainTitle = mainTitle;
        this.subTitle = subTitle;
        this.description = description;
        this.icon = icon;
    }

    public int getViewType() {
        return viewType;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Drawable resource id of the permission's logo.
     */
    public int getIcon() {
        return icon;
    }
}
