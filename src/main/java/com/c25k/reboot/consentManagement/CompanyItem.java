/*
 * Holds one row of the consent list, filled by one of four constructors and read through getters;
 * only acceptValue can change afterwards. The first constructor sets only the view type. The
 * others differ in three ways: whether the logo is an image url or a drawable id, whether an
 * initial accept value is given, and whether a title is set. Fields that a constructor does not
 * set stay null, 0 or false.
 */
package com.c25k.reboot.consentManagement;

/**
 * One row of the consent list: the header, a company whose SDK needs consent, or a permission.
 * The view type is one of {@link ConsentItemsBuilder.ConsentItemType}. A company's logo is either
 * an image url (remote list) or a drawable id (default list); 0 means no drawable.
 */
public class CompanyItem {

    private int viewType;
    private String id;
    private String name;
    private String title;
    private String description;
    private String termsUrl;
    private String icon;
    private int iconDrawable;
    /**
     * False unless it is passed to the drawable constructor that takes a terms url, or set later
     * through setAcceptValue.
     */
    private boolean acceptValue;

    public CompanyItem(int viewType) {
        this.viewType = viewType;
    }

    public CompanyItem(int viewType, String id, String name, int iconDrawable, String description, String termsUrl, boolean acceptValue) {
        this.viewType = viewType;
        this.id = id;
        this.name = name;
        this.iconDrawable = iconDrawable;
        this.description = description;
        this.termsUrl = termsUrl;
        this.acceptValue = acceptValue;
    }

    public CompanyItem(int viewType, String id, String name, String icon, String description, String termsUrl) {
        this.viewType = viewType;
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.description = description;
        this.termsUrl = termsUrl;
    }

    public CompanyItem(int viewType, String id, String name, String title, String description, int iconDrawable) {
        this.viewType = viewType;
        this.id = id;
        this.name = name;
        this.title = title;
        this.description = description;
        this.iconDrawable = iconDrawable;
    }

    public int getViewType() {
        return viewType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconDrawable() {
        return iconDrawable;
    }

    public boolean isAcceptValue() {
        return acceptValue;
    }

    public void setAcceptValue(boolean acceptValue) {
        this.acceptValue = acceptValue;
    }

    @Override
    public String toString() {
        // Title, description and the drawable id are left out of the text.
        return "CompanyItem{viewType=" + viewType + ", id='" + id + "', name='" + name + "', icon='" + icon
                + "', termsUrl='" + termsUrl + "', acceptValue=" + acceptValue + "}";
    }
}
