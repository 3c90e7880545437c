/*
 * BaseActivity is a base screen that other activities extend to share analytics, billing, consent,
 * music, badge and location helpers. On creation it builds the analytics instance, a Facebook
 * callback manager and the billing manager, then applies SDK consent terms, which are applied
 * again on every resume. Purchase results come back through billingUpdateListener, which calls the
 * updateUi hook that subclasses can override. Static fields act as state shared across all screens
 * and are filled by background tasks started from the download helpers. Zen Power mixes are cached
 * in preferences and topped up to a fixed count, and the more-apps badge count is kept in a static
 * field that its getter can reset.
 */
package com.c25k.reboot.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.ad.AdActivity;
import com.c25k.reboot.billing.BillingManager;
import com.c25k.reboot.consentManagement.CompanyItem;
import com.c25k.reboot.consentManagement.ConsentItemsBuilder;
import com.c25k.reboot.consentManagement.SDKTermsSetupManager;
import com.c25k.reboot.database.models.Exercise;
import com.c25k.reboot.firebase.FirebaseEventTracking;
import com.c25k.reboot.moreApps.App;
import com.c25k.reboot.moreApps.BundlePage;
import com.c25k.reboot.moreApps.UtilsBadge;
import com.c25k.reboot.music.zenPowerMusic.GetZenMusicAllMixesAsyncTask;
import com.c25k.reboot.music.zenPowerMusic.SetupQuameVioUserId;
import com.c25k.reboot.music.zenPowerMusic.ZenPowerPlaylistPromoView;
import com.c25k.reboot.notification.GetNotificationSettingsAsyncTask;
import com.c25k.reboot.notification.NotificationSettingsData;
import com.c25k.reboot.rewardablevideo.RewardableVideoManager;
import com.c25k.reboot.sense.SenseManager;
import com.c25k.reboot.settings.utils.SettingsHelper;
import com.c25k.reboot.share.ShareActivity;
import com.c25k.reboot.share.GetShareSettingsTask;
import com.c25k.reboot.tips.GetTipsAndMoreAppsDataAsyncTask;
import com.c25k.reboot.utils.ActivityNavigationManager;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.NetworkConnectionManager;
import com.c25k.reboot.utils.PermissionUtils;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.utils.Utils;
import com.c25k.reboot.view.CustomAlertDialogBuilder;
import com.c25k.reboot.view.SimpleAlertDialogBuilder;
import com.c25k.reboot.workout.WorkoutServiceManager;
import com.c25k.reboot.workout.WorkoutUtils;
import com.facebook.CallbackManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.quamevio.sdk.models.Mix;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AdActivity {

    /**
     * Tag passed to every LogService call in this class.
     */
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Request code used when the system location settings screen is opened from checkGPS.
     */
    public static final int REQUEST_CODE_TURN_ON_GPS = 123;
    public static final int REQUEST_CODE_ENABLE_LOCATION = 124;

    /**
     * Number of Zen Power mixes the cache aims to hold; getZenPowerMyMixes fetches more only while
     * fewer than this are saved.
     */
    public static final int NR_OF_SAVED_MIXES = 10;
    public static NotificationSettingsData notificationSettingsData;
    /**
     * getConsentDataDownload replaces this list with the one the consent builder returns, so it
     * can become null if the builder passes null.
     */
    public static ArrayList<CompanyItem> companyItems = new ArrayList<>();
    public static ArrayList<App> apps = new ArrayList<>();
    public static ArrayList<BundlePage> bundlePages = new ArrayList<>();
    public static ArrayList<Location> locationsList = new ArrayList<>();

    private CustomAlertDialogBuilder alertDialog;

    public CallbackManager callbackManager;
    /**
     * Backing value for the badge; getMoreAppsAlertCount resets it to 0 whenever the "show_alerts"
     * preference is false.
     */
    private static int moreAppsAlertCount;
    public static String tip;
    public static String quote;
    public static WorkoutServiceManager workoutServiceManager;
    public static boolean sense360Active = false;
    public static boolean isUserFromEU = true;

    public FirebaseAnalytics firebaseAnalytics;
    public BillingManager billingManager;

    /**
     * True only between onResume and onPause, so callers can tell whether this screen is in the
     * foreground.
     */
    private boolean isVisible = false;

    /**
     * Set to true when a subscription flow is started; nothing in this class clears it.
     */
    public boolean isSubscriptionStartedNow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        callbackManager = CallbackManager.Factory.create();
        // Must run after firebaseAnalytics is assigned, because init receives that instance.
        initializeBillingManager();
        initSDKs();
        LogService.log(TAG, "oncreate called");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setScreenStatus();
        // Consent terms are applied on every resume as well as in onCreate.
        initSDKs();
        isVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    private void initSDKs() {
        SDKTermsSetupManager.setupFirebaseCrashlyticsTerms(this);
        SDKTermsSetupManager.setupFirebaseAnalyticsTerms(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to super; request codes such as REQUEST_CODE_TURN_ON_GPS get no handling
        // in this class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void initSense() {
        SenseManager.initSense(this, firebaseAnalytics);
    }

    public void requestNewRewardableVideoAd(boolean forceRequest) {
        // forceRequest skips all checks; otherwise a new ad is requested only for the non-pro app
        // when no rewarded video is already loaded.
        if (forceRequest || (!Utils.isProVersionOfTheApp() && !RewardableVideoManager.getInstance().isRewardedVideoAdReady())) {
            RewardableVideoManager.getInstance().requestRewardableVideo(this);
        }
    }

    private void initializeBillingManager() {
        // The null check keeps one manager per activity; restorePurchases clears the field first
        // to force a fresh one.
        if (billingManager == null) {
            billingManager = new BillingManager();
            billingManager.init(this, firebaseAnalytics, billingUpdateListener);
        }
    }

    /**
     * Being a field initializer, this listener exists from construction, so it is already non-null
     * when onCreate passes it to init.
     */
    public BillingManager.BillingUpdateListener billingUpdateListener = new BillingManager.BillingUpdateListener() {
        @Override
        public void onBillingClientSetupFinished() {
            LogService.log(TAG, "onBillingClientSetupFinished");
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // Any purchase update, whatever the list holds, just refreshes the screen through the
            // overridable hook.
            updateUi();
        }
    };

    /**
     * Empty hook; subclasses override it to redraw after purchases or a free unlock.
     */
    public void updateUi() {}

    public void purchasePro() {
        if (billingManager != null) {
            // The pro upgrade is a fixed one-time in-app product; nothing happens if billing isn't
            // set up.
            billingManager.initiatePurchaseFlow("upgrade_to_pro", BillingClient.SkuType.INAPP);
        }
    }

    public void purchaseInfiniteMusic(String SKU) {
        if (billingManager != null) {
            // The flag is set before the flow starts, so it stays true even if the user cancels
            // the purchase.
            isSubscriptionStartedNow = true;
            billingManager.initiatePurchaseFlow(SKU, BillingClient.SkuType.SUBS);
        }
    }

    public interface GPSPermissionListener {
        void onGPSEnabled();
        void cancelGPSEnable();
    }

    public void unlockWorkoutForFree() {
        // The unlock flag is stored first, then the billing manager is told to unlock pro and the
        // screen is refreshed.
        SharedPreferencesUtils.getInstance().set("is_unlocked", true);
        billingManager.unlockForPro(true);
        updateUi();
    }

    public interface RewardableVideoAdDialogManager {
        void onYesClicked();
        void onNoClicked();
    }

    public void showPromoScreen(boolean isCaloriesTracker, int currentItemPosition, boolean showLastExercise) {
        ActivityNavigationManager.startCaloriesDistanceUpgradeDialog(this, isCaloriesTracker, currentItemPosition, showLastExercise);
    }

    public void showPromoScreen(boolean isCaloriesTracker, int currentItemPosition) {
        // Shorthand that never asks the promo screen to show the last exercise.
        showPromoScreen(isCaloriesTracker, currentItemPosition, false);
    }

    /**
     * A new billing connection reports the purchases the store holds through
     * billingUpdateListener, which refreshes the screen.
     */
    public void restorePurchases() {
        if (billingManager != null) {
            billingManager.destroy();
            billingManager = null;
        }
        initializeBillingManager();
    }

    /**
     * No interstitial ad service is wired in, so the caller continues at once as if the ad was
     * closed.
     */
    public void showInterstitialAd(ShareActivity.InterstitialAdListener interstitialAdListener) {
        if (interstitialAdListener != null) {
            interstitialAdListener.onAdClosed();
        }
    }

    public void showZenPowerPromoScreen() {
        // The two plan buttons map to the monthly and annual subscription SKUs; closing the promo
        // does nothing here.
        ZenPowerPlaylistPromoView.setupZenPowerPlaylistPromo(this, new ZenPowerPlaylistPromoView.ZenPowerSubscriptionManager() {
            @Override
            public void subscribeToOneMonth() {
                purchaseInfiniteMusic("unlock_zen_power_playlist_one_month");
            }

            @Override
            public void subscribeToAnnual() {
                purchaseInfiniteMusic("unlock_zen_power_playlist_annual");
            }

            @Override
            public void onClose() {
            }
        });
    }

    public CustomAlertDialogBuilder getAlertDialog() {
        // Created lazily on first use and then reused for the life of the activity.
        if (alertDialog == null) {
            alertDialog = new CustomAlertDialogBuilder(this);
        }
        return alertDialog;
    }

    public void setScreenStatus() {
        SettingsHelper.setScreenAlwaysOn(this);
    }

    /**
     * A QuameVio user id is requested only when none is stored. Mixes are loaded whether that
     * request succeeds or fails.
     */
    public void getZenPowerDefaultList() {
        // A null default means "no stored id", which is what triggers the id request.
        if (SharedPreferencesUtils.getInstance().get("rmr_user_id", null) == null) {
            SetupQuameVioUserId.getQuameVioUserId(this, new SetupQuameVioUserId.RMRUserIDManager() {
                @Override
                public void onSetupUserId() {
                    getZenPowerMyMixes();
                }

                @Override
                public void onSetupUserIdError() {
                    getZenPowerMyMixes();
                }
            });
        } else {
            getZenPowerMyMixes();
        }
    }

    public void getSharedSettingsData() {
        // Both tasks run independently; share settings only log on completion and the notification
        // settings task result is not handled here.
        GetShareSettingsTask getShareSettingsTask = new GetShareSettingsTask(() -> LogService.log(TAG, "sharedSettingsDataLoaded"));
        getShareSettingsTask.execute();
        new GetNotificationSettingsAsyncTask("https://www.app-config.example/config/Android_Running_Apps_App_Settings.plist").execute();
    }

    private void getZenPowerMyMixes() {
        ArrayList<Mix> savedZenMixes = SharedPreferencesUtils.getInstance().getZenMusicMixes(this);        //get from settings
        // Fetches when nothing is cached or fewer than 10 mixes are saved; with 10 or more saved
        // the method does nothing.
        if (savedZenMixes == null || savedZenMixes.isEmpty() || savedZenMixes.size() < NR_OF_SAVED_MIXES) {
            //get my zen playlist mixes
            GetZenMusicAllMixesAsyncTask zenMusicMyMixesAsyncTask = new GetZenMusicAllMixesAsyncTask(mixes -> {
                // The saved list captured before the fetch is passed along so new mixes are
                // appended to it rather than replacing it.
                saveMixes(savedZenMixes, mixes);
                LogService.log(TAG, "zenPowerMixesLoaded");
            });
            zenMusicMyMixesAsyncTask.execute();
        }
    }

    /**
     * Tops the saved list up to NR_OF_SAVED_MIXES, taking mixes in order from index 0. With 7
     * saved, mixes 0, 1 and 2 are appended; fewer fetched mixes than missing are all appended.
     * With no saved list, every fetched mix is stored, whatever the count.
     */
    private void saveMixes(ArrayList<Mix> savedMixes, ArrayList<Mix> mixes) {
        int i = 0;
        if (savedMixes != null) {
            // k starts at the saved count and i at the first fetched mix, so the loop stops at
            // whichever runs out first: the 10-item cap or the fetched list.
            for (int k = savedMixes.size(); k < NR_OF_SAVED_MIXES && i < mixes.size(); k++) {
                savedMixes.add(mixes.get(i));
                i++;
            }
        } else {
            // With no cached list, the fetched mixes are copied into a new list and nothing caps
            // them at 10.
            savedMixes = new ArrayList<>(mixes);
        }

        // The topped-up or new list is written back in one call.
        SharedPreferencesUtils.getInstance().saveZenMusicMixes(this, savedMixes);
        LogService.log(TAG, "Zen Power Mixes saved.");
    }

    public void startTipsAndConsentDataDownload() {
        // Both downloads start only when a connection is found; on a connection error nothing is
        // retried.
        NetworkConnectionManager.checkNetworkConnection(new NetworkConnectionManager.InternetAvailableListener() {
            @Override
            public void onConnectionAvailable() {
                getTipsAndMoreAppsData();
                getConsentDataDownload();
            }

            @Override
            public void onConnectionError() {

            }
        });
    }

    private void getConsentDataDownload() {
        ConsentItemsBuilder.getConsentManagementItemsList(this, companyItems -> {
            if (companyItems != null && !companyItems.isEmpty()) {
                // Only the last item is checked; view type 2 there means the location entry is
                // already present.
                CompanyItem item = companyItems.get(companyItems.size()-1);
                // append the location item unless the list already ends with one
                if (item.getViewType() != 2) {
                    companyItems.add(ConsentItemsBuilder.buildLocationItem());
                }
            }
            // The assignment runs even for a null or empty list, replacing the shared list either
            // way.
            BaseActivity.companyItems = companyItems;
        });
    }

    private void getTipsAndMoreAppsData() {
        //get daily tips
        GetTipsAndMoreAppsDataAsyncTask getTipsAndMoreAppsDataAsyncTask = new GetTipsAndMoreAppsDataAsyncTask(BaseActivity::setFitnessPlansAlertCount);
        getTipsAndMoreAppsDataAsyncTask.execute();
    }

    /**
     * Get more apps alert count.
     *
     * @return more apps alert count
     */
    public static int getMoreAppsAlertCount() {
        // With "show_alerts" false, a stored count of 5 is zeroed, the badge is set to 0 and then
        // cleared, and 0 is returned.
        if (!SharedPreferencesUtils.getInstance().get("show_alerts", false) || moreAppsAlertCount == 0) {
            moreAppsAlertCount = 0;
        }
        // The badge is refreshed on every read, not only when the count changes.
        UtilsBadge.setBadge(RunningApp.getApp(), moreAppsAlertCount);
        if (moreAppsAlertCount == 0) {
            UtilsBadge.clearBadge(RunningApp.getApp());
        }
        return moreAppsAlertCount;
    }

    public static void setMoreAppsAlertCount(int moreAppsAlertCount) {
        // Same effect as setFitnessPlansAlertCount.
        setFitnessPlansAlertCount(moreAppsAlertCount);
    }

    /**
     * Set more apps alert count.
     * @param moreAppsAlertCount more apps alert count
     */
    public static void setFitnessPlansAlertCount(int moreAppsAlertCount) {
        LogService.log(TAG, "Set More Apps Alert Count: " + moreAppsAlertCount);
        // The value is stored and shown on the badge, then the logging call reads it through the
        // getter, which may reset it to 0 and clear the badge when alerts are off.
        BaseActivity.moreAppsAlertCount = moreAppsAlertCount;
        UtilsBadge.setBadge(RunningApp.getApp(), moreAppsAlertCount);
        LogService.log(TAG, "Get More Apps Alert Count: " + getMoreAppsAlertCount());
    }

    public void trackEvent(String category, String event) {
        // A single space is sent as the third tracking argument.
        FirebaseEventTracking.trackEvent(this, category, event, " ");
    }

    public void trackExerciseEvent(Exercise exercise, boolean userFinishedExercise) {
        // Week 1 day 3 and every later exercise.
        if (exercise != null && ((exercise.getWeek() == 1 && exercise.getDay() >= 3) || exercise.getWeek() > 1)) {
            SharedPreferencesUtils.getInstance().set("finish_week_1_day_3", userFinishedExercise);
            // The user property is read back from preferences just after being set, so it is
            // "true" or "false" as a string.
            FirebaseEventTracking.addFirebaseAnalyticsUserProperty(this, FirebaseAnalytics.getInstance(this), "finish_week_1_day_3", Boolean.toString(SharedPreferencesUtils.getInstance().get("finish_week_1_day_3", false)));
        }
    }

    //Location permissions
    public void checkLocationPermissions(PermissionUtils.PermissionListener permissionListener) {
        // Asks for fine location; the outcome goes to permissionListener under
        // REQUEST_CODE_LOCATION_PERMISSION.
        PermissionUtils.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, PermissionUtils.REQUEST_CODE_LOCATION_PERMISSION, permissionListener);
    }

    public boolean isGPSEnabled() {
        LocationManager localLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as GPS off.
        if (localLocationManager != null) {
            return localLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    public void checkGPS(GPSPermissionListener gpsPermissionListener) {
        if (isGPSEnabled()) {
            // When GPS is already on, the listener is called at once; otherwise the user is shown
            // a dialog.
            gpsPermissionListener.onGPSEnabled();
        } else {
            WorkoutUtils.showEnableGPSDialog(this, new WorkoutUtils.GPSStatusListener() {
                @Override
                public void turnOn() {
                    Intent gpsSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Opens the system location settings; nothing in this class calls
                    // gpsPermissionListener when that screen returns.
                    startActivityForResult(gpsSettingIntent, REQUEST_CODE_TURN_ON_GPS);
                }

                @Override
                public void cancel() {
                    gpsPermissionListener.cancelGPSEnable();
                }
            });
        }
    }

    public void trackGPSStateFirebaseEvent() {
        LocationManager localLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (localLocationManager != null && localLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            FirebaseEventTracking.trackEvent(this, "gps_track_enable", "enabled", " ");
            // X-Mode terms are set up only when GPS is on at the moment of tracking.
            SDKTermsSetupManager.setupXModeTerms(getApplication());
        } else {
            FirebaseEventTracking.trackEvent(this, "gps_track_enable", "disabled", " ");
        }
    }

    public boolean canCloseRealm(Realm realm) {
        // True only when a realm is given and this thread holds more than one open instance for
        // the app configuration, so closing one leaves another open.
        return realm != null && (Realm.getLocalInstanceCount(RunningApp.getApp().getRealmConfiguration()) > 1);
    }

    public void showRewardableVideoDialog(RewardableVideoAdDialogManager dialogManager) {
        // The "shown" event is tracked before the dialog appears; title and message come from
        // preferences, with string resources as fallback.
        trackFirebaseRewardableVideoEvent("GoogleRewardableVideoAd_Alert_Shown");
        SimpleAlertDialogBuilder.showAlertDialog(BaseActivity.this,
                SharedPreferencesUtils.getInstance().get(
                        "track_stats_for_free_title",
                        getString(R.string.text_rewardable_video_track_your_stats)),
                SharedPreferencesUtils.getInstance().get(
                        "track_stats_for_free_message",
                        getString(R.string.text_rewardable_video_message)),
                getString(R.string.yes),
                getString(R.string.no),
                (dialog, which) -> {
                    trackFirebaseRewardableVideoEvent("GoogleRewardableVideoAd_Alert_Yes");
                    // A null dialogManager is allowed; the Yes and No events are still tracked.
                    if (dialogManager != null) {
                        dialogManager.onYesClicked();
                    }
                }, (dialog, which) -> {
                    trackFirebaseRewardableVideoEvent("GoogleRewardableVideoAd_Alert_No");
                    if (dialogManager != null) {
                        dialogManager.onNoClicked();
                    }
                });
    }

    public void trackFirebaseRewardableVideoEvent(String event) {
        // Event name only; both detail arguments are empty strings.
        FirebaseEventTracking.trackEvent(this, event, "", "");
    }

    public void handleDynamicLink() {
        // Reads any dynamic link from the launching intent; listeners tied to the activity are
        // removed when it stops.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    LogService.log("DYNAMIC_LINK", "success");
                    // Null data means the intent carried no dynamic link, so only "success" is
                    // logged.
                    if(pendingDynamicLinkData!=null){           //deep link not null
                        LogService.log("DYNAMIC_LINK", "success  "+pendingDynamicLinkData.getLink());
                    }
                })
                .addOnFailureListener(this,e->{
                    // Failures are logged only; the caller is not told.
                    LogService.log("DYNAMIC_LINK","onFailure  "+ e.getLocalizedMessage());
                });
    }
}
