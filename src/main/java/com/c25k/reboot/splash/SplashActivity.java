/*
 * Plays the skinned splash video while CountryDetectionManager finds out whether the user is in
 * the EU, then opens the next screen once both have finished. onCreate first sets the analytics
 * user properties and the alert and badge preferences. It then applies the stored skin before
 * starting the video, because the video and the background colour come from the current SkinData.
 * The video listeners and the country callback each set their own flag and call startApplication.
 * That method navigates only when both isVideoCompleted and isCountryCodeDetected are true, so
 * whichever finishes last triggers the move. A returning user who has accepted all consent terms
 * goes to the home screen; everyone else goes to the intro screen.
 */
package com.c25k.reboot.splash;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.consentManagement.CountryDetectionManager;
import com.c25k.reboot.firebase.FirebaseEventTracking;
import com.c25k.reboot.flurry.FlurryEventManager;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.moreApps.UtilsBadge;
import com.c25k.reboot.utils.ActivityNavigationManager;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();

    @BindView(R.id.rootSplash)
    ConstraintLayout root;
    @BindView(R.id.videoViewSplash)
    VideoView videoViewSplash;

    /**
     * Stays true until onCreate reads the stored IS_FIRST_LAUNCH flag, and startApplication uses
     * it to pick the next screen.
     */
    private boolean isFirstLaunch = true;
    /**
     * This flag and isVideoCompleted form the gate in startApplication. Each is set only from its
     * own callbacks and is never reset.
     */
    private boolean isCountryCodeDetected = false;
    private boolean isVideoCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        setupAnalyticsUserProperties();

        // The preference default is true, so an install with nothing stored counts as a first
        // launch.
        isFirstLaunch = SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.IS_FIRST_LAUNCH, true);
        if (isFirstLaunch) {
            // Alerts are off on the first launch
            SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_KEY_SHOW_ALERTS, false);
            UtilsBadge.clearBadge(this);
        } else {
            // Every later launch turns alerts back on and overwrites any value stored before.
            SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_KEY_SHOW_ALERTS, true);
        }
        // Always reset BADGE counter value to 0
        UtilsBadge.setBadge(this, 0);

        // The skin must be applied before playSplashVideo, which reads the video ID from the
        // current SkinData.
        setAppSkinColor();
        playSplashVideo();
        // Runs alongside the video, so its callback may arrive before or after the video ends.
        checkIfUserIsFromEU();
        getZenPowerDefaultList();
        getSharedSettingsData();
        startTipsAndConsentDataDownload();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryEventManager.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryEventManager.endSession(this);
    }

    /**
     * The stored skin type defaults to "LIGHT", and any value AppSkinManager does not recognise
     * also gives the light skin.
     */
    private void setAppSkinColor() {
        // Set user's theme color from shared preferences
        RunningApp.getApp().setAppSkinColor(SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SKIN_TYPE,
                "LIGHT"));
        // The background comes from the skin just applied, so a user on the dark skin sees the
        // dark splash colour around the video.
        root.setBackgroundColor(RunningApp.getApp().getSkinData().getSplashBackgroundColor());
    }

    private void checkIfUserIsFromEU() {
        CountryDetectionManager.isUserFromEU(this, new CountryDetectionManager.UserCountryDetectionListener() {
            @Override
            public void onCountryDetected(boolean isUserFromEU) {
                // Kept in a static field on BaseActivity so that later screens can read the result
                // without asking again.
                BaseActivity.isUserFromEU = isUserFromEU;
                // Outside the EU, all consent terms are marked accepted here, which is what later
                // lets startApplication send a returning user straight to the home screen.
                if (!isUserFromEU) //Ask consent only in EU
                    SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_ALL_CONSENT_MANAGEMENT_TERMS_ACCEPTED, true);
                isCountryCodeDetected = true;
                startApplication();
            }
        });
    }

    private void playSplashVideo() {
        Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" +
                RunningApp.getApp().getSkinData().getSplashVideo());
        if (videoUri != null) {
            // setAudioFocusRequest exists only from API 26. With AUDIOFOCUS_NONE the video does
            // not take audio focus, so audio already playing is not interrupted.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                videoViewSplash.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
            }
            videoViewSplash.setVideoURI(videoUri);
            // Puts the video surface above the activity window so that the video is drawn over the
            // layout.
            videoViewSplash.setZOrderOnTop(true);
            videoViewSplash.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Both silent and vibrate ringer modes count as silent here, and in those
                    // modes the video plays muted.
                    if (isPhoneInSilentMode())
                        mediaPlayer.setVolume(0, 0);
                }
            });
            videoViewSplash.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogService.log(TAG, "video completed");
                    isVideoCompleted = true;
                    startApplication();
                }
            });
            // A video that cannot be played counts as finished, so navigation does not wait for
            // the platform's error dialog.
            videoViewSplash.setOnErrorListener((mp, what, extra) -> {
                LogService.log(TAG, "video error " + what + " " + extra);
                isVideoCompleted = true;
                startApplication();
                // Returning true marks the error as handled, so VideoView does not also call the
                // completion listener for this error.
                return true;
            });
            videoViewSplash.start();
        } else {
            // With no video to wait for, its half of the gate is marked done at once, leaving only
            // country detection pending.
            isVideoCompleted = true;
            startApplication();
        }
    }

    /**
     * Silent and vibrate return true and normal returns false. A missing AudioManager or any other
     * mode also returns false, and then the video plays with sound.
     */
    private boolean isPhoneInSilentMode() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            switch (audio.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    return true;
                case AudioManager.RINGER_MODE_VIBRATE:
                    return true;
                case AudioManager.RINGER_MODE_NORMAL:
                    return false;
            }
        }

        return false;
    }

    private void startApplication() {
        LogService.log(TAG, "Start " + isVideoCompleted + " " + isCountryCodeDetected);
        // Both flags must be set. For example, if the video ends first, this call only logs, and
        // the country callback that arrives later makes the call that navigates.
        if (isVideoCompleted && isCountryCodeDetected) {
            // Home needs both a launch that is not the first and the stored consent flag. A first
            // launch always goes to the intro screen, even outside the EU where consent was just
            // marked accepted.
            if (!isFirstLaunch && SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_ALL_CONSENT_MANAGEMENT_TERMS_ACCEPTED, false)) {
                LogService.log(TAG, "Start Tips Screen if no first launch true");
                ActivityNavigationManager.startHomeScreen(this, true);
            } else {
                FlurryEventManager.logEvent(FlurryEventManager.FLURRY_LOG_EVENT_TIP_SCREEN_ON);
                ActivityNavigationManager.startIntroScreen(this);
            }
            // The splash is left for good; back from the next screen leaves the app.
            finish();
        }
    }

    /**
     * Sends two stored flags to Firebase Analytics as user properties with the string value "true"
     * or "false". Each defaults to false when nothing is stored.
     */
    private void setupAnalyticsUserProperties() {
        boolean isFinishWk1D3 = SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_USER_PROPERTY_FINISH_WK_1_D_3, false);
        FirebaseEventTracking.addFirebaseAnalyticsUserProperty(this, firebaseAnalytics, FirebaseEventTracking.EVENT_FINISH_WK_1_D_3, Boolean.toString(isFinishWk1D3));
        boolean isSubscriptionActivated = SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_KEY_ZEN_MUSIC_SUBSCRIPTION_ACTIVATED, false);
        FirebaseEventTracking.addFirebaseAnalyticsUserProperty(RunningApp.getApp(), firebaseAnalytics, FirebaseEventTracking.EVENT_MUSIC_SUBSCRIPTION_PURCHASED,
                String.valueOf(isSubscriptionActivated));
    }
}
