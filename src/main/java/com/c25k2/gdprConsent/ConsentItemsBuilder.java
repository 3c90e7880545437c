/*
 * Supplies the rows of the consent screen and reads and writes each consent choice through
 * Settings, keyed by string ids. getConsentManagementItemsList takes rows from
 * GetGdprDataAsynckTask when the device is online and otherwise builds a fixed default list.
 * Either way the result reaches the caller through ConsentManagementDataListener. Every list
 * starts with one HEADER row followed by COMPANY rows. Choices are stored as integers: saveValue
 * writes 1 or 0, getValue returns the stored value or -1, and isAllTermsApproved treats -1 on any
 * company row as undecided.
 */
package com.c25k2.gdprConsent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.c25k2.R;
import com.c25k2.utils.Settings;
import com.c25k2.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;

public class ConsentItemsBuilder {
    /**
     * Row kinds for the consent list. SOURCE retention keeps the annotation at compile time only,
     * so rows carry the plain int values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConsentItemType {
        int HEADER = 0;
        int COMPANY = 1;
    }

    /**
     * These ids tie a row to its Settings entry. saveValue, getValue and getAcceptanceValue each
     * switch on exactly these strings, so a new id needs a case in all three. Otherwise it is
     * silently not saved, or it reads as -1 or false.
     */
    private static final String FLURRY_ID = "id_flurry";
    private static final String FIREBASE_CRASHLYTICS_ID = "id_firebase_crashlytics";
    private static final String FIREBASE_ANALYTICS_ID = "id_firebase_analytics";
    private static final String XMODE_ID = "id_xmode";
    private static final String GOOGLE_FIT_ID = "id_google_fit";
    private static final String GOOGLE_ANALYTICS_ID = "id_google_analytics";
    private static final String APPIRATER_ID = "id_appirater";

    /**
     * Terms links handed to the default rows in buildDefaultList.
     */
    private static String FLURRY_TERMS_URL = "https://policies.yahoo.com/us/en/yahoo/terms/product-atos/apiforydn/index.htm";
    private static String FIREBASE_CRASHLYTICS_TERMS_URL ="https://firebase.google.com/terms/crashlytics/";
    private static String FIREBASE_ANALYTICS_TERMS_URL = "https://firebase.google.com/terms/analytics/";
    private static String SENSE360_TERMS_URL = "https://talvato.com/terms-of-service/";
    private static String XMODE_TERMS_URL = "https://drunkmode.xmode.io/public/privacypolicy.html";
    private static String GOOGLE_FIT_TERMS_URL = "https://developers.google.com/fit/terms";
    private static String GOOGLE_ANALYTICS_TERMS_URL = "https://www.google.com/analytics/terms/us.html";
    private static String APPIRATER_TERMS_URL = "";

    /**
     * Receives the finished row list. getConsentManagementItemsList calls it once per request when
     * it is non-null.
     */
    public interface ConsentManagementDataListener {
        void onDataListLoaded(ArrayList<CompanyItem> companies);
    }

    /**
     * Picks the data source from connectivity at call time. When online, it starts the async task
     * and delivers the list later, from onPostExecute on the main thread. When offline, it calls
     * back synchronously before returning, so callers must handle either timing.
     */
    public static void getConsentManagementItemsList(final Activity activity, final ConsentManagementDataListener consentManagementDataListener) {
        boolean hasNetworkConnection = Utils.hasNetworkConnection(activity);

        if (hasNetworkConnection) {
            (new GetGdprDataAsynckTask(activity, new GetGdprDataAsynckTask.CompaniesDataListener() {
                @Override
                public void onDataLoaded(ArrayList<CompanyItem> companies) {
                    if (consentManagementDataListener != null) {
                        // A null result falls back to the built-in list, so the listener is never
                        // handed null.
                        if (companies != null) {
                            consentManagementDataListener.onDataListLoaded(companies);
                        } else {
                            consentManagementDataListener.onDataListLoaded(buildDefaultList(activity));
                        }
                    }
                }
            })).execute();

        } else {
            if (consentManagementDataListener != null) {
                consentManagementDataListener.onDataListLoaded(buildDefaultList(activity));
            }
        }
    }

    /**
     * Builds the offline list: one HEADER row, then seven COMPANY rows in a fixed order. Each row
     * gets its localized name and description from resources and its checked state from
     * getAcceptanceValue. Only the first two company rows get a logo drawable; the rest pass 0 as
     * the icon resource.
     */
    private static ArrayList<CompanyItem> buildDefaultList(Activity activity) {
        ArrayList<CompanyItem> companyItems = new ArrayList<>();
        companyItems.add(new CompanyItem(ConsentItemType.HEADER));

        companyItems.add(new CompanyItem(ConsentItemType.COMPANY, FLURRY_ID, activity.getString(R.string.text_flurry),
                R.drawable.ic_flurry_logo, activity.getString(R.string.text_flurry_usage_description),
                FLURRY_TERMS_URL, getAcceptanceValue(activity, FLURRY_ID)));

        companyItems.add(new CompanyItem(ConsentItemType.COMPANY, FIREBASE_CRASHLYTICS_ID,
                activity.getString(R.string.text_crashlytics), R.drawable.ic_crashlytics_logo,
                activity.getString(R.string.text_firebase_crashlytics_usage_description),
                FIREBASE_CRASHLYTICS_TERMS_URL, getAcceptanceValue(activity, FIREBASE_CRASHLYTICS_ID)));

        companyItems.add(new CompanyItem(ConsentItemType.COMPANY, FIREBASE_ANALYTICS_ID,
                activity.getString(R.string.text_firebase), 0,
                activity.getString(R.string.text_firebase_analytics_usage_description),
                FIREBASE_ANALYTICS_TERMS_URL, getAcceptanceValue(activity, FIREBASE_ANALYTICS_ID)));

        companyItems.add(new CompanyItem(ConsentItemType.COMPANY, XMODE_ID,
                activity.getString(R.string.text_xmode), 0,
                activity.getString(R.string.text_xmode_usage_description),
                XMODE_TERMS_URL, getAcceptanceValue(activity, XMODE_ID)));

        companyItems.add(new CompanyItem(ConsentItemType.COMPANY, GOOGLE_FIT_ID,
                activity.getString(R.string.text_google_fit), 0,
                activity.getString(R.string.text_google_fit_usage_description),
                GOOGLE_FIT_TERMS_URL, getAcceptanceValue(activity, GOOGLE_FIT_ID)));

        companyItems.add(new CompanyItem(ConsentItemType.COMPANY, GOOGLE_ANALYTICS_ID,
                activity.getString(R.string.text_google_analytics), 0,
                activity.getString(R.string.text_google_analytics_usage_description),
                GOOGLE_ANALYTICS_TERMS_URL, getAcceptanceValue(activity, GOOGLE_ANALYTICS_ID)));

        companyItems.add(new CompanyItem(ConsentItemType.COMPANY, APPIRATER_ID,
                activity.getString(R.string.text_appirater), 0,
                activity.getString(R.string.text_appirater_usage_description),
                APPIRATER_TERMS_URL, getAcceptanceValue(activity, APPIRATER_ID)));

        return companyItems;
    }

    /**
     * Stores a choice as 1 for accepted and 0 for declined. An id with no matching case writes
     * nothing.
     */
    public static void saveValue(Context context, String id, boolean isAccepted) {
        int value = 0;
        if (isAccepted) {
            value = 1;
        }

        switch (id) {
            case FLURRY_ID:
                Settings.setFlurryTermsAccepted(context, value);
                break;
            case FIREBASE_CRASHLYTICS_ID:
                Settings.setFirebaseCrashlyticsTermsAccepted(context, value);
                break;
            case FIREBASE_ANALYTICS_ID:
                Settings.setFirebaseAnalyticsTermsAccepted(context, value);
                break;
            case XMODE_ID:
                Settings.setXModeTermsAccepted(context, value);
                break;
            case GOOGLE_FIT_ID:
                Settings.setGoogleFitTermsAccepted(context, value);
                break;
            case GOOGLE_ANALYTICS_ID:
                Settings.setGoogleAnalyticsTermsAccepted(context, value);
                break;
            case APPIRATER_ID:
                Settings.setAppiraterTermsAccepted(context, value);
                break;
        }
    }

    /**
     * Returns the raw stored value for an id. It returns -1 for a null or empty id, or for an id
     * with no case; otherwise it returns whatever Settings holds. GetGdprDataAsynckTask and
     * isAllTermsApproved treat -1 as meaning no choice has been made.
     */
    public static int getValue(Context context, String id) {
        int value = -1;
        if (!TextUtils.isEmpty(id)) {
            switch (id) {
                case FLURRY_ID:
                    value = Settings.getFlurryTermsAccepted(context);
                    break;
                case FIREBASE_CRASHLYTICS_ID:
                    value = Settings.getFirebaseCrashlyticsTermsAccepted(context);
                    break;
                case FIREBASE_ANALYTICS_ID:
                    value = Settings.getFirebaseAnalyticsTermsAccepted(context);
                    break;
                case XMODE_ID:
                    value = Settings.getXModeTermsAccepted(context);
                    break;
                case GOOGLE_FIT_ID:
                    value = Settings.getGoogleFitTermsAccepted(context);
                    break;
                case GOOGLE_ANALYTICS_ID:
                    value = Settings.getGoogleAnalyticsTermsAccepted(context);
                    break;
                case APPIRATER_ID:
                    value = Settings.getAppiraterTermsAccepted(context);
                    break;
            }
        }
        return value;
    }

    /**
     * Boolean form of the stored choice, used when building the default rows. Only a stored 1
     * gives true, so 0, -1 or an unknown id all read as not accepted.
     */
    private static boolean getAcceptanceValue(Activity context, String id) {
        boolean value = false;

        switch (id) {
            case FLURRY_ID:
                if (Settings.getFlurryTermsAccepted(context) == 1) {
                    value = true;
                }
                break;
            case FIREBASE_CRASHLYTICS_ID:
                if (Settings.getFirebaseCrashlyticsTermsAccepted(context) == 1) {
                    value = true;
                }
                break;
            case FIREBASE_ANALYTICS_ID:
                if (Settings.getFirebaseAnalyticsTermsAccepted(context) == 1) {
                    value = true;
                }
                break;
            case XMODE_ID:
                if (Settings.getXModeTermsAccepted(context) == 1) {
                    value = true;
                }
                break;
            case GOOGLE_FIT_ID:
                if (Settings.getGoogleFitTermsAccepted(context) == 1) {
                    value = true;
                }
                break;
            case GOOGLE_ANALYTICS_ID:
                if (Settings.getGoogleAnalyticsTermsAccepted(context) == 1) {
                    value = true;
                }
                break;
            case APPIRATER_ID:
                if (Settings.getAppiraterTermsAccepted(context) == 1) {
                    value = true;
                }
                break;
        }
        return value;
    }

    /**
     * Writes 1 for all seven ids directly. It does not touch any CompanyItem, so rows already
     * built keep their checked state.
     */
    public static void saveAcceptAll(Activity activity) {
        Settings.setFlurryTermsAccepted(activity, 1);
        Settings.setFirebaseCrashlyticsTermsAccepted(activity, 1);
        Settings.setFirebaseAnalyticsTermsAccepted(activity, 1);
        Settings.setXModeTermsAccepted(activity, 1);
        Settings.setGoogleFitTermsAccepted(activity, 1);
        Settings.setGoogleAnalyticsTermsAccepted(activity, 1);
        Settings.setAppiraterTermsAccepted(activity, 1);
    }

    /**
     * Checks that a decision exists, not that it is positive. Each COMPANY row passes if its
     * stored value is anything but -1, so a declined row (0) counts as decided, and HEADER rows
     * are skipped. Example: [header, a=1, b=0] gives true, while [header, a=1, b=-1] returns false
     * at b. A null or empty list gives false. A list holding only the header gives true, because
     * no row fails.
     */
    public static boolean isAllTermsApproved(Context context, ArrayList<CompanyItem> companyItems) {
        if (companyItems != null && companyItems.size() > 0) {
            for (CompanyItem companyItem : companyItems) {
                if (companyItem.getViewType() == ConsentItemType.COMPANY) {
                    int value = getValue(context, companyItem.getId());
                    if (value == -1) {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }

        return true;
    }
}
