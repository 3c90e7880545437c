/*
 * Runs the app's main screen: a persistent main fragment, four tab panels that open and close over
 * it (music, settings, forum, more apps), a press-and-hold lock overlay, and a Google Fitness API
 * client. onCreate wires the tab buttons, copies completed exercises from a legacy XML file into
 * the database, and attaches the main fragment. onStart and onResume connect the fitness client
 * and start background tasks that fetch music popup config and the more-apps plist into static
 * fields other screens read. current_tab records the open panel, so each show method acts as a
 * toggle and onBackPressed closes whichever panel is open. The lock overlay is a chain: the main
 * fragment calls initAnim and then startLockScreenAnim, animation listeners arm a touch handler,
 * and a long enough hold hands the lock back to the fragment.
 */
package com.c25k2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c25k2.database.DatabaseManager;
import com.c25k2.database.Exercise;
import com.c25k2.database.Workout;
import com.c25k2.fragments.BaseFragment;
import com.c25k2.fragments.ForumFragment;
import com.c25k2.fragments.MainFragment;
import com.c25k2.fragments.MoreAppsFragment;
import com.c25k2.fragments.MusicFragment;
import com.c25k2.fragments.SettingsFragment;
import com.c25k2.gdprConsent.CompanyItem;
import com.c25k2.gdprConsent.SDKTermsSetupManager;
import com.c25k2.iab.BillingActivity;
import com.c25k2.more_apps.BundlePage;
import com.c25k2.more_apps.MoreAppsManager;
import com.c25k2.more_apps.UtilsBadge;
import com.c25k2.more_apps.UtilsMoreApps;
import com.c25k2.music_popup.MusicPopup;
import com.c25k2.skins.SkinsManager;
import com.c25k2.utils.App;
import com.c25k2.utils.BitmapManager;
import com.c25k2.utils.C25kLog;
import com.c25k2.utils.Config;
import com.c25k2.utils.CustomTranslateAnimation;
import com.c25k2.utils.ICloseForumManager;
import com.c25k2.utils.IPermissionManager;
import com.c25k2.utils.LockCircle;
import com.c25k2.utils.LockCircleAnimation;
import com.c25k2.utils.OnClickListenerWithSound;
import com.c25k2.utils.PermissionUtils;
import com.c25k2.utils.Settings;
import com.c25k2.utils.TipsDialog;
import com.c25k2.utils.Utils;
import com.enrique.stackblur.StackBlurManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.firebase.iid.FirebaseInstanceId;
import com.plist.xml.parser.Array;
import com.plist.xml.parser.Dict;
import com.plist.xml.parser.MyString;
import com.plist.xml.parser.PList;
import com.plist.xml.parser.PListXMLHandler;
import com.plist.xml.parser.PListXMLParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.core.Persister;

/**
 * Purchase calls and updateUI come from BillingActivity. The permission and GoogleApiClient
 * callback interfaces are implemented here and registered on mClient in buildFitnessClient.
 * onDestroy unregisters them.
 */
public class MainActivity extends BillingActivity implements ActivityCompat.OnRequestPermissionsResultCallback, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Log tag shared by the fitness connection messages in onConnectionFailed and
     * onConnectionSuspended.
     */
    private static final  String        TAG                             = "Google Fit";
    /**
     * Bundle key that carries authInProgress across recreation. A resolution dialog that is still
     * open is then not launched a second time by the new instance.
     */
    private static final  String        AUTH_PENDING                    = "auth_state_pending";
    /**
     * Static, so the list outlives a single activity instance. LoadMoreAppsAsyncTask replaces it
     * wholesale rather than mutating it. Until that task finishes it is empty, which blocks the
     * tips dialog in onCreate.
     */
    public static         ArrayList<App> apps                            = new ArrayList<>();
    /**
     * Replaced wholesale by LoadMoreAppsAsyncTask, together with apps. It is handed to the
     * more-apps panel each time that panel opens.
     */
    public static         ArrayList<BundlePage>  bundlePages             = new ArrayList<>();
    public static         ArrayList<CompanyItem> companyItems            = new ArrayList<>();
    /**
     * Tab ids compared against current_tab. 0 means no panel is open, so none of these ids may be
     * 0.
     */
    private static final  int                    FORUM_TAB               = 3;
    private static final  int                    MORE_APPS_TAB           = 4;
    private static final  int                    MUSIC_TAB               = 1;
    private static final  int                    SETTINGS_TAB            = 2;
    private static final  int                    REQUEST_FOR_LOCATION    = 0;
    /**
     * Request code passed to startResolutionForResult and matched in onActivityResult to finish
     * the fitness sign-in.
     */
    private static final  int                    REQUEST_OAUTH           = 9354;
    /**
     * Set only by GetMusicPopupsAsyncTask, when entry "1" of the response has state 1.
     */
    public static         MusicPopup             musicPopup1             = null;
    public static         MusicPopup             musicPopup2             = null;
    /**
     * Turned on together with musicPopup1, then forced off again when that entry's isRmr field is
     * "1".
     */
    public static         boolean                musicPopup1Visibility   = false;
    public static         boolean                musicPopup2Visibility   = false;
    /**
     * Reset to false on every onCreate.
     */
    public static         boolean                sense360Active          = false;
    /**
     * Sum of new apps and new bundle pages from the last plist load. It drives the red bubble text
     * and the launcher badge. LoadMoreAppsAsyncTask writes it from a background thread.
     */
    public static         int                    MORE_APPS_ALERTS_COUNT  = 0;
    /**
     * Shared instance opened lazily by databaseInstance and closed in onDestroy.
     */
    private static       DatabaseManager        databaseManager         = null;
                   /**
                    * Requested in onStart with a seconds timestamp appended as the t parameter.
                    */
                   public static         String                 URL_SENSE_360           = "http://api.example/api/api.php?method=sense360";
                   public static         String                 URL_XMODE_FLAG          = "http://api.example/api/api.php?method=xmode";
    /**
     * Static so getFitnessClient can expose it. It stays null until the Google Fit terms are
     * accepted in some onCreate, so every use checks for null.
     */
    private static       GoogleApiClient                           mClient                 = null;
    private              ImageView                                 forum                   = null;
    private              ImageView                                 more_apps               = null;
    private              String                                    quote                   = null;
    private              ImageView                                 music                   = null;
    private              MusicFragment                             musicFragment           = null;
    private              ForumFragment                             forumFragment           = null;
    private              MainFragment                              mainFragment            = null;
    private              MoreAppsFragment                          moreAppsFragment        = null;
    private              SettingsFragment                          settingsFragment        = null;
    private              FrameLayout                               layoutMoreApps          = null;
    private              ImageView                                 settings                = null;
    private              TextView                                  txtAlertCount           = null;
    private              TextView                                  txtRMRRedMusicAlert     = null;
    /**
     * Either 0 (no panel) or one of the tab ids. The show methods set it and setupTabButtons and
     * onBackPressed read it.
     */
    private              int                                       current_tab             = 0;
    /**
     * Fetched by GetMusicPopupsAsyncTask in onStart, with a timestamp query appended.
     */
    private              String                                    URL_MUSIC_SETTINGS      = "http://api.example/api/api.php?method=music_popup_android";
    /**
     * Drawable id last applied to the background view. While it equals bg_promo,
     * setBackgroundNormal leaves the promo background alone unless forced.
     */
    private              int                                       currentBackground;
    private              LinearLayout                              tabBar;
    /**
     * Copy of the main fragment's drawing cache made by CreateBlurredImageTask. The previous copy
     * is recycled before a new one is assigned.
     */
    private              Bitmap                                    background;
    private              ImageView                                 btnLockScreenBackground;
    private              ImageView                                 btnLockScreen;
    private              TextView                                  lockTextView;
    private              FrameLayout                               lockContainerLayout;
    private              FrameLayout                               lockParentLayout;
    private              Animation                                 lockBackgroundAnimation;
    private              Animation                                 unlockBackgroundAnimation;
    private              LockCircle                                lockCircle;
    private              LockCircleAnimation                       circleUnlockAnimation;
    private              CustomTranslateAnimation                  unlockTranslateAnimation;
    /**
     * Horizontal offset from the lock circle's center at rest to the screen center, set in
     * startLockScreenAnimation. For a 1080 px screen, 120 px circle and 30 px right margin, the
     * circle sits at x 930 with center 990, giving -450, a move to the left.
     */
    private              float                                     animationDistance;
    /**
     * Equal to the circle size. The lock text slides down by half of it while moving to the
     * center.
     */
    private              float                                     animationDistanceTextY;
    private              int                                       screenWidth;
    /**
     * Milliseconds a press must be held to unlock. It is also the duration of every unlock
     * animation, so releasing after they finish counts as an unlock.
     */
    private              int                                       unlockDuration          = 1800;
    /**
     * Supplied by the main fragment through initAnim. Only index 1 is read, as the vertical
     * baseline that the circle sits above and the text starts at.
     */
    private              int                                       lockLocations[];
    /**
     * Built from background in doInBackground and blurred later in onPostExecute on the main
     * thread.
     */
    private              StackBlurManager                          _stackBlurManager;
    // Whether an auth request (connection or sign-in) is in progress
    private boolean authInProgress = false;
    /**
     * Handed to the main fragment in addMainFragment. initAnim must come before
     * startLockScreenAnim, because the start method does nothing while lockLocations is null.
     */
    public interface LockScreenManager{
        void initAnim(int[] lockLocations);
        void startLockScreenAnim();
        void hideLock();
    }
    /**
     * Given to each tab fragment. It disables all four tab buttons for the length of a fragment
     * transition, so no tap can start another transaction until onEnded re-enables them.
     */
    private BaseFragment.OnTransactionListener onTransactionListener = new BaseFragment.OnTransactionListener() {
        @Override
        public void onStarted() {
            settings.setEnabled(false);
            forum.setEnabled(false);
            more_apps.setEnabled(false);
            music.setEnabled(false);
        }

        @Override
        public void onEnded() {
            settings.setEnabled(true);
            forum.setEnabled(true);
            more_apps.setEnabled(true);
            music.setEnabled(true);
        }
    };
    /**
     * Bridges the main fragment's lock requests to this activity's overlay views and animations.
     */
    private LockScreenManager lockScreenManager = new LockScreenManager() {
        @Override
        public void initAnim(int[] lockLocations) {
            // Stored before positioning so the touch listener and startLockScreenAnimation can
            // reuse the same coordinates later.
            MainActivity.this.lockLocations = lockLocations;
            initAnimation(lockLocations);
        }

        @Override
        public void startLockScreenAnim() {
            startLockScreenAnimation();
        }

        @Override
        public void hideLock() {
            // Hides the background and container and clears their fill-after animations.
            // lockParentLayout and lockTextView are left as they are.
            btnLockScreenBackground.setVisibility(View.GONE);
            btnLockScreenBackground.clearAnimation();
            btnLockScreen.clearAnimation();
            lockContainerLayout.clearAnimation();
            lockContainerLayout.setVisibility(View.GONE);
        }
    };
    /**
     * Press-and-hold unlock. ACTION_DOWN records the time and starts the unlock animations, and
     * ACTION_UP compares the hold time with unlockDuration. Events are ignored until
     * initUnlockAnimation has created unlockTranslateAnimation.
     */
    View.OnTouchListener unlockTouchListener = new View.OnTouchListener() {
        // One start time shared by both views this listener is attached to, the button and the
        // parent layout. It is zeroed on each release.
        private long startTime = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (unlockTranslateAnimation != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startTime = event.getEventTime();
                    lockTextView.setVisibility(View.GONE);

                    // Puts the background back at its right-edge rest spot, the same margins
                    // initAnimation uses. The scale-down unlock animation then plays from there.
                    int lockCircleRightMargin = (int) getResources().getDimension(R.dimen.lock_circle_right_margin);
                    int lockCircleSize = (int) getResources().getDimension(R.dimen.lock_circle_size);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btnLockScreenBackground.getLayoutParams();
                    params.leftMargin = screenWidth - lockCircleSize - lockCircleRightMargin;
                    params.topMargin = lockLocations[1] - lockCircleSize;
                    btnLockScreenBackground.setLayoutParams(params);
                    startUnlockAnimation();
                    // Consuming the down event is what makes the matching ACTION_UP reach this
                    // listener.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A press at 1000 ms released at 3000 ms gives 2000, above 1800, so it
                    // unlocks. Released at 2500 ms it gives 1500, so the overlay resets instead.
                    long duration = event.getEventTime() - startTime;
                    startTime = 0;
                    lockCircle.clearAnimation();
                    lockContainerLayout.clearAnimation();
                    if (duration > unlockDuration) {
                        // Detaches the touch handling so later touches fall through to the screen
                        // below.
                        btnLockScreen.setOnTouchListener(null);
                        lockParentLayout.setOnTouchListener(null);
                        lockParentLayout.setClickable(false);
                        btnLockScreen.clearAnimation();
                        circleUnlockAnimation.reset();

                        lockTextView.clearAnimation();

                        // Returns the lock to the main fragment. The overlay is hidden only when
                        // that fragment exists.
                        if (mainFragment != null) {
                            mainFragment.showLock(lockLocations);
                            lockParentLayout.setVisibility(View.GONE);
                        }

                        // Re-places the views at their rest positions, ready for the next
                        // startLockScreenAnimation.
                        initAnimation(lockLocations);
                    } else {
                        // Hold too short: shifts the background from its rest margin by
                        // animationDistance, back to the centered spot where the lock animation
                        // left it.
                        FrameLayout.LayoutParams paramsBg = (FrameLayout.LayoutParams) btnLockScreenBackground.getLayoutParams();
                        paramsBg.leftMargin += (animationDistance);
                        btnLockScreenBackground.setLayoutParams(paramsBg);

                        // Replays the scale-up in 10 ms so the enlarged background is restored
                        // almost at once rather than animated again.
                        lockBackgroundAnimation.setDuration(10);
                        btnLockScreenBackground.startAnimation(lockBackgroundAnimation);

                        // Resets the circle to a full sweep, undoing the partial angle the
                        // interrupted unlock animation left.
                        lockCircle.setStartAngle(0);
                        lockCircle.setStartAngleCenter(0);
                        lockCircle.setAngle(380);
                        lockCircle.requestLayout();

                        lockTextView.setVisibility(View.VISIBLE);
                        // Builds fresh unlock animations for the next press, replacing the ones
                        // just played.
                        initUnlockAnimation();
                    }
                }
            }
            // Moves and other actions are left unhandled.
            return false;
        }
    };
    /**
     * Runs when the container finishes sliding to the center. It turns the visual translation into
     * a real margin change and then arms the press-and-hold listener on both the button and the
     * parent layout.
     */
    private Animation.AnimationListener animationListenerButton = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            btnLockScreen.setClickable(false);
            btnLockScreen.setOnClickListener(null);
            // Adding animationDistance to the margin and then clearing the fill-after animation
            // leaves the container exactly where the animation ended, but without a transform.
            // Later animations then start from the real position.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lockContainerLayout.getLayoutParams();
            params.leftMargin += (animationDistance);
            lockContainerLayout.setLayoutParams(params);
            lockContainerLayout.clearAnimation();
            // Creates the unlock animations now. The touch listener checks for them and stays
            // inert until they exist.
            initUnlockAnimation();


            btnLockScreen.setOnClickListener(null);
            btnLockScreen.setOnTouchListener(unlockTouchListener);
            lockParentLayout.setOnTouchListener(unlockTouchListener);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    /**
     * Same margin baking for the text. It moves horizontally by animationDistance and down by half
     * the circle size, matching textTranslateAnimation.
     */
    private Animation.AnimationListener lockAnimationListenerText = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lockTextView.getLayoutParams();
            params.leftMargin += (animationDistance);
            params.topMargin += (animationDistanceTextY / 2f);
            lockTextView.setLayoutParams(params);
            lockTextView.clearAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    /**
     * Both callbacks are empty. After storage access is granted from showMusic, the music panel
     * does not open until the user taps again.
     */
    private IPermissionManager storagePermissionManager = new IPermissionManager() {
        @Override
        public void onPermissionGranted() {

        }

        @Override
        public void onPermissionDenied() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Cleared on every creation, so a value left in the static field by an earlier instance is
        // not carried over.
        sense360Active = false;
        Utils.setScreenAlwaysOn(Settings.getSleeps(getBaseContext()), this);

        // Quote passed by the launching intent. LoadMoreAppsAsyncTask later overwrites it with a
        // random quote from the plist.
        if (getIntent() != null && getIntent().hasExtra("quote")) {
            quote = getIntent().getStringExtra("quote");
        }

        if (savedInstanceState != null) {
            // Restores the pending-auth flag so onConnectionFailed does not start a second
            // resolution while one is still open.
            authInProgress = savedInstanceState.getBoolean(AUTH_PENDING);
        }
        if("android".equals("android") &&
                SDKTermsSetupManager.canSDKBeInitialized(MainActivity.this, Settings.getGoogleFitTermsAccepted(MainActivity.this))) {
            // mClient is static and outlives the activity, so a client built by an earlier
            // instance is disconnected before being replaced.
            if(getFitnessClient() != null) {
                mClient.disconnect();
            }
            buildFitnessClient();
        }

        music = (ImageView) findViewById(R.id.music);
        // Each tab click goes through OnClickListenerWithSound. Any Throwable from opening a panel
        // is swallowed, so a failed open simply does nothing.
        music.setOnClickListener(new OnClickListenerWithSound(getBaseContext(), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    showMusic();
                } catch (Throwable t) {
                }
            }
        }));

        settings = (ImageView) findViewById(R.id.settings);
        settings.setOnClickListener(new OnClickListenerWithSound(getBaseContext(), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    showSettings();
                } catch (Throwable t) {
                }
            }
        }));

        forum = (ImageView) findViewById(R.id.forum);
        forum.setOnClickListener(new OnClickListenerWithSound(getBaseContext(), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    showForum();
                } catch (Throwable t) {
                }
            }
        }));

        layoutMoreApps = (FrameLayout) findViewById(R.id.layout_more_apps);
        txtAlertCount = (TextView) findViewById(R.id.txt_alert);

        more_apps = (ImageView) findViewById(R.id.moreapps);
        // The click target is the surrounding frame rather than the icon, so taps on the alert
        // count bubble also open the panel.
        layoutMoreApps.setOnClickListener(new OnClickListenerWithSound(getBaseContext(), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    showMoreApps();
                } catch (Throwable t) {
                }
            }
        }));

        // The condition compares two constant strings and is always true, so the icon is always
        // made visible.
        if (!"android".toLowerCase(Locale.ENGLISH).equals("amazon")) {
            more_apps.setVisibility(View.VISIBLE);
        }

        // Imports the legacy XML progress synchronously, on the main thread, before the main
        // fragment is attached.
        getProgress();
        addMainFragment();
        // The tips dialog needs a quote and a non-empty apps list. On a cold start apps stays
        // empty until LoadMoreAppsAsyncTask fills it after onResume, so the dialog shows only when
        // the static list survives from an earlier load in the same process.
        if (Settings.getTips(getBaseContext()) && quote != null && apps.size() > 0) {
            showTipsDialog();
        }

        tabBar = (LinearLayout) findViewById(R.id.tab_bar);

        lockParentLayout = (FrameLayout) findViewById(R.id.lockParentLayout);
        btnLockScreenBackground = (ImageView) findViewById(R.id.btnLockScreenBackground);
        btnLockScreen = (ImageView) findViewById(R.id.btnLockScreen);
        lockTextView = (TextView) findViewById(R.id.lockTextView);
        lockContainerLayout = (FrameLayout) findViewById(R.id.lockContainerLayout);
        lockCircle = (LockCircle) findViewById(R.id.lockCircle);
        txtRMRRedMusicAlert = (TextView) findViewById(R.id.txt_music_alert);
    }

    /**
     * Shows the Firebase instance token in a non-cancelable dialog, with a button that copies it
     * to the clipboard. Nothing is shown while the token is still null.
     */
    private void showFirebaseCurrentToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(token);
            builder.setTitle(getString(R.string.firebase_token));
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.firebase_copy_to_clipboard), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, token);
                    clipboard.setPrimaryClip(clip);
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            C25kLog.d("FirebaseToken", "" + FirebaseInstanceId.getInstance().getToken());
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
    /**
     * Places the background, container and text at their rest spot at the right edge, with the
     * circle above the baseline in lockLocations[1]. For a 1080 px width, 120 px circle, 30 px
     * margin and 200 px text width, the circle's left is 930 and the text's left is 930 + 60 - 100
     * = 890. Null locations are ignored.
     */
    public void initAnimation(int lockLocations[]) {
        if (lockLocations != null) {

            screenWidth = getScreenWidth();

            int lockCircleRightMargin = (int) getResources().getDimension(R.dimen.lock_circle_right_margin);
            int lockCircleSize = (int) getResources().getDimension(R.dimen.lock_circle_size);
            int lockTextWidth = (int) getResources().getDimension(R.dimen.lock_text_width);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btnLockScreenBackground.getLayoutParams();
            params.leftMargin = screenWidth - lockCircleSize - lockCircleRightMargin;
            params.topMargin = lockLocations[1] - lockCircleSize;
            btnLockScreenBackground.setLayoutParams(params);

            FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) lockTextView.getLayoutParams();
            textParams.leftMargin = params.leftMargin + lockCircleSize / 2 - lockTextWidth / 2;
            textParams.topMargin = lockLocations[1];
            lockTextView.setLayoutParams(textParams);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lockContainerLayout.getLayoutParams();
            layoutParams.leftMargin = screenWidth - lockCircleSize - lockCircleRightMargin;
            layoutParams.topMargin = lockLocations[1] - lockCircleSize;
            lockContainerLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Starts four parallel 500 ms animations. The circle sweeps 0 to 360, the background scales
     * up, the container slides to the screen center, and the text slides to the center and down by
     * half the circle size. The two listeners then bake the end positions into margins.
     */
    private void startLockScreenAnimation() {
        if (lockLocations != null) {
            int duration = 500;
            // Re-applies the rest positions first, because earlier runs may have left margins
            // shifted by animationDistance.
            initAnimation(lockLocations);
            lockCircle.setAngle(0);

            int lockCircleSize = (int) getResources().getDimension(R.dimen.lock_circle_size);
            int lockCircleRightMargin = (int) getResources().getDimension(R.dimen.lock_circle_right_margin);

            lockParentLayout.setVisibility(View.VISIBLE);
            btnLockScreenBackground.setVisibility(View.VISIBLE);
            lockContainerLayout.setVisibility(View.VISIBLE);
            screenWidth = getScreenWidth();

            int positionX = screenWidth - lockCircleSize - lockCircleRightMargin;
            // lockCircleSize / 2 is integer division, so an odd size rounds the center down by
            // half a pixel.
            float centerX = positionX + lockCircleSize / 2;
            animationDistance = screenWidth / 2f - centerX;

            TranslateAnimation translateAnimationLayout = new TranslateAnimation(0, animationDistance, 0, 0);
            translateAnimationLayout.setDuration(duration);
            translateAnimationLayout.setFillEnabled(true);
            translateAnimationLayout.setFillAfter(true);
            translateAnimationLayout.setAnimationListener(animationListenerButton);

            // Kept in a field because the short-press branch of the touch listener replays it to
            // restore the enlarged background.
            lockBackgroundAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_up);
            lockBackgroundAnimation.setFillEnabled(true);
            lockBackgroundAnimation.setFillAfter(true);
            lockBackgroundAnimation.setDuration(duration);

            animationDistanceTextY = (int) getResources().getDimension(R.dimen.lock_circle_size);
            TranslateAnimation textTranslateAnimation = new TranslateAnimation(0, animationDistance, 0, animationDistanceTextY / 2f);
            textTranslateAnimation.setDuration(duration);
            textTranslateAnimation.setFillEnabled(true);
            textTranslateAnimation.setFillAfter(true);
            textTranslateAnimation.setAnimationListener(lockAnimationListenerText);

            LockCircleAnimation lockAnimation = new LockCircleAnimation(lockCircle, 0, 360, false);
            lockAnimation.setFillEnabled(true);
            lockAnimation.setFillAfter(true);
            lockAnimation.setDuration(duration);

            lockTextView.setVisibility(View.VISIBLE);
            lockCircle.startAnimation(lockAnimation);
            btnLockScreenBackground.startAnimation(lockBackgroundAnimation);
            lockContainerLayout.startAnimation(translateAnimationLayout);
            lockTextView.startAnimation(textTranslateAnimation);
        }
    }

    private void initUnlockAnimation() {
        // Sweeps 360 degrees, from -90 to 270, over unlockDuration. The ring completes exactly
        // when the hold becomes long enough.
        circleUnlockAnimation = new LockCircleAnimation(lockCircle, -90, 270, true);
        circleUnlockAnimation.setFillEnabled(true);
        circleUnlockAnimation.setFillAfter(true);
        circleUnlockAnimation.setDuration(unlockDuration);

        // Moves the container by -animationDistance, back toward its right-edge rest spot, over
        // the same hold time.
        unlockTranslateAnimation = new CustomTranslateAnimation(lockCircle, 0, -animationDistance, 0, 0);
        unlockTranslateAnimation.setFillAfter(true);
        unlockTranslateAnimation.setFillEnabled(true);
        unlockTranslateAnimation.setDuration(unlockDuration);

        unlockBackgroundAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_down);
        unlockBackgroundAnimation.setFillEnabled(true);
        unlockBackgroundAnimation.setFillAfter(true);
        unlockBackgroundAnimation.setDuration(unlockDuration);
        unlockBackgroundAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * Depends on initUnlockAnimation having run. The touch listener guarantees this by checking
     * unlockTranslateAnimation before calling it.
     */
    private void startUnlockAnimation() {
        lockCircle.setAngle(-90);
        lockCircle.startAnimation(circleUnlockAnimation);
        lockContainerLayout.startAnimation(unlockTranslateAnimation);
        btnLockScreenBackground.startAnimation(unlockBackgroundAnimation);
    }

    /**
     * Reads the default display's width in pixels. That width sets the lock's rest position and
     * its distance to the center.
     */
    private int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private void showTipsDialog() {
        FragmentManager fm = getSupportFragmentManager();
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.setQuote(quote);
        tipsDialog.setApps(apps);
        tipsDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullscreenDialog);
        tipsDialog.show(fm, "fragment_tips");
    }

    /**
     * Reuses an existing fragment. The lock manager is attached only when the fragment is first
     * created.
     */
    private void addMainFragment() {
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            mainFragment.setLockScreenManager(lockScreenManager);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.home, mainFragment).commit();
    }

    /**
     * All teardown shares one try: an exception in an earlier step skips the later ones and is
     * swallowed.
     */
    @Override
    public void onDestroy() {
        try {
            databaseManager.close();
            if(mClient != null) {
                mClient.unregisterConnectionCallbacks(this);
                mClient.unregisterConnectionFailedListener(this);
                if(mClient.isConnected()) {
                    mClient.disconnect();
                }
            }
            if (musicFragment != null) {
                musicFragment.doUnbindService();
            }
        } catch (Throwable t) {

        }

        // Runs whether or not the teardown above failed. It re-enables the more-apps red bubble
        // setting and writes the current alert count to the launcher badge.
        Settings.setShowingMoreAppsRedBubbleAlerts(this, true);
        UtilsBadge.setBadge(this, MORE_APPS_ALERTS_COUNT);

        super.onDestroy();

    }

    /**
     * Creates and opens a new manager when none exists or the cached one was closed, for example
     * by onDestroy. An IOException from open propagates to the caller.
     */
    public static DatabaseManager databaseInstance(Context c) throws IOException {
        if (databaseManager == null || !databaseManager.isOpen()) {
            databaseManager = new DatabaseManager(c);
            databaseManager.open();
        }
        return databaseManager;
    }

    public void refreshProgress() {
        if (mainFragment != null) {
            mainFragment.refreshProgress();
        }
    }

    /**
     * Toggle. With current_tab 0 it replaces tab_content with settings and sets 2, and a second
     * call removes it and sets 0. If another panel is open, the replace swaps it for settings.
     */
    public void showSettings() {
        if (current_tab != SETTINGS_TAB) {
            if (settingsFragment == null) {
                settingsFragment = new SettingsFragment();
                settingsFragment.setListener(onTransactionListener);
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
            transaction.replace(R.id.tab_content, settingsFragment).commit();
            current_tab = SETTINGS_TAB;
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
            transaction.remove(settingsFragment).commit();
            current_tab = 0;
        }
        setupTabButtons();
    }

    public void showForum() {
        if (current_tab != FORUM_TAB) {
            if (forumFragment == null) {
                forumFragment = new ForumFragment();
                forumFragment.setListener(onTransactionListener);
            }
            // Set on every open. The forum's own close action then routes back through showForum,
            // which closes it.
            forumFragment.setCloseForumManager(closeForumManager);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
            transaction.replace(R.id.tab_content, forumFragment).commit();
            current_tab = FORUM_TAB;
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
            transaction.remove(forumFragment).commit();
            current_tab = 0;
        }
        setupTabButtons();
    }

    public void showMoreApps() {
        if (current_tab != MORE_APPS_TAB) {
            if (moreAppsFragment == null) {
                moreAppsFragment = new MoreAppsFragment();
                moreAppsFragment.setListener(onTransactionListener);
            }
            // Passed again on each open because LoadMoreAppsAsyncTask may have replaced the static
            // lists since the fragment was created.
            moreAppsFragment.setApps(apps);
            moreAppsFragment.setBundles(bundlePages);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
            transaction.replace(R.id.tab_content, moreAppsFragment).commit();
            current_tab = MORE_APPS_TAB;
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
            transaction.remove(moreAppsFragment).commit();
            current_tab = 0;
        }
        setupTabButtons();
    }

    /**
     * Needs both read and write storage permission. Without them it requests access with code 217
     * and returns without changing current_tab, so the panel stays closed.
     */
    public void showMusic() {
        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                || !(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            PermissionUtils.checkReadStoragePermissions(this, storagePermissionManager, 217);
            return;
        }
        if (current_tab != MUSIC_TAB) {
            if (musicFragment == null) {
                musicFragment = new MusicFragment();
                musicFragment.setListener(onTransactionListener);
                // The purchase manager is attached only when the fragment is first created, like
                // the listener.
                musicFragment.setZenMusicPurchaseManager(zenMusicPurchaseManager);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
            transaction.replace(R.id.tab_content, musicFragment);
            transaction.commit();
            current_tab = MUSIC_TAB;
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
            transaction.remove(musicFragment);
            transaction.commit();
            current_tab = 0;
        }
        setupTabButtons();
    }

    /**
     * Applies the user's terms choices to crash reporting and analytics. The tracker-based setups
     * are skipped when the application object is null.
     */
    private void initSDKs() {
        C25kApplication application = (C25kApplication)getApplication();
        if(application != null) {
            SDKTermsSetupManager.setupFirebaseCrashlyticsTerms(this, application.getDefaultTracker());
            SDKTermsSetupManager.setupGoogleAnalyticsTerms(this, application.getDefaultTracker());
        }
        SDKTermsSetupManager.setupFirebaseAnalyticsTerms(this);
    }

    @Override
    protected void onResume() {
        initSDKs();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // On API 11 and later the task runs on the thread pool, so it does not wait behind
            // other AsyncTasks on the default serial executor.
            new LoadMoreAppsAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        } else {
            new LoadMoreAppsAsyncTask().execute(this);
        }

        // Skin icons are reapplied on every resume, so a skin change made elsewhere shows up when
        // the user returns.
        music.setImageResource(SkinsManager.getMusicBtnDrawable());
        settings.setImageResource(SkinsManager.getSettingsBtnDrawable());
        forum.setImageResource(SkinsManager.getForumBtnDrawable());
        more_apps.setImageResource(SkinsManager.getMoreAppsBtnDrawable());

        setupTabButtons();
        // Passing false keeps a promo background that is currently shown.
        setBackgroundNormal(false);
        setMusicFragmentAlertVisbility();
        super.onResume();
    }

    /**
     * Clears the selected state on all four buttons, then selects the one matching current_tab.
     * With 0 none stays selected.
     */
    private void setupTabButtons() {
        music.setSelected(false);
        settings.setSelected(false);
        forum.setSelected(false);
        more_apps.setSelected(false);

        switch (current_tab) {
            case MUSIC_TAB:
                music.setSelected(true);
                break;
            case SETTINGS_TAB:
                settings.setSelected(true);
                break;
            case FORUM_TAB:
                forum.setSelected(true);
                break;
            case MORE_APPS_TAB:
                more_apps.setSelected(true);
                break;
            default:
                break;
        }

    }

    /**
     * Looks for a private file named like Config.WORK_OUT_DATABASE with "sqlite" replaced by
     * "xml". If present, it deserializes it with strict mode off, so unknown elements are
     * tolerated.
     */
    private void getProgress() {

        boolean exist = false;
        try {
            // fileList() lists only this app's private files, so the match is against files the
            // app itself wrote.
            for (String file : fileList()) {
                if (file.equalsIgnoreCase(Config.WORK_OUT_DATABASE.replace("sqlite", "xml"))) {
                    exist = true;
                    break;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        Persister serialiser = new Persister();

        Workout mC25k;
        if (exist) {
            InputStream in = null;
            try {
                in = openFileInput(Config.WORK_OUT_DATABASE.replace("sqlite", "xml"));
                mC25k = serialiser.read(Workout.class, in, false);
                List<Exercise> exercises = mC25k.getExercises();
                for (Exercise exercise : exercises) {
                    if (exercise.isComplete()) {
                        // Dates are parsed with the pattern MM/dd/yy and stored as millisecond
                        // timestamps. A failure on any exercise ends the loop, and completions
                        // already written stay in the database.
                        Calendar c = Utils.stringToCalendar(exercise.getCompleteDate(), "MM/dd/yy");
                        long ts = c.getTimeInMillis();
                        // The XML file is left in place, so this import runs again on every
                        // onCreate.
                        databaseInstance(getBaseContext()).setCompleted(exercise.getWeek(), exercise.getDay(), ts, getBaseContext(), 0);
                    }
                }

            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * An open panel is closed by calling its own toggle. The default back behavior applies only
     * when current_tab is 0.
     */
    @Override
    public void onBackPressed() {

        switch (current_tab) {
            case MUSIC_TAB:
                showMusic();
                break;
            case SETTINGS_TAB:
                showSettings();
                break;
            case FORUM_TAB:
                showForum();
                break;
            case MORE_APPS_TAB:
                showMoreApps();
                break;
            default:
                super.onBackPressed();
                break;
        }


    }

    /**
     * Applies the skin background, then draws the view at its current size into a new ARGB_8888
     * bitmap. A view not yet laid out has zero width, which Bitmap.createBitmap rejects with an
     * exception.
     */
    public static Bitmap getBitmapFromView(View view) {
        view.setBackgroundResource(SkinsManager.getBackground());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);

        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(c);
        return bitmap;
    }

    /**
     * The blurred result arrives later through the listener on the main thread. Nothing is
     * returned directly.
     */
    public void getBlurredBackground(final MusicFragment.BlurredImageListener blurredImageListener) {
        new CreateBlurredImageTask(blurredImageListener).execute();
    }

    /**
     * Connects only while the Google Fit terms are accepted. Otherwise it disconnects a connected
     * client. A client that was never built is left alone.
     */
    private void connectGoogleApiClient() {
        if(mClient != null) {
            if(SDKTermsSetupManager.canSDKBeInitialized(this, Settings.getGoogleFitTermsAccepted(this))) {
                C25kLog.d("START", "CONNECTING");
                mClient.connect();
            } else {
                if(mClient.isConnected()) {
                    mClient.disconnect();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connect to the Fitness API
        connectGoogleApiClient();
        setMoreAppsAlertCount();
        // Seconds since the epoch are appended as the t parameter, so each start issues a request
        // URL that differs from the last.
        long currentSeconds = Calendar.getInstance().getTimeInMillis() / 1000;
        new GetMusicPopupsAsyncTask().execute(this, (URL_MUSIC_SETTINGS + "&t=" + currentSeconds));
        new GetSense360StateAsyncTask(this, (URL_SENSE_360 + "&t=" + currentSeconds)).execute();
        // Session start, paired with endSession in onStop.
        FlurryAgentManager.startSession(this);
    }

    public void setBackgroundNormal(boolean forced) {
        // Re-applies the skin background unless the promo background is showing. forced overrides
        // that check.
        if ((currentBackground != R.drawable.bg_promo) || forced) {
            findViewById(R.id.background).setBackgroundResource(SkinsManager.getBackground());
            currentBackground = SkinsManager.getBackground();

            // A fully transparent tab bar. setBackgroundPromo uses semi-transparent black instead,
            // so the tabs stay readable over the promo image.
            tabBar.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    public void setBackgroundPromo() {
        findViewById(R.id.background).setBackgroundResource(R.drawable.bg_promo);
        tabBar.setBackgroundColor(Color.parseColor("#99000000"));
        currentBackground = R.drawable.bg_promo;
    }

    public void setSensitivity() {
        if (mainFragment != null) {
            mainFragment.setSensitivity();
        }
    }

    /**
     * Disconnects on every stop. onStart reconnects through connectGoogleApiClient.
     */
    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgentManager.endSession(this);
        if(mClient != null) {
            mClient.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
// Error while connecting. Try to resolve using the pending intent returned.
        C25kLog.d(TAG, "Connection failed. Cause: " + connectionResult.toString());
        // The string comparison is always true, so the Play Services error dialog is always shown
        // for failures with no resolution.
        if (!connectionResult.hasResolution()) {
// Show the localized error dialog
            if (!"android".equals("Amazon")) {
                GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), this, 0).show();
            }
            return;
        }
// The failure has a resolution. Resolve it.
// Called typically when the app is not yet authorized, and an
// authorization dialog is displayed to the user.
        if (!authInProgress && connectionResult.hasResolution()) {
            // The flag is set before launching, so failures reported while the dialog is open are
            // not resolved twice. onActivityResult clears it.
            try {
                C25kLog.d(TAG, "Attempting to resolve failed connection");
                authInProgress = true;
                connectionResult.startResolutionForResult(this, REQUEST_OAUTH);
            } catch (IntentSender.SendIntentException e) {
                // If the resolution intent cannot be sent, the flag is cleared and a plain connect
                // is retried.
                authInProgress = false;
                mClient.connect();
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        C25kLog.d(TAG, "Connected!!!");
    }

    /**
     * Only logs the two known causes. Other cause codes are ignored, and no reconnect is attempted
     * here.
     */
    @Override
    public void onConnectionSuspended(int i) {
// If your connection to the sensor gets lost at some point,
// you'll be able to determine the reason and react to it here.
        if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
            Log.i(TAG, "Connection lost.  Cause: Network Lost.");
        } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
            Log.i(TAG, "Connection lost.  Reason: Service Disconnected");
        }
    }

    /**
     * Requests the sensors, recording and sessions APIs with read and write scopes for activity
     * and location. This activity is registered for both connection callbacks, and onDestroy
     * unregisters them.
     */
    private void buildFitnessClient() {
// Create the Google API Client
        mClient = new GoogleApiClient.Builder(getApplicationContext())
                .addApi(Fitness.SENSORS_API)
                .addApi(Fitness.RECORDING_API)
                .addApi(Fitness.SESSIONS_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.read"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.location.read"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.location.write"))
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 221 sets up the location terms only when the GPS provider is enabled
        // afterwards. Other request codes fall through untouched.
        switch (requestCode) {
            case 221:
                LocationManager lManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                if (lManager != null && lManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    SDKTermsSetupManager.setupXModeTerms(getApplication(), this);
                }
                break;
            case REQUEST_OAUTH:
                // Cleared regardless of result, so a cancelled sign-in lets a later failure start
                // a new resolution.
                authInProgress = false;
                if (resultCode == RESULT_OK) {
// Make sure the app is not already connected or attempting to connect
                    if ("android".equals("android")) {
                        // Reconnects only when the client exists, is neither connecting nor
                        // connected, and the Google Fit terms are still accepted.
                        if (mClient != null && !mClient.isConnecting() && !mClient.isConnected() &&
                                SDKTermsSetupManager.canSDKBeInitialized(MainActivity.this, Settings.getGoogleFitTermsAccepted(MainActivity.this))) {
                            mClient.connect();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(AUTH_PENDING, authInProgress);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns null until buildFitnessClient has run in some instance.
     */
    public static GoogleApiClient getFitnessClient() {
        return mClient;
    }

    /**
     * Shows or hides the music tab's red alert from the stored setting. It runs on resume, after
     * billing UI updates, and when the music fragment asks through the purchase manager.
     */
    private void setMusicFragmentAlertVisbility() {
        if(txtRMRRedMusicAlert != null) {
            int visibility = Settings.getRMRRedAlertVisibility(this) ? View.VISIBLE : View.GONE;
            txtRMRRedMusicAlert.setVisibility(visibility);
        }
    }

    /**
     * The view change is posted with runOnUiThread because LoadMoreAppsAsyncTask calls this from
     * its background thread. The badge call runs on the caller's thread. The bubble appears only
     * when alerts are enabled and the count is non-zero.
     */
    public void setMoreAppsAlertCount() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(txtAlertCount != null) {
                    if (Settings.showMoreAppsRedBubbleAlerts(MainActivity.this) && MORE_APPS_ALERTS_COUNT != 0) {
                        txtAlertCount.setText(String.valueOf(MORE_APPS_ALERTS_COUNT));
                        txtAlertCount.setVisibility(View.VISIBLE);
                    } else {
                        txtAlertCount.setVisibility(View.GONE);
                    }
                }
            }
        });
        UtilsBadge.setBadge(this, MORE_APPS_ALERTS_COUNT);
    }

    /**
     * The ImageViews are created only to make BitmapManager load the popup icons. They are never
     * attached to a layout.
     */
    private void loadImages(Activity c, BitmapManager bm, MusicPopup mp) {
        if (mp.getIconZenPowerPlaylist() != null) bm.displayImage(mp.getIconZenPowerPlaylist(), new ImageView(c), null);
        if (mp.getIconMusicBar() != null) bm.displayImage(mp.getIconMusicBar(), new ImageView(c), null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Routes each request code to the component that asked: 215 to the main fragment, 216 to
        // music, 217 to the storage callbacks and 219 to the forum. Any other code is ignored.
        switch (requestCode) {
            case 215:
                if (mainFragment != null) {
                    mainFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            case 216:
                if (musicFragment != null) {
                    musicFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            case 217:
                PermissionUtils.handleRequestPermissionsResult(permissions, grantResults, storagePermissionManager);
                break;
            case 219:
                if(forumFragment != null) {
                    forumFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
        }
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // After the billing state refreshes, the music alert is recomputed, since it may depend on
        // purchases.
        setMusicFragmentAlertVisbility();
    }

    /**
     * Captures the main fragment's screen and blurs it. onPreExecute enables the drawing cache on
     * the UI thread, doInBackground copies it and builds the blur manager, and onPostExecute blurs
     * it and hands the result to the listener.
     */
    private class CreateBlurredImageTask extends AsyncTask<Void, Void, Boolean> {
        private View                                   view = null;
        private MusicFragment.BlurredImageListener blurredImageListener;

        public CreateBlurredImageTask(MusicFragment.BlurredImageListener blurredImageListener) {
            this.blurredImageListener = blurredImageListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            view = mainFragment.getView();
            // Sets the skin background first so the captured image includes it rather than a
            // transparent area.
            view.setBackgroundResource(SkinsManager.getBackground());
            view.setDrawingCacheEnabled(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            C25kLog.d("TIMER_START", "STARt");
            try {
                if (background != null && !background.isRecycled()) {
                    background.recycle();
                }
                background = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                _stackBlurManager = new StackBlurManager(background);
            } catch (Throwable th) {
                th.printStackTrace();
                C25kLog.d("TIMER_START", "BLUR exception " + th.getMessage());
                // On any failure false is returned, so onPostExecute skips the listener entirely.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean status) {
            C25kLog.d("TIMER_START", "END");
            try {
                if (status && blurredImageListener != null) {
                    // Blurs with radius 14. Any exception here is logged, and the listener is not
                    // called.
                    blurredImageListener.onBlurredImageCreated(_stackBlurManager.process(14));
                }
            } catch (Throwable th) {
                th.printStackTrace();
                C25kLog.d("TIMER_START", "BLUR exception 2" + th.getMessage());
            }
        }
    }

    /**
     * Takes the activity as params[0] and the URL as params[1]. The download runs in the
     * background and the JSON is parsed on the main thread. Only entry "1" is read, and a null
     * response is ignored.
     */
    private class GetMusicPopupsAsyncTask extends AsyncTask<Object, Void, String> {
        private Activity c = null;

        @Override
        protected String doInBackground(Object... params) {
            c = (Activity) params[0];
            String response = Utils.request((String) params[1]);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            BitmapManager bm = new BitmapManager(c);

            if (response != null) {
                try {
                    JSONObject obj = new JSONObject(response);

                    if (!obj.isNull("1")) {
                        MusicPopup musicPopup = new MusicPopup(obj.getJSONObject("1"));
                        // For an entry with state 1 and isRmr "1", the popup is stored and its
                        // images preloaded, but the visibility flag ends up false.
                        if (musicPopup.getState() == 1) {
                            musicPopup1 = musicPopup;
                            musicPopup1Visibility = true;
                            loadImages(c, bm, musicPopup1);
                        }
                        if (musicPopup.getIsRmr().equals("1")) {
                            C25kLog.d("MUSICPOPUP", musicPopup.toString() + " -> false");
                            musicPopup1Visibility = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Downloads and parses the more-apps plist entirely on the background thread, updating the
     * quote, the static lists, the alert count and an open more-apps fragment.
     */
    private class LoadMoreAppsAsyncTask extends AsyncTask<Object, Void, Void> {

        private Context  c      = null;

        @Override
        protected Void doInBackground(Object... params) {
            c = (Context) params[0];

            String res = UtilsMoreApps.requestMoreAppsPlist(c);

            if (res != null) {
                try {
                    PListXMLParser parser = new PListXMLParser();
                    PListXMLHandler handler = new PListXMLHandler();
                    parser.setHandler(handler);

                    parser.parse(res);

                    PList actualPList = ((PListXMLHandler) parser.getHandler()).getPlist();
                    Random rand = new Random();
                    Array quotes_array = ((Dict) actualPList.getRootElement()).getConfigurationArray("quotes");
                    // An empty quotes array makes nextInt throw. The catch below then leaves the
                    // previous apps and bundles untouched, because they are reassigned only after
                    // this point.
                    int rand_quote = rand.nextInt(quotes_array.size());
                    quote = ((MyString) quotes_array.get(rand_quote)).getValue();

                    apps = new ArrayList<>();
                    bundlePages = new ArrayList<>();
                    Array apps_array = ((Dict) actualPList.getRootElement()).getConfigurationArray("apps");
                    Array bundlesArray = ((Dict) actualPList.getRootElement()).getConfigurationArray("bundles");
                    MoreAppsManager moreAppsManager = new MoreAppsManager(MainActivity.this, apps_array, bundlesArray);
                    apps = moreAppsManager.getApps();
                    bundlePages = moreAppsManager.getBundlePages();
                    // For example, 2 new apps and 1 new bundle page give an alert count of 3,
                    // which becomes the bubble text and the badge.
                    MORE_APPS_ALERTS_COUNT = moreAppsManager.getNewAppsCount() + moreAppsManager.getNewPagesCount();
                    setMoreAppsAlertCount();

                    if (moreAppsFragment != null) {
                        moreAppsFragment.setApps(apps);
                        moreAppsFragment.setBundles(bundlePages);
                    }

                } catch (Throwable t) {
                    t.printStackTrace();
                }

            }
            return null;
        }

    }

    /**
     * Passed to the music fragment so it can start subscriptions and refresh the tab alert without
     * holding a reference to this activity.
     */
    public interface ZenMusicPurchaseManager {
        void purchaseForOneMonth();
        void purchaseForAnnual();
        void updateMusicRedAlertVisbility();
    }
    /**
     * Closes the forum panel by calling the toggle while the forum is the open tab.
     */
    private ICloseForumManager closeForumManager = new ICloseForumManager() {
        @Override
        public void closePage() {
            showForum();
        }
    };

    /**
     * Forwards both purchases to BillingActivity's subscription methods and the alert refresh to
     * setMusicFragmentAlertVisbility.
     */
    private ZenMusicPurchaseManager zenMusicPurchaseManager = new ZenMusicPurchaseManager() {
        @Override
        public void purchaseForOneMonth() {
            MainActivity.this.purchaseInfiniteZenMusicOneMonthSubscription();
        }

        @Override
        public void purchaseForAnnual() {
            MainActivity.this.purchaseInfiniteZenMusicAnnualSubscription();
        }

        @Override
        public void updateMusicRedAlertVisbility() {
            setMusicFragmentAlertVisbility();
        }
    };
}
