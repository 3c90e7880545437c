/*
 * Wraps one BillingClient per screen. init builds the client and connects; once the store answers
 * OK, it tells the listener that setup finished, then asks for product details and owned
 * purchases. Every store call goes through executeServiceRequest, which runs it at once when
 * connected, or reconnects first and runs it only if the new connection answers OK. Owned
 * purchases update the static pro flag and the subscription preference. New purchases reach
 * purchasesUpdatedListener, which records each one through handlePurchase before passing the list
 * on. destroy ends the connection and drops the screen and listener, after which requests are
 * ignored.
 */
package com.c25k.reboot.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.c25k.reboot.consentManagement.SDKTermsSetupManager;
import com.c25k.reboot.firebase.FirebaseEventTracking;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Talks to the store for one screen: reads what the user owns, starts purchases and tells the
 * screen when its purchases change. What the user owns is kept for the whole process and read
 * through isProVersion().
 */
public class BillingManager {

    private static final String TAG = BillingManager.class.getSimpleName();

    public static final String SKU_UPGRADE_TO_PRO = "upgrade_to_pro";
    public static final String SKU_ZEN_POWER_ONE_MONTH = "unlock_zen_power_playlist_one_month";
    public static final String SKU_ZEN_POWER_ANNUAL = "unlock_zen_power_playlist_annual";

    /**
     * The pro upgrade as the store last reported it.
     */
    private static boolean isProPurchased = false;

    /**
     * Pro features lent for the current workout after a rewarded video; kept in memory only and
     * given back with unlockForPro(false).
     */
    private static boolean isUnlockedForFree = false;

    /**
     * Filled asynchronously by querySkuDetails and keyed by SKU. handlePurchase reads prices from
     * it, so a purchase made before the details arrive is tracked with an empty price and without
     * Facebook or AppsFlyer events.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    private BaseActivity activity;
    private FirebaseAnalytics firebaseAnalytics;
    private BillingUpdateListener billingUpdateListener;
    private BillingClient billingClient;
    /**
     * Set by the connection callbacks. It turns false after a disconnect, so the next request
     * reconnects first.
     */
    private boolean isServiceConnected;

    public interface BillingUpdateListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    /**
     * True while the user owns the pro upgrade, or while pro features are lent for a workout.
     */
    public static boolean isProVersion() {
        return isProPurchased || isUnlockedForFree;
    }

    public void init(BaseActivity activity, FirebaseAnalytics firebaseAnalytics, BillingUpdateListener billingUpdateListener) {
        this.activity = activity;
        this.firebaseAnalytics = firebaseAnalytics;
        this.billingUpdateListener = billingUpdateListener;
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).build();
        // The listener hears that setup finished before the queries are issued; onPurchasesUpdated
        // comes only later, from inside queryPurchases.
        startServiceConnection(() -> {
            if (this.billingUpdateListener != null) {
                this.billingUpdateListener.onBillingClientSetupFinished();
            }
            querySkuDetails();
            queryPurchases();
        });
    }

    private void startServiceConnection(final Runnable onConnected) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                LogService.log(TAG, "onBillingSetupFinished: " + responseCode);
                // Any other answer leaves the flag false and drops onConnected, so a request
                // waiting on this connection never runs.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    isServiceConnected = true;
                    if (onConnected != null) {
                        onConnected.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogService.log(TAG, "onBillingServiceDisconnected");
                isServiceConnected = false;
            }
        });
    }

    /**
     * After destroy the client is null, and every request is silently skipped.
     */
    private void executeServiceRequest(Runnable request) {
        if (billingClient == null) {
            return;
        }
        if (isServiceConnected) {
            request.run();
        } else {
            // The request becomes the callback of a new connection, so it runs only after a
            // successful setup.
            startServiceConnection(request);
        }
    }

    /**
     * Starts the store's purchase screen for the SKU; the outcome comes back through the
     * listener.
     */
    public void initiatePurchaseFlow(final String sku, final String skuType) {
        executeServiceRequest(() -> {
            LogService.log(TAG, "initiatePurchaseFlow: " + sku + " (" + skuType + ")");
            BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku).setType(skuType).build();
            // This only opens the store's screen. The result of the purchase arrives later in
            // purchasesUpdatedListener.
            int responseCode = billingClient.launchBillingFlow(activity, params);
            if (responseCode != BillingClient.BillingResponse.OK) {
                LogService.log(TAG, "initiatePurchaseFlow: store answered " + responseCode);
            }
        });
    }

    /**
     * Lends (true) or gives back (false) the pro features for the current workout.
     */
    public void unlockForPro(boolean isUnlocked) {
        // Only the lent flag changes; isProPurchased stays as the store last reported it. The flag
        // is static, so it holds for every manager in the process.
        isUnlockedForFree = isUnlocked;
    }

    public void destroy() {
        // endConnection is called only on a ready client, but the fields are cleared either way,
        // so late callbacks find no screen or listener.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
        billingClient = null;
        isServiceConnected = false;
        activity = null;
        billingUpdateListener = null;
    }

    /**
     * Reads what the user owns of both kinds and tells the screen.
     */
    private void queryPurchases() {
        executeServiceRequest(() -> {
            List<Purchase> owned = new ArrayList<>();
            Purchase.PurchasesResult inAppResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            Purchase.PurchasesResult subsResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            // A failed query leaves the previous pro flag and preference unchanged and adds
            // nothing of that kind to the list.
            if (inAppResult.getResponseCode() == BillingClient.BillingResponse.OK) {
                List<Purchase> inApp = inAppResult.getPurchasesList() != null ? inAppResult.getPurchasesList() : new ArrayList<>();
                // A successful answer replaces the flag, so it becomes false when the upgrade is
                // no longer listed.
                isProPurchased = containsSku(inApp, SKU_UPGRADE_TO_PRO);
                owned.addAll(inApp);
            }
            if (subsResult.getResponseCode() == BillingClient.BillingResponse.OK) {
                List<Purchase> subs = subsResult.getPurchasesList() != null ? subsResult.getPurchasesList() : new ArrayList<>();
                // Either subscription length turns the preference on; a successful answer listing
                // neither turns it off.
                SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_KEY_ZEN_MUSIC_SUBSCRIPTION_ACTIVATED,
                        containsSku(subs, SKU_ZEN_POWER_ONE_MONTH) || containsSku(subs, SKU_ZEN_POWER_ANNUAL));
                owned.addAll(subs);
            }
            LogService.log(TAG, "queryPurchases: pro " + isProPurchased + ", " + owned.size() + " purchases");
            if (billingUpdateListener != null) {
                billingUpdateListener.onPurchasesUpdated(owned);
            }
        });
    }

    private void querySkuDetails() {
        executeServiceRequest(() -> {
            querySkuDetails(BillingClient.SkuType.INAPP, Arrays.asList(SKU_UPGRADE_TO_PRO));
            querySkuDetails(BillingClient.SkuType.SUBS, Arrays.asList(SKU_ZEN_POWER_ONE_MONTH, SKU_ZEN_POWER_ANNUAL));
        });
    }

    private void querySkuDetails(String skuType, List<String> skus) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build();
        // Both kinds of product land in the same map, so the logged count is the total known so
        // far.
        billingClient.querySkuDetailsAsync(params, (responseCode, skuDetailsList) -> {
            if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                }
            }
            LogService.log(TAG, "querySkuDetails " + skuType + ": " + responseCode + ", " + skuDetailsMap.size() + " known");
        });
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener = (responseCode, purchases) -> {
        LogService.log(TAG, "onPurchasesUpdated: " + responseCode);
        // Only an OK answer that carries a list records purchases. Every other answer except
        // ITEM_ALREADY_OWNED is only logged.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            if (billingUpdateListener != null) {
                billingUpdateListener.onPurchasesUpdated(purchases);
            }
        } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            // The store knows of a purchase this process has not read yet.
            queryPurchases();
        }
    };

    /**
     * Records a new purchase and reports it to the analytics the user agreed to.
     */
    private void handlePurchase(Purchase purchase) {
        String sku = purchase.getSku();
        // The pro flag is only set here; only a successful queryPurchases can clear it.
        if (SKU_UPGRADE_TO_PRO.equals(sku)) {
            isProPurchased = true;
        } else if (SKU_ZEN_POWER_ONE_MONTH.equals(sku) || SKU_ZEN_POWER_ANNUAL.equals(sku)) {
            SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_KEY_ZEN_MUSIC_SUBSCRIPTION_ACTIVATED, true);
            if (activity != null) {
                FirebaseEventTracking.addFirebaseAnalyticsUserProperty(activity, firebaseAnalytics,
                        FirebaseEventTracking.EVENT_MUSIC_SUBSCRIPTION_PURCHASED, String.valueOf(true));
            }
        }
        // Without a screen, as after destroy, the flag and preference still change but nothing is
        // tracked.
        if (activity == null) {
            return;
        }
        SkuDetails skuDetails = skuDetailsMap.get(sku);
        // Unknown details give an empty price, which trackEvent leaves out of the event.
        String price = skuDetails != null ? skuDetails.getPrice() : "";
        FirebaseEventTracking.trackEvent(activity, FirebaseEventTracking.CATEGORY_PURCHASE, sku, price);
        // The Facebook and AppsFlyer purchase events are sent only when the product's price is
        // known.
        if (skuDetails != null) {
            SDKTermsSetupManager.trackFacebookEvent(activity, skuDetails);
            SDKTermsSetupManager.trackAppsFlyerEvent(activity, skuDetails);
        }
    }

    /**
     * A linear scan by SKU; an empty list gives false.
     */
    private static boolean containsSku(List<Purchase> purchases, String sku) {
        for (Purchase purchase : purchases) {
            if (sku.equals(purchase.getSku())) {
                return true;
            }
        }
        return false;
    }
}
