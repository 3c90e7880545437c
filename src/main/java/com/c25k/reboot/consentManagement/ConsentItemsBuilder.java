/*
 * Builds the list of consent rows for third-party data sharing and stores each answer in shared
 * preferences as an int keyed by a company id. getConsentManagementItemsList fetches a remote list
 * through an async task when online, and falls back to buildDefaultList when offline or when the
 * fetch fails. Answers have three states: -1 unanswered, 0 declined and 1 accepted. saveValue and
 * saveAcceptAll write them, getValue and getAcceptanceValue read them, and isAllTermsApproved
 * checks that no company row is still unanswered.
 */
package com.c25k.reboot.consentManagement;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.c25k2.BuildConfig;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class ConsentItemsBuilder {
  private static final String TAG = ConsentItemsBuilder.class.getSimpleName();
  private static String FACEBOOK_TERMS_URL =
      "https://www.facebook.com/legal/terms/update?ref=old_policy";
  /**
   * Each id is a switch key in saveValue, getValue and getAcceptanceValue, and the CompanyItem id
   * in buildDefaultList. A new company needs a case in all three and its own preference key.
   */
  private static final String FACEBOOK_ID = "id_facebook";

  private static String FIREBASE_ANALYTICS_TERMS_URL =
      "https://firebase.google.com/terms/analytics/";
  private static final String FIREBASE_ANALYTICS_ID = "id_firebase_analytics";

  private static String FIREBASE_CRASHLYTICS_TERMS_URL =
      "https://firebase.google.com/terms/crashlytics/";
  private static final String FIREBASE_CRASHLYTICS_ID = "id_firebase_crashlytics";

  private static String APPSFLYER_TERMS_URL = "https://www.appsflyer.com/privacy-policy/";
  private static final String APPSFLYER_ID = "id_appsflyer";

  private static String XMODE_TERMS_URL = "http://xmode.io/privacy-policy.html";
  private static final String XMODE_ID = "id_xmode";

  private static String GOOGLE_FIT_TERMS_URL = "https://developers.google.com/fit/terms";
  private static final String GOOGLE_FIT_ID = "id_google_fit";

  private static String GOOGLE_ANALYTICS_TERMS_URL = "https://www.google.com/analytics/terms/us.html";
  private static final String GOOGLE_ANALYTICS_ID = "id_google_analytics";

  private static String FLURRY_TERMS_URL =
      "https://policies.yahoo.com/us/en/yahoo/terms/product-atos/apiforydn/index.htm";
  private static final String FLURRY_ID = "id_flurry";

  private static String APPIRATER_TERMS_URL = "";
  private static final String APPIRATER_ID = "id_appirater";


  /**
   * Public id for the row built by buildLocationItem. It has no case in the preference switches,
   * so getValue returns -1 for it and saveValue ignores it.
   */
  public static final String LOCATION_PERMISSION_ID = "id_location_permission";

  /**
   * Row kinds used as CompanyItem view types. Source retention means the annotation is gone after
   * compilation and only the int constants remain.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ConsentItemType {
    int HEADER = 0;
    int COMPANY = 1;
    int PERMISSION = 2;
  }

  /**
   * Receives either the remotely loaded list or the default list.
   */
  public interface ConsentManagementDataListener {
    void onDataListLoaded(ArrayList<CompanyItem> items);
  }

  /**
   * The list is delivered through the listener rather than returned. The online path completes
   * later in the async task's callback, while the offline path calls back before this method
   * returns. A null listener means nothing is delivered, although the fetch still runs when
   * online.
   */
  public static void getConsentManagementItemsList(Activity activity,
                                                   ConsentManagementDataListener consentManagementDataListener) {
    // if has internet connection - try get the list from gdpr site.
    if (Utils.hasNetworkConnection()) {
      GetGdprDataAsyncTask getGdprDataAsyncTask = new GetGdprDataAsyncTask(
          new GetGdprDataAsyncTask.CompaniesDataListener() {
            @Override
            public void onDataLoaded(ArrayList<CompanyItem> list) {
              if (consentManagementDataListener != null) {
                // data is returned - show it.
                if (list != null) {
                  consentManagementDataListener.onDataListLoaded(list);
                } else {
                  // data failed to load - show default list.
                  consentManagementDataListener.onDataListLoaded(buildDefaultList(activity));
                }
              }
            }
          });
      // The activity is captured by the callback so the default list can still be built if the
      // fetch fails.
      getGdprDataAsyncTask.execute();
    } else {
      // no internet connection - show default list.
      if (consentManagementDataListener != null) {
        consentManagementDataListener.onDataListLoaded(buildDefaultList(activity));
      }
    }
  }

  /**
   * The header row always comes first, followed by the company rows in display order. Each row's
   * checked state is read from preferences at build time, so rebuilding the list after saveValue
   * reflects the new answers.
   */
  public static ArrayList<CompanyItem> buildDefaultList(Context context) {
    ArrayList<CompanyItem> list = new ArrayList<>();
    list.add(new CompanyItem(ConsentItemType.HEADER));

    // These two companies are listed only when isC25KApp holds. saveAcceptAll applies the same
    // condition, which keeps the two in step.
    if (isC25KApp()) {
      list.add(new CompanyItem(ConsentItemType.COMPANY, FACEBOOK_ID,
          context.getString(R.string.text_facebook),
          0,
          context.getString(R.string.text_facebook_usage_description),
          FACEBOOK_TERMS_URL,
          getAcceptanceValue(FACEBOOK_ID)));
      list.add(new CompanyItem(ConsentItemType.COMPANY, APPSFLYER_ID,
          context.getString(R.string.text_appsflyer),
          0,
          context.getString(R.string.text_appsflyer_usage_description),
          APPSFLYER_TERMS_URL,
          getAcceptanceValue(APPSFLYER_ID)));
    }

    list.add(new CompanyItem(ConsentItemType.COMPANY, FLURRY_ID,
        context.getString(R.string.text_flurry),
        R.drawable.ic_flurry_logo_dark,
        context.getString(R.string.text_flurry_usage_description),
        FLURRY_TERMS_URL,
        getAcceptanceValue(FLURRY_ID)));

    list.add(new CompanyItem(ConsentItemType.COMPANY, FIREBASE_CRASHLYTICS_ID,
        context.getString(R.string.text_crashlytics),
        R.drawable.ic_crashlytics_logo_dark,
        context.getString(R.string.text_firebase_crashlytics_usage_description),
        FIREBASE_CRASHLYTICS_TERMS_URL,
        getAcceptanceValue(FIREBASE_CRASHLYTICS_ID)));
    list.add(new CompanyItem(ConsentItemType.COMPANY, FIREBASE_ANALYTICS_ID,
        context.getString(R.string.text_firebase),
        0,
        context.getString(R.string.text_firebase_analytics_usage_description),
        FIREBASE_ANALYTICS_TERMS_URL,
        getAcceptanceValue(FIREBASE_ANALYTICS_ID)));
    list.add(new CompanyItem(ConsentItemType.COMPANY, XMODE_ID,
        context.getString(R.string.text_xmode),
        0,
        context.getString(R.string.text_xmode_usage_description),
        XMODE_TERMS_URL,
        getAcceptanceValue(XMODE_ID)));
    list.add(new CompanyItem(ConsentItemType.COMPANY, GOOGLE_FIT_ID,
        context.getString(R.string.text_google_fit),
        0,
        context.getString(R.string.text_google_fit_usage_description),
        GOOGLE_FIT_TERMS_URL,
        getAcceptanceValue(GOOGLE_FIT_ID)));
    list.add(new CompanyItem(ConsentItemType.COMPANY, GOOGLE_ANALYTICS_ID,
        context.getString(R.string.text_google_analytics),
        0,
        context.getString(R.string.text_google_analytics_usage_description),
        GOOGLE_ANALYTICS_TERMS_URL,
        getAcceptanceValue(GOOGLE_ANALYTICS_ID)));

    list.add(new CompanyItem(ConsentItemType.COMPANY, APPIRATER_ID,
      context.getString(R.string.text_appirater),
      0,
      context.getString(R.string.text_appirater_usage_description),
      APPIRATER_TERMS_URL,
      getAcceptanceValue(APPIRATER_ID)));

    return list;
  }

  /**
   * Stores 1 for accepted and 0 for declined, so after any call the id no longer reads as
   * unanswered. Ids without a case are ignored. A null id throws, because switching on a null
   * String throws NullPointerException.
   */
  public static void saveValue(String id, boolean isAccepted) {
    LogService.log(TAG, "saveValue() called with: id = [" + id + "], isAccepted = [" + isAccepted + "]");
    switch (id) {
      case GOOGLE_ANALYTICS_ID:
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_GOOGLE_ANALYTICS_TERMS, isAccepted ? 1 : 0);
        break;
      case GOOGLE_FIT_ID:
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_GOOGLE_FIT_TERMS, isAccepted ? 1 : 0);
        break;
      case FACEBOOK_ID:
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_FACEBOOK_TERMS, isAccepted ? 1 : 0);
        break;
      case FIREBASE_CRASHLYTICS_ID:
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_FIREBASE_CRASHLYTICS_TERMS, isAccepted ? 1 : 0);
        break;
      case FIREBASE_ANALYTICS_ID:
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_FIREBASE_ANALYTICS_TERMS, isAccepted ? 1 : 0);
        break;
      case APPSFLYER_ID:
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_APPSFLYER_TERMS, isAccepted ? 1 : 0);
        break;
      case FLURRY_ID:
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_FLURRY_TERMS, isAccepted ? 1 : 0);
        break;
      case XMODE_ID:
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_XMODE_TERMS, isAccepted ? 1 : 0);
        break;
      case APPIRATER_ID:
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_APPIRATER_TERMS, isAccepted ? 1 : 0);
        break;
    }
  }

  /**
   * Returns the raw stored state: 1 accepted, 0 declined, or -1 when nothing was stored. Null,
   * empty and unknown ids also give -1; isEmpty catches null before the switch.
   */
  public static int getValue(String id) {
    if (!TextUtils.isEmpty(id)) {
      switch (id) {
        case FACEBOOK_ID:
          return SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_FACEBOOK_TERMS, -1);
        case FIREBASE_ANALYTICS_ID:
          return SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_FIREBASE_ANALYTICS_TERMS, -1);
        case FIREBASE_CRASHLYTICS_ID:
          return SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_FIREBASE_CRASHLYTICS_TERMS, -1);
        case APPSFLYER_ID:
          return SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_APPSFLYER_TERMS, -1);
        case FLURRY_ID:
          return SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_FLURRY_TERMS, -1);
        case XMODE_ID:
          return SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_XMODE_TERMS, -1);
        case GOOGLE_FIT_ID:
          return SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_GOOGLE_FIT_TERMS, -1);
        case GOOGLE_ANALYTICS_ID:
          return SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_GOOGLE_ANALYTICS_TERMS, -1);
        case APPIRATER_ID:
          return SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_APPIRATER_TERMS, -1);
      }
    }
    return -1;
  }

  /**
   * Collapses the three states into a checkbox value: only a stored 1 gives true, so both declined
   * and unanswered rows show unchecked. Unlike getValue there is no empty check, so a null id
   * throws.
   */
  private static boolean getAcceptanceValue(String id) {
    switch (id) {
      case FACEBOOK_ID:
        return SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_FACEBOOK_TERMS, -1) == 1;
      case FIREBASE_ANALYTICS_ID:
        return SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_FIREBASE_ANALYTICS_TERMS, -1) == 1;
      case FIREBASE_CRASHLYTICS_ID:
        return SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_FIREBASE_CRASHLYTICS_TERMS, -1) == 1;
      case APPSFLYER_ID:
        return SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_APPSFLYER_TERMS, -1) == 1;
      case FLURRY_ID:
        return SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_FLURRY_TERMS, -1) == 1;
      case XMODE_ID:
        return SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_XMODE_TERMS, -1) == 1;
      case GOOGLE_FIT_ID:
        return SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_GOOGLE_FIT_TERMS, -1) == 1;
      case GOOGLE_ANALYTICS_ID:
        return SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_GOOGLE_ANALYTICS_TERMS, -1) == 1;
      case APPIRATER_ID:
        return SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_APPIRATER_TERMS, -1) == 1;
    }
    return false;
  }

  /**
   * Writes 1 for every company buildDefaultList can show, including the two app-specific ones only
   * when isC25KApp holds. After this, isAllTermsApproved passes for the default list.
   */
  public static void saveAcceptAll() {
    SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_FLURRY_TERMS, 1);
    SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_FIREBASE_CRASHLYTICS_TERMS, 1);
    SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_FIREBASE_ANALYTICS_TERMS, 1);
    SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_XMODE_TERMS, 1);
    SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_GOOGLE_FIT_TERMS, 1);
    SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_GOOGLE_ANALYTICS_TERMS, 1);
    SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_APPIRATER_TERMS, 1);
    if (isC25KApp()) {
      SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_FACEBOOK_TERMS, 1);
      SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_APPSFLYER_TERMS, 1);
    }
  }

  /**
   * Returns true when the list is non-empty and every COMPANY row has a stored answer, declined
   * included; header and permission rows are skipped. For example, a header plus rows stored as 0
   * and 1 gives true, while any row still at -1 returns false at once. A null or empty list gives
   * false.
   */
  public static boolean isAllTermsApproved(Context context, ArrayList<CompanyItem> list) {
    boolean isAllTermsApproved = false;
    if (list != null && list.size() > 0) {
      for (CompanyItem companyItem : list) {
        if (companyItem.getViewType() == ConsentItemType.COMPANY
            && ConsentItemsBuilder.getValue(companyItem.getId()) == -1) {
          return false;
        }
      }
      isAllTermsApproved = true;
    }
    return isAllTermsApproved;
  }

  /**
   * Compares the build's application id with a fixed package name. The result decides whether the
   * two app-specific companies appear in the list and are accepted by saveAcceptAll.
   */
  private static boolean isC25KApp() {
    return BuildConfig.APPLICATION_ID.equals("com.c25k");
  }

  /**
   * Builds a permission row with a different CompanyItem constructor: text, a title formatted with
   * the app name, a description and an icon. All strings come from the application object rather
   * than a passed-in Context.
   */
  public static CompanyItem buildLocationItem() {
    return new CompanyItem(ConsentItemType.PERMISSION, LOCATION_PERMISSION_ID,
        RunningApp.getApp().getString(R.string.text_enable_gps),
        RunningApp.getApp().getString(R.string.text_enable_gps_title, RunningApp.getApp().getString(R.string.app_name)),
        RunningApp.getApp().getString(R.string.text_enable_gps_description),
        R.drawable.ic_gps_permission);
  }
}
