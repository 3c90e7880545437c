/*
 * Wraps one Mobile Ads rewarded video instance in a lazily created singleton that is also that
 * ad's listener. requestRewardableVideo gets the ad for an activity, registers this manager and
 * starts a load. displayVideoAd stores the caller's listener and shows the ad only if it is
 * loaded. The SDK's open, reward and close callbacks are passed on to that stored listener, which
 * is cleared on close and on destroy, so each show needs a listener passed again. The pause,
 * resume and destroy calls forward activity lifecycle to the ad and do nothing before the first
 * request.
 */
package com.c25k.reboot.rewardablevideo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardableVideoManager implements RewardedVideoAdListener {
    /**
     * Tag used for every Log.d call in this class.
     */
    private String TAG = RewardableVideoManager.class.getSimpleName();

    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     */
    private static RewardableVideoManager instance;

    /**
     * Null until requestRewardableVideo runs; every method checks for null, so calls made before
     * that are no-ops.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Ad unit id sent with every load request.
     */
    private String REWARDABLE_VIDEO_AD_TEST_ID = "ca-app-pub-3940256099942544/5224354917";

    /**
     * Set by displayVideoAd and cleared after a close or a destroy; while it is null, SDK
     * callbacks are only logged.
     */
    private RewardedVideoListener rewardedVideoListener;

    private RewardableVideoManager() {

    }

    /**
     * Synchronized so two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized RewardableVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardableVideoManager();
        }
        return instance;
    }


    // Use an activity context to get the rewarded video instance.
    public void requestRewardableVideo(Activity context) {
        // Each call replaces the stored ad reference with the one returned for this activity.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);

        // The listener is registered before loading so the load and every later callback reach
        // this manager.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

    }

    /**
     * True only when an ad has been requested and has finished loading; false before any request
     * or while a load is pending.
     */
    public boolean isRewardedVideoAdReady() {
        boolean isReady = false;

        if (mRewardedVideoAd != null) {
            if (mRewardedVideoAd.isLoaded()) {
                isReady = true;
            }
        }

        Log.d(TAG, "isRewardedVideoAdReady() called " + isReady);

        return isReady;
    }

    private void loadRewardedVideoAd() {
        if (mRewardedVideoAd != null) {
            // Sends a default request with no extra targeting.
            mRewardedVideoAd.loadAd(REWARDABLE_VIDEO_AD_TEST_ID, new AdRequest.Builder().build());
        }
    }


    /**
     * Shows the ad when one is loaded. The listener is stored even when no ad is loaded yet, so it
     * receives any later close or reward callback.
     */
    public void displayVideoAd(RewardedVideoListener rewardedVideoListener) {
        this.rewardedVideoListener = rewardedVideoListener;

        // When no ad is loaded, nothing is shown here and the stored listener waits for later
        // callbacks.
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    public void resumeVideoAd(Context context) {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(context);
        }
    }

    public void pauseVideoAd(Context context) {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(context);
        }
    }

    public void destroyVideoAd(Context context) {
        // Cleared before destroying so no callback reaches the caller afterwards.
        rewardedVideoListener = null;
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(context);
        }
    }


    @Override
    public void onRewardedVideoAdLoaded() {
        Log.d(TAG, "onRewardedVideoAdLoaded() called");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d(TAG, "onRewardedVideoAdOpened() called");
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onVideoOpened();
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.d(TAG, "onRewardedVideoStarted() called");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.d(TAG, "onRewardedVideoAdClosed() called");

        if (rewardedVideoListener != null) {
            rewardedVideoListener.onVideoClosed();
        }
        // Cleared after forwarding so the next ad's callbacks do not reach this caller.
        rewardedVideoListener = null;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward's type and amount are only logged; the listener gets a call with no
        // arguments.
        Log.d(TAG, "onRewarded() called with: rewardItem = [" + rewardItem + "]");

        if (rewardedVideoListener != null) {
            rewardedVideoListener.onVideoRewarded();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.d(TAG, "onRewardedVideoAdLeftApplication() called");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // The error code is only logged; the caller's listener is not notified.
        Log.d(TAG, "onRewardedVideoAdFailedToLoad() called with: i = [" + i + "]");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.d(TAG, "onRewardedVideoCompleted() called");
    }

    /**
     * Callbacks a caller implements; onVideoOpened has an empty default, so only reward and close
     * must be written.
     */
    public interface RewardedVideoListener {
        void onVideoRewarded();

        void onVideoClosed();

        default void onVideoOpened() {
        }
    }


}
