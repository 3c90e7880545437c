/*
 * Carries the notification settings read from the remote plist as nine strings, with no checking
 * or logic of its own. The parser fills the object through its setters, and readers then take the
 * type and the text, content and url values through the getters.
 */
package com.c25k.reboot.notification;

/**
 * The "notification_settings" of the remote settings plist (GetNotificationSettingsAsyncTask).
 * Every field is set, with "" for an absent key. The type is "standard", "withCalories" or
 * "withApp".
 */
public class NotificationSettingsData {

    /**
     * One of the three type names listed above; this class does not check the value.
     */
    private String type;
    private String notificationExtraText;
    /**
     * The workout promoted app is described by three strings: text, content and url.
     */
    private String workoutPromotedAppExtraText;
    private String workoutPromotedAppExtraContent;
    private String workoutPromotedAppUrl;
    /**
     * A second promoted app, described like the workout one plus a package name.
     */
    private String promotedAppExtraText;
    private String promotedAppExtraContent;
    private String promotedAppUrl;
    private String promotedAppPackageName;

    /**
     * Compare it with equals rather than ==, since the value is a parsed string.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNotificationExtraText() {
        return notificationExtraText;
    }

    public void setNotificationExtraText(String notificationExtraText) {
        this.notificationExtraText = notificationExtraText;
    }

    public String getWorkoutPromotedAppExtraText() {
        return workoutPromotedAppExtraText;
    }

    public void setWorkoutPromotedAppExtraText(String workoutPromotedAppExtraText) {
        this.workoutPromotedAppExtraText = workoutPromotedAppExtraText;
    }

    public String getWorkoutPromotedAppExtraContent() {
        return workoutPromotedAppExtraContent;
    }

    public void setWorkoutPromotedAppExtraContent(String workoutPromotedAppExtraContent) {
        this.workoutPromotedAppExtraContent = workoutPromotedAppExtraContent;
    }

    public String getWorkoutPromotedAppUrl() {
        return workoutPromotedAppUrl;
    }

    public void setWorkoutPromotedAppUrl(String workoutPromotedAppUrl) {
        this.workoutPromotedAppUrl = workoutPromotedAppUrl;
    }

    public void setPromotedAppExtraText(String promotedAppExtraText) {
        this.promotedAppExtraText = promotedAppExtraText;
    }

    public void setPromotedAppExtraContent(String promotedAppExtraContent) {
        this.promotedAppExtraContent = promotedAppExtraContent;
    }

    public void setPromotedAppUrl(String promotedAppUrl) {
        this.promotedAppUrl = promotedAppUrl;
    }

    public void setPromotedAppPackageName(String promotedAppPackageName) {
        this.promotedAppPackageName = promotedAppPackageName;
    }
}
