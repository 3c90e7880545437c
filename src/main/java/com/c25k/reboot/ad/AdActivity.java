package com.c25k.reboot.ad;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.Utils;
import com.google.android.gms.ads.MobileAds;

/**
 * Base of every screen: starts the mobile ads SDK once, for users without the pro upgrade.
 */
public class AdActivity extends AppCompatActivity {

    private static final String TAG = AdActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Utils.isProVersionOfTheApp() && !MobileAds.isInitialized()) {
            MobileAds.initialize(getApplicationContext());
            LogService.log(TAG, "mobile ads initialized");
        }
    }
}
