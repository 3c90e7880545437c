package com.c25k.reboot;

import android.app.Application;

import com.c25k.reboot.config.Config;
import com.c25k.reboot.consentManagement.SDKTermsSetupManager;
import com.c25k.reboot.skin.AppSkinManager;
import com.c25k.reboot.skin.SkinData;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.quamevio.sdk.Rocker;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The application: holds the one instance every screen reaches through getApp(), the light and
 * dark skins, the Realm configuration and the music service client.
 */
public class RunningApp extends Application {

    private static final String TAG = RunningApp.class.getSimpleName();
    private static final String SKIN_TYPE_LIGHT = "LIGHT";

    private static RunningApp app;

    private AppSkinManager appSkinManager;
    private SkinData skinData;
    private String currentSkinType;
    private RealmConfiguration realmConfiguration;
    private Rocker rocker;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // The skins resolve their colours through getApp(), so they are built after it is set.
        appSkinManager = new AppSkinManager();
        appSkinManager.initializeSkins();
        getSkinData();
        getRealmConfiguration();
        // Each SDK starts only when the user's consent allows it.
        SDKTermsSetupManager.setupFacebook(this);
        SDKTermsSetupManager.setupAppsFlyer(this);
        LogService.log(TAG, "onCreate() done");
    }

    public static RunningApp getApp() {
        return app;
    }

    /**
     * The skin of the SKIN_TYPE preference ("LIGHT" or "DARK"). The preference is read on every
     * call, so a change of it shows on the next draw.
     */
    public SkinData getSkinData() {
        String skinType = SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SKIN_TYPE, SKIN_TYPE_LIGHT);
        if (skinData == null || !skinType.equals(currentSkinType)) {
            currentSkinType = skinType;
            skinData = appSkinManager.getSkinColor(skinType);
        }
        return skinData;
    }

    /**
     * Makes skinType ("LIGHT" or "DARK") the app's skin; it is kept in the SKIN_TYPE preference.
     */
    public void setAppSkinColor(String skinType) {
        String type = skinType == null ? SKIN_TYPE_LIGHT : skinType;
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SKIN_TYPE, type);
        currentSkinType = type;
        skinData = appSkinManager.getSkinColor(type);
    }

    /**
     * Built once; also made Realm's default configuration, so Realm.getDefaultInstance() opens the
     * same database.
     */
    public RealmConfiguration getRealmConfiguration() {
        if (realmConfiguration == null) {
            Realm.init(this);
            realmConfiguration = new RealmConfiguration.Builder()
                    .name(Config.REALM_DATABASE_NAME)
                    .build();
            Realm.setDefaultConfiguration(realmConfiguration);
        }
        return realmConfiguration;
    }

    public Rocker getRocker() {
        if (rocker == null) {
            rocker = new Rocker(this);
        }
        return rocker;
    }
}
