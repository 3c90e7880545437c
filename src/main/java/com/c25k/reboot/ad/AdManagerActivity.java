/*
 * Keeps at most one banner per screen. initAd records the container; loadAdView builds the banner
 * into it on the first call and requests an ad on every call; removeAdView detaches and destroys
 * it. The screen's onPause and onResume are passed on to the banner, and onDestroy removes it. A
 * subclass must call initAd before loadAdView, or no banner appears.
 */
package com.c25k.reboot.ad;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.utils.LogService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A screen with a banner ad at the bottom: the banner lives in the container given to initAd and
 * follows the screen's pause, resume and destroy.
 */
public class AdManagerActivity extends BaseActivity {

    private static final String TAG = AdManagerActivity.class.getSimpleName();

    /**
     * Google's published test unit for banners.
     */
    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";

    private FrameLayout adContainer;
    private AdView adView;

    public void initAd(FrameLayout adContainer) {
        this.adContainer = adContainer;
    }

    /**
     * Creates the banner in the container on first use and requests an ad for it.
     */
    public void loadAdView() {
        if (adContainer == null) {
            LogService.log(TAG, "loadAdView: initAd was not called");
            return;
        }
        // The banner is built and added only once. Later calls reuse it and only request a fresh
        // ad, so the container never holds two banners.
        if (adView == null) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(BANNER_AD_UNIT_ID);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    LogService.log(TAG, "banner failed to load: " + errorCode);
                }

                @Override
                public void onAdLoaded() {
                    LogService.log(TAG, "banner loaded");
                }
            });
            adContainer.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The banner is taken out of the container before it is destroyed, and the field is then
     * nulled, so a later loadAdView builds a new banner in the same container.
     */
    public void removeAdView() {
        if (adView != null) {
            if (adContainer != null) {
                adContainer.removeView(adView);
            }
            adView.destroy();
            adView = null;
        }
    }

    @Override
    protected void onPause() {
        // The banner pauses before the screen does and resumes after it, so it does not run while
        // the screen is paused.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy, while the screen still exists.
        removeAdView();
        super.onDestroy();
    }
}
