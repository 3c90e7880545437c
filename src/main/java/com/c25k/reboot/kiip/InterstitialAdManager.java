/*
 * Offers static hooks for ad setup, ad requests and consent updates; every body is empty, so calls
 * do nothing.
 */
package com.c25k.reboot.kiip;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

public class InterstitialAdManager {

    public static void initializeKiip() {

    }

    public static void initializeOgury() {

    }

    public static void requestNewOguryAd(Activity activity) {

    }

    public static void updateOguryConsent(FragmentActivity activity) {

    }
}
