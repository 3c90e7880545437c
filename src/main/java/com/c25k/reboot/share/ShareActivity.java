/*
 * Runs the screen shown after a workout. It reads the finished week, day and exercise id from the
 * launching intent, shows stats from Realm for pro users, and draws the recorded route on a Google
 * map when at least five locations exist. It offers sharing to Facebook, Twitter, Instagram and,
 * in the C25K app only, MyFitnessPal. Image sharing is a chain: a click stores shareType, then
 * storage read and write permissions are asked, the share layout is rendered to an image in a
 * background task, and the image is sent to that app's package; onActivityResult later picks a
 * follow-up prompt from the same shareType. MyFitnessPal sharing authorises through its SDK, saves
 * the token and posts the workout from a background task.
 */
package com.c25k.reboot.share;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.consentManagement.SDKTermsSetupManager;
import com.c25k.reboot.database.DatabaseHelper;
import com.c25k.reboot.database.models.Exercise;
import com.c25k.reboot.flurry.FlurryEventManager;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.settings.utils.SettingsHelper;
import com.c25k.reboot.utils.AppiraterDialogUtils;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.NetworkConnectionManager;
import com.c25k.reboot.utils.PermissionUtils;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.utils.SocialMediaUtils;
import com.c25k.reboot.utils.Utils;
import com.c25k.reboot.view.CustomAlertDialogBuilder;
import com.c25k.reboot.view.SimpleAlertDialogBuilder;
import com.c25k.reboot.workout.WorkoutUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.myfitnesspal.android.sdk.MfpAuthError;
import com.myfitnesspal.android.sdk.MfpAuthListener;
import com.myfitnesspal.android.sdk.MfpWebError;
import com.myfitnesspal.android.sdk.MyFitnessPal;
import com.myfitnesspal.android.sdk.ResponseType;
import com.myfitnesspal.android.sdk.Scope;
import com.sbstrm.appirater.Appirater;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnMapReadyCallback so that initMap can hand itself to getMapAsync and receive the map
 * in onMapReady.
 */
public class ShareActivity extends BaseActivity implements OnMapReadyCallback {


    /**
     * A single-method callback type; showUnlockForFree has the same no-argument shape, which is
     * why onCreate can pass it as a method reference.
     */
    public interface InterstitialAdListener {
        void onAdClosed();
    }
    private static final String TAG = ShareActivity.class.getSimpleName();

    @BindView(R.id.btnDone)
    Button btnDone;
    @BindView(R.id.txtViewShare)
    TextView txtViewShare;
    @BindView(R.id.imgViewNextAppIcon)
    ImageView imgViewNextAppIcon;
    @BindView(R.id.root)
    ConstraintLayout root;
    @BindView(R.id.viewHelperLayout)
    View viewHelper;
    @BindView(R.id.txtViewTryApp)
    TextView txtTryNextApp;
    @BindView(R.id.layoutFacebookShare)
    ConstraintLayout layoutFacebookShare;
    @BindView(R.id.layoutTwitterShare)
    ConstraintLayout layoutTwitterShare;
    @BindView(R.id.layoutMFPShare)
    ConstraintLayout layoutMFPShare;
    @BindView(R.id.layoutInstagramShare)
    ConstraintLayout layoutInstagramShare;
    @BindView(R.id.shareDistanceTxtView)
    TextView shareDistanceTxtView;
    @BindView(R.id.viewMotionDataSeparator)
    View viewMotionDataSeparator;
    @BindView(R.id.shareNoGpsDataDetectedTxtView)
    TextView shareNoGpsDataDetectedTxtView;
    @BindView(R.id.shareNoMotionDetectedTxtView)
    TextView shareNoMotionDetectedTxtView;
    @BindView(R.id.shareCaloriesTxtView)
    TextView shareCaloriesTxtView;
    @BindView(R.id.shareNextAppConstraintLayout)
    ConstraintLayout shareNextAppConstraintLayout;

    /**
     * Intent extra keys read by getIntentData. Week, day and unlock are read as int extras, and so
     * is the exercise id.
     */
    public static final String KEY_UNLOCK_FOR_FREE = "UNLOCK_FOR_FREE";
    public static final String KEY_FINISHED_EXERCISE_DAY = "FINISHED_EXERCISE_DAY";
    public static final String KEY_FINISHED_EXERCISE_WEEK = "FINISHED_EXERCISE_WEEK";
    public static final String KEY_EXERCISE_ID = "EXERCISE_ID";

    private ShareIconLayout facebookShareIconLayout;
    private ShareIconLayout twitterShareIconLayout;
    private ShareIconLayout instagramShareIconLayout;
    private ShareIconLayout myFitnessPalShareIconLayout;

    /**
     * Week and day are kept as strings because ShareUtils takes them as text. They stay null when
     * the intent lacks the extra.
     */
    private String finishedExerciseWeek;
    private String finishedExerciseDay;
    private int exerciseId;
    private boolean unlockForFree = false;
    /**
     * Makes showUnlockForFree run its dialog logic at most once per activity instance, even if the
     * callback fires again.
     */
    private boolean wasUnlockForFreeShown = false;
    /**
     * Store link for the promoted app, taken from the share settings item. It stays null when no
     * item exists, and checkNextApp then does nothing.
     */
    private String nextAppUrl;
    /* Used for show appirater after user click show promo screen, to be sure that user will go back on this activity */
    private boolean userPressedShowPromoScreen = false;

    /**
     * Package names used both to test whether an app is installed and to pin each ACTION_SEND
     * intent to that app.
     */
    private static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
    private static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
    private static final String INSTAGRAM_PACKAGE_NAME = "com.instagram.android";
    private static final String MFP_PACKAGE_NAME = "com.myfitnesspal.android";

    private String shareMessage;
    private Realm realm;

    /**
     * Records which network the current share chain targets. Both bitmapConvertingListener and
     * showDialogAfterSharing branch on it after asynchronous steps, so a later click overwrites
     * the target of a chain still in progress.
     */
    private static final int FACEBOOK_SHARE = 1;
    private static final int TWITTER_SHARE = 2;
    private static final int INSTAGRAM_SHARE = 3;

    private int shareType;
    /**
     * The four request codes are distinct so that onActivityResult can tell the MyFitnessPal auth
     * result apart from each share result.
     */
    private static final int MFP_REQUEST_CODE = 9456;
    private static final int FACEBOOK_SHARE_REQUEST_CODE = 9457;
    private static final int TWITTER_SHARE_REQUEST_CODE = 9458;
    private static final int INSTAGRAM_SHARE_REQUEST_CODE = 9459;
    private static final String PREF_EXTRA_MFP_TOKEN = "MFPTOKEN";

    /**
     * mfp and preferences are only created by initMap's sibling initMfp in the C25K app. Elsewhere
     * they stay null, and the MyFitnessPal row is hidden so shareWithMfp cannot be reached.
     */
    private MyFitnessPal mfp;
    private SharedPreferences preferences;
    private String mfpAccessToken, mfpUserId;

    /**
     * Bounds of the recorded route, used to fit the map camera
     */
    private LatLngBounds.Builder latLngBoundsBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        // The Realm is opened before setupData and setupAppirater read the exercise from it, and
        // onDestroy closes it.
        realm = Realm.getDefaultInstance();
        wasUnlockForFreeShown = false;

        // Order matters here: setupViewSkin binds the icon holders before any icon is styled, and
        // getIntentData must fill week, day and exercise id before setupData builds the share text
        // and looks up the exercise.
        setupViewSkin();
        getIntentData();
        setupNextApp();
        setupData();
        initMfp();

        // Passes showUnlockForFree as the callback to the inherited showInterstitialAd, so the
        // unlock or rate dialog follows the ad.
        showInterstitialAd(this::showUnlockForFree);
    }

    /**
     * Log an analytics event that this {@link BaseActivity} was opened.
     */
    @Override
    protected void onStart() {
        super.onStart();

        FlurryEventManager.startSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-checks installed apps on every resume, so an app installed while this screen was in
        // the background turns from gray to pink.
        setupShareIcons();

        // The flag is set only when the user opened the promo screen from the unlock dialog. It is
        // cleared before calling setupAppirater, so the rate prompt is tried once on the way back.
        if (userPressedShowPromoScreen) {
            userPressedShowPromoScreen = false;
            setupAppirater();
        }
    }

    /**
     * Log event that this {@link BaseActivity} was closed.
     */
    @Override
    protected void onStop() {
        super.onStop();

        FlurryEventManager.endSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the Realm opened in onCreate and nulls the field, so later code cannot use a
        // closed instance.
        if (realm != null && canCloseRealm(realm)){
            realm.close();
            realm = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Routes each result by its request code. Facebook and Instagram results always lead to
        // the follow-up prompt, while Twitter's leads to it only when it returns a data intent.
        switch (requestCode) {
            case MFP_REQUEST_CODE:
                mfp.authorizeCallback(requestCode, resultCode, data);
                break;
            case FACEBOOK_SHARE_REQUEST_CODE: {
                showDialogAfterSharing();
            }
            break;
            case TWITTER_SHARE_REQUEST_CODE: {
                if (data != null) {
                    showDialogAfterSharing();
                }
            }
            break;
            case INSTAGRAM_SHARE_REQUEST_CODE:
                showDialogAfterSharing();
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Caps zoom at 18 so the camera fit does not zoom in past that level on a route that
        // covers a small area.
        googleMap.setMaxZoomPreference(18);

        List<LatLng> pointsList = new ArrayList<>();
        latLngBoundsBuilder = new LatLngBounds.Builder();

        // locationsList is the inherited list of recorded locations. Each point both extends the
        // camera bounds and joins the polyline.
        for (Location l : locationsList) {
            LatLng point = new LatLng(l.getLatitude(), l.getLongitude());
            latLngBoundsBuilder.include(point);

            pointsList.add(point);
        }

        if (!pointsList.isEmpty()) {
            // The first and last recorded points get the start and finish markers.
            LatLng startPoint = pointsList.get(0);
            LatLng endPoint = pointsList.get(pointsList.size() - 1);


            googleMap.addPolyline(new PolylineOptions()
                    .addAll(pointsList)
                    .color(ContextCompat.getColor(this, R.color.colorPink))
                    .width(8));

            googleMap.addMarker(new MarkerOptions()
                    .position(startPoint)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_start_location))
            );
            googleMap.addMarker(new MarkerOptions()
                    .position(endPoint)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_finish_location)));

            // The camera move waits for the map to load because newLatLngBounds needs the map view
            // to have its size; 100 is the padding in pixels around the route.
            googleMap.setOnMapLoadedCallback(() -> {
                if (latLngBoundsBuilder != null)
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), 100));
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards each permission result to the same listener that checkPermission was given, so
        // the read-then-write chain continues after the system dialog.
        switch (requestCode) {
            case PermissionUtils.REQUEST_CODE_READ_STORAGE_PERMISSION:
                PermissionUtils.handlePermissionResult(permissions,grantResults, Manifest.permission.READ_EXTERNAL_STORAGE, readStoragePermissionListener);
                break;
            case PermissionUtils.REQUEST_CODE_WRITE_STORAGE_PERMISSION:
                PermissionUtils.handlePermissionResult(permissions,grantResults, Manifest.permission.WRITE_EXTERNAL_STORAGE, writeStoragePermissionListener);
                break;
        }
    }

    @OnClick(R.id.txtViewUpgrade)
    void upgradeToPro() {
        // Pro users see no promo screen; the tap does nothing for them.
        if (!Utils.isProVersionOfTheApp()) {
            showPromoScreen(false, -1, true);
        }
    }

    @OnClick(R.id.shareNextAppConstraintLayout)
    void checkNextApp() {
        // TextUtils.isEmpty is true for null as well as "", so the tap is ignored when
        // setupNextApp found no item.
        if (!TextUtils.isEmpty(nextAppUrl)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(nextAppUrl));
            startActivity(intent);
        }
    }

    @OnClick(R.id.btnDone)
    void done() {
        finish();
    }

    @OnClick(R.id.layoutFacebookShare)
    void shareOnFacebookClicked() {
        // Each share handler does nothing for an app that is not installed. setupIcon grays those
        // icons out and shows the not-installed label.
        if (isAppInstalled(FACEBOOK_PACKAGE_NAME)) {
            shareType = FACEBOOK_SHARE;
            startSharing();
        }
    }

    @OnClick(R.id.layoutTwitterShare)
    void shareOnTwitterClicked() {
        // Twitter skips the clipboard dialog and goes straight to the permission chain;
        // shareWithTwitter instead adds shareMessage as EXTRA_TEXT on the intent.
        if (isAppInstalled(TWITTER_PACKAGE_NAME)) {
            shareType = TWITTER_SHARE;
            startGeneralSharing();
        }
    }

    @OnClick(R.id.layoutInstagramShare)
    void shareOnInstagramClicked() {
        if (isAppInstalled(INSTAGRAM_PACKAGE_NAME)) {
            shareType = INSTAGRAM_SHARE;
            startSharing();
        }
    }
    @OnClick(R.id.layoutMFPShare)
    void shareOnMFPClicked(){
        // No shareType is set here, because MyFitnessPal posts through its SDK and never goes
        // through the bitmap chain or showDialogAfterSharing.
        if (isAppInstalled(MFP_PACKAGE_NAME)) {
            shareWithMfp();
        }
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // Int extras become strings, for example a week extra of 3 gives "3". If the key is
            // missing the field keeps its previous value: null for week and day, 0 for exerciseId,
            // false for unlockForFree.
            if (getIntent().hasExtra(KEY_FINISHED_EXERCISE_WEEK))
                finishedExerciseWeek = String.valueOf(getIntent().getIntExtra(KEY_FINISHED_EXERCISE_WEEK, 1));

            if (getIntent().hasExtra(KEY_FINISHED_EXERCISE_DAY))
                finishedExerciseDay = String.valueOf(getIntent().getIntExtra(KEY_FINISHED_EXERCISE_DAY, 1));

            if (getIntent().hasExtra(KEY_EXERCISE_ID))
                exerciseId = getIntent().getIntExtra(KEY_EXERCISE_ID, 0);

            if (getIntent().hasExtra(KEY_UNLOCK_FOR_FREE))
                unlockForFree = getIntent().getIntExtra(KEY_UNLOCK_FOR_FREE, 0) != 0;

            LogService.log(TAG, finishedExerciseWeek + " " + finishedExerciseDay + " " + exerciseId);
        }
    }

    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.shareMapFragment);

        // The map is shown only when there are at least five locations. With fewer it is made
        // INVISIBLE rather than GONE, so it still takes up its space in the layout.
        if (!locationsList.isEmpty() && locationsList.size() >= 5) {
            mapFragment.getMapAsync(this);
        } else {
            findViewById(R.id.shareMapFragment).setVisibility(View.INVISIBLE);
        }
    }

    private void setupData() {
        // The text is built once here and reused for the clipboard copy, the Twitter text and the
        // rendered share image.
        shareMessage = ShareUtils.generateShareText(this, finishedExerciseWeek, finishedExerciseDay);

        // When GPS is off, the separator and both notice texts are made visible; the no-motion
        // text is then filled in by the pro check below.
        if (isGPSEnabled()) {
            viewMotionDataSeparator.setVisibility(View.GONE);
            shareNoGpsDataDetectedTxtView.setVisibility(View.GONE);
        } else {
            viewMotionDataSeparator.setVisibility(View.VISIBLE);
            shareNoMotionDetectedTxtView.setVisibility(View.VISIBLE);
            shareNoGpsDataDetectedTxtView.setVisibility(View.VISIBLE);
        }

        // Stats come from the exercise's step count: distance and calories are derived from steps
        // by WorkoutUtils. A missing exercise, or one with zero steps, shows the no-motion text
        // instead. Non-pro users get an upgrade hint in that text view.
        if (Utils.isProVersionOfTheApp()) {
            Exercise exercise = DatabaseHelper.getExerciseById(realm, exerciseId);
            if (exercise != null && exercise.getSteps() > 0) {
                shareDistanceTxtView.setText(WorkoutUtils.getWorkoutDistance(exercise.getSteps()));
                shareCaloriesTxtView.setText(WorkoutUtils.getFormattedCalories(exercise.getSteps()));
                shareNoMotionDetectedTxtView.setText(null);
            } else {
                shareNoMotionDetectedTxtView.setText(getString(R.string.text_no_motion_detected));
            }
        } else {
            shareNoMotionDetectedTxtView.setText(getString (R.string.text_upgrade_to_see_your_stats));
        }

        initMap();
    }

    private void showUnlockForFree() {
        // Pro users see nothing here. Non-pro users who arrived with the unlock flag get the
        // upgrade dialog; all other non-pro users go to the rate prompt.
        if (!wasUnlockForFreeShown) {
            wasUnlockForFreeShown = true;

            if (!Utils.isProVersionOfTheApp()) {
                if (unlockForFree) {
                    SimpleAlertDialogBuilder.showAlertDialog(
                            this,
                            getString(R.string.text_improve_your_results),
                            getString(R.string.text_upgrade_after_unlock_message),
                            getString(R.string.text_see_more_info),
                            (dialog, which) -> {
                                // The flag tells onResume to try the rate prompt once the user
                                // comes back from the promo screen.
                                showPromoScreen(false, -1, true);
                                userPressedShowPromoScreen = true;
                            });
                } else {
                    setupAppirater();
                }
            }
        }
    }

    private void setupAppirater() {
        // The rate prompt needs consent for the appirater SDK, read from the stored value with a
        // default of -1, and the user must not have rated already.
        boolean showRateDialog = SDKTermsSetupManager.canSDKBeInitialized(this, SharedPreferencesUtils.getInstance().get("terms_appirater", -1)) && !Appirater.alreadyRated(this);

        if (showRateDialog) {
            Exercise exercise = DatabaseHelper.getExerciseById(realm, exerciseId);
            // With consent, the prompt shows when the exercise is not found or its last-workout
            // flag is 1. Otherwise it needs a last-exercise flag of 1 and no earlier refusal; for
            // example lastWorkout 0 and lastExercise 1 shows it unless the user refused before.
            showRateDialog = exercise == null || exercise.getLastWorkout() == 1 || (!Appirater.alreadyRefused(this) && exercise.getLastExercise() == 1);
        }

        if (showRateDialog) {
            AppiraterDialogUtils.createRateDialog(this, () -> {
                LogService.log(TAG, "Dialog dimissed");
            });
        }
    }

    /**
     * First link of the storage chain: a read grant leads on to the write check in
     * readStoragePermissionListener.
     */
    private void startGeneralSharing() {
        PermissionUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, PermissionUtils.REQUEST_CODE_READ_STORAGE_PERMISSION, readStoragePermissionListener);
    }

    private void setupIcon(ShareIconLayout shareIconLayout, boolean isAppInstalled, int resourceId) {
        // Installed apps get a pink tint and a hidden label. Missing apps get light gray and the
        // visible not-installed label; INVISIBLE keeps the label's space so the icons do not
        // shift.
        shareIconLayout.txtViewNotInstalled.setVisibility(isAppInstalled ? View.INVISIBLE : View.VISIBLE);
        shareIconLayout.imgViewShareIcon.setImageResource(resourceId);
        setTextViewDrawableColor(shareIconLayout.imgViewShareIcon, isAppInstalled ? R.color.colorPink : R.color.light_gray_color);
    }

    private void setupShareIcons() {
        // FACEBOOK
        boolean isAppInstalled = isAppInstalled(FACEBOOK_PACKAGE_NAME);
        setupIcon(facebookShareIconLayout, isAppInstalled, R.drawable.ic_facebook);
        // TWITTER
        isAppInstalled = isAppInstalled(TWITTER_PACKAGE_NAME);
        setupIcon(twitterShareIconLayout, isAppInstalled, R.drawable.ic_twitter);
        // INSTAGRAM
        isAppInstalled = isAppInstalled(INSTAGRAM_PACKAGE_NAME);
        setupIcon(instagramShareIconLayout, isAppInstalled, R.drawable.ic_instagram);

        // The MyFitnessPal row is only offered in the C25K app, matching initMfp, which creates
        // the SDK client only there.
        if (Utils.isC25KApp()) {

            layoutMFPShare.setVisibility(View.VISIBLE);
            // MFP Fitness
            isAppInstalled = isAppInstalled(MFP_PACKAGE_NAME);
            setupIcon(myFitnessPalShareIconLayout, isAppInstalled, R.drawable.ic_mfp_fitness);
        } else {

            layoutMFPShare.setVisibility(View.GONE);

        }

    }

    private void showDialogAfterSharing() {
        // Uses the shareType stored when the share started, since the activity result carries no
        // sign of which network was used.
        if (shareType == FACEBOOK_SHARE) {
            showLikeUsOnFacebook();
        } else if (shareType == INSTAGRAM_SHARE) {
            showFollowUsOnInstagram();
        } else if (shareType == TWITTER_SHARE) {
            showFollowUsOnTwitter();
        }
    }

    private void showLikeUsOnFacebook() {
        // The flag is set only when the user accepts, so choosing no thanks brings the prompt back
        // after every later Facebook share. The Instagram and Twitter prompts below follow the
        // same rule with their own keys.
        boolean liked = SharedPreferencesUtils.getInstance().get("like_us_on_facebook", false);

        if (!liked) {
            SimpleAlertDialogBuilder.showAlertDialog(this, getString(R.string.text_like_us), getString(R.string.text_like_on_facebook_message), getString(R.string.text_like), getString(R.string.text_no_thanks)
                    , (dialog, which) -> {
                        SharedPreferencesUtils.getInstance().set("like_us_on_facebook", true);
                        SettingsHelper.shareWithFacebook(SocialMediaUtils.getFacebookUrl());
                    }
                    , (dialog, which) -> {

                    });
        } else {
            showRequestCompletedDialog();
        }
    }

    private void showFollowUsOnInstagram() {
        boolean followUs = SharedPreferencesUtils.getInstance().get("follow_us_on_instagram", false);

        if (!followUs) {
            SimpleAlertDialogBuilder.showAlertDialog(this, getString(R.string.text_follow_us), getString(R.string.text_follow_on_instagram_message), getString(R.string.text_follow), getString(R.string.text_no_thanks)
                    , (dialog, which) -> {
                        SharedPreferencesUtils.getInstance().set("follow_us_on_instagram", true);
                        SettingsHelper.followUs(SocialMediaUtils.getInstagramUrl());
                    }
                    , (dialog, which) -> {

                    });
        } else {
            showRequestCompletedDialog();
        }
    }

    private void showFollowUsOnTwitter() {
        boolean followUs = SharedPreferencesUtils.getInstance().get("follow_us_on_twitter", false);

        if (!followUs) {
            SimpleAlertDialogBuilder.showAlertDialog(this, getString(R.string.text_follow_us), getString(R.string.text_follow_on_twitter), getString(R.string.text_follow), getString(R.string.text_no_thanks)
                    , (dialog, which) -> {
                        SharedPreferencesUtils.getInstance().set("follow_us_on_twitter", true);
                        SettingsHelper.followUs(SocialMediaUtils.getTwitterUrl());
                    }
                    , (dialog, which) -> {

                    });
        } else {
            showRequestCompletedDialog();
        }
    }

    private void setupViewSkin() {
        // All colours come from the app's current skin data, so one layout serves every skin.
        root.setBackgroundColor(RunningApp.getApp().getSkinData().getToolbarColor());
        txtViewShare.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
        txtTryNextApp.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
        viewHelper.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());

        // FACEBOOK
        facebookShareIconLayout = new ShareIconLayout();
        ButterKnife.bind(facebookShareIconLayout, layoutFacebookShare);
        // TWITTER
        twitterShareIconLayout = new ShareIconLayout();
        ButterKnife.bind(twitterShareIconLayout, layoutTwitterShare);
        // INSTAGRAM
        instagramShareIconLayout = new ShareIconLayout();
        ButterKnife.bind(instagramShareIconLayout, layoutInstagramShare);

        //MyFitnessPal
        myFitnessPalShareIconLayout = new ShareIconLayout();
        ButterKnife.bind(myFitnessPalShareIconLayout, layoutMFPShare);
        setupShareIcons();
    }

    private void setupNextApp() {
        // Without a share settings item, the promo title and icon are hidden and nextAppUrl stays
        // null.
        ShareSettingItem shareSettingItem = SharedPreferencesUtils.getInstance().getShareSettingsItem(this);

        if (shareSettingItem != null) {
            txtTryNextApp.setText(shareSettingItem.getName());

            nextAppUrl = shareSettingItem.getUrl();

            // The icon path is turned into a full address by Utils.serverUrl and loaded with the
            // application context.
            Glide.with(RunningApp.getApp())
                    .applyDefaultRequestOptions(new RequestOptions()
                            .placeholder(0))
                    .load(Utils.serverUrl(shareSettingItem.getIcon()))
                    .into(imgViewNextAppIcon);
        } else {
            txtTryNextApp.setVisibility(View.GONE);
            imgViewNextAppIcon.setVisibility(View.GONE);
        }
    }

    private boolean isAppInstalled(String packageName) {
        // getApplicationInfo throws NameNotFoundException for a package that is not installed;
        // that exception is the false result.
        try {
            getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void setTextViewDrawableColor(ImageView imageView, int colorResourceId) {
        // SRC_IN keeps the icon's shape and alpha but replaces its colour with the given one.
        imageView.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, colorResourceId), PorterDuff.Mode.SRC_IN));
    }


    private void startSharing() {
        // Hides the keyboard before the clipboard dialog and share chain take over.
        Utils.hideSoftKeyboard(this);

        showCopyToClipboardDialog();
    }

    private void shareWithFacebook(Uri imageUri) {
        trackEvent("category_share", "facebook_share");

        Intent facebookIntent = new Intent(Intent.ACTION_SEND);
        // The rendered share image is sent as EXTRA_STREAM. setPackage keeps the system chooser
        // out, and resolveActivity makes the call a no-op when that package has no matching
        // activity.
        facebookIntent.setType("image/*");
        facebookIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        facebookIntent.setPackage(FACEBOOK_PACKAGE_NAME);
        if (facebookIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(facebookIntent, FACEBOOK_SHARE_REQUEST_CODE);
        }
    }

    private void shareWithTwitter(Uri imageUri) {
        trackEvent("category_share", "twitter_share");

        Intent twitterIntent = new Intent(Intent.ACTION_SEND);
        twitterIntent.setType("image/*");
        twitterIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        twitterIntent.setPackage(TWITTER_PACKAGE_NAME);
        twitterIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        if (twitterIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(twitterIntent, TWITTER_SHARE_REQUEST_CODE);
        }

    }

    private void shareWithInstagram(Uri imageUri) {
        trackEvent("category_share", "instagram_share");

        Intent instagramIntent = new Intent(Intent.ACTION_SEND);
        instagramIntent.setType("image/*");
        instagramIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        instagramIntent.setPackage(INSTAGRAM_PACKAGE_NAME);
        // Lets Instagram read the content URI of the rendered image.
        instagramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (instagramIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(instagramIntent, INSTAGRAM_SHARE_REQUEST_CODE);
        }
    }

   private void initMfp(){
       if(Utils.isC25KApp()){
           mfp = new MyFitnessPal("MFP_CLIENT_ID");
           preferences = getSharedPreferences("Preferences", MODE_PRIVATE);
       }
   }

    private void shareWithMfp() {
       NetworkConnectionManager.checkNetworkConnection(new NetworkConnectionManager.InternetAvailableListener() {
           @Override
           public void onConnectionAvailable() {
               trackEvent("category_share", "mfp_share");
               // Authorisation runs only after the network check passes. The SDK answers through
               // onActivityResult with MFP_REQUEST_CODE, which hands the result to
               // mfp.authorizeCallback and then to mfpAuthListener.
               mfp.authorize(ShareActivity.this, MFP_REQUEST_CODE, Scope.Diary, ResponseType.Token, mfpAuthListener);
           }

           @Override
           public void onConnectionError() {
                showNoInternetConnectionDialog();
           }
       });
    }

    private void showNoInternetConnectionDialog(){
        CustomAlertDialogBuilder alertDialog = getAlertDialog();
        alertDialog.setDescription(getString(R.string.alert_no_internet_connection));
        alertDialog.setButton(RunningApp.getApp().getString(R.string.text_ok), null);
        alertDialog.showDialog();
    }

    final MfpAuthListener mfpAuthListener = new MfpAuthListener() {

        @Override
        public void onComplete(Bundle bundle) {
            // Both values come from the SDK's result bundle. The token is also stored in the
            // "Preferences" file under PREF_EXTRA_MFP_TOKEN before the post starts.
            mfpAccessToken = bundle.getString("access_token");
            mfpUserId = bundle.getString("user_id");

            preferences.edit().putString(PREF_EXTRA_MFP_TOKEN, mfpAccessToken).apply();
            postMessageToMFP();
        }

        @Override
        public void onCancel(Bundle bundle) {
        }

        @Override
        public void onError(MfpWebError e) {
            // Authorisation errors are only logged; the user sees no dialog.
            LogService.log(TAG, e.getLocalizedMessage());

        }

        @Override
        public void onMfpError(MfpAuthError e) {
            LogService.log(TAG, e.getLocalizedMessage());
        }
    };


    /**
     * Receives the outcome of the MyFitnessPal post. The success flag picks both the title and the
     * message of one OK-only dialog.
     */
    private MyFitnessPalLogCardioExerciseTask.MyFitnessPalSharingManager myFitnessPalSharingManager =
            success -> SimpleAlertDialogBuilder.showAlertDialog(ShareActivity.this,
                    RunningApp.getApp().getString(success ? R.string.text_success : R.string.text_error),
                    RunningApp.getApp().getString(success ? R.string.alert_mfp_post_successfully : R.string.alert_mfp_post_error),
                    RunningApp.getApp().getString(R.string.text_ok),
                    (dialog, which) -> {
                        dialog.dismiss();
                    });


    private void postMessageToMFP() {
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks rather than queueing
        // behind them on the default serial executor.
        new MyFitnessPalLogCardioExerciseTask(
                exerciseId,
                mfpAccessToken,
                mfpUserId,
                myFitnessPalSharingManager).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * =========================
     * ======== SHARING ========
     * =========================
     **/

    private void showRequestCompletedDialog() {
    }

    private void showCopyToClipboardDialog() {
        // The text is copied before any dialog, so it is on the clipboard whether or not the
        // dialog is shown.
        copyShareTextToClipboard(shareMessage);

        // Both buttons continue the share; the second also stores false, so later shares skip
        // straight to startGeneralSharing.
        if (SharedPreferencesUtils.getInstance().get("show_copy_to_clipboard", true)) {
            SimpleAlertDialogBuilder.showAlertDialog(
                    this,
                    getString(R.string.text_info),
                    getString(R.string.alert_message_copied_to_clipboard),
                    getString(R.string.text_thanks),
                    getString(R.string.text_never_show_this),
                    (dialog, which) -> {
                        dialog.dismiss();
                        startGeneralSharing();
                    }, (dialog, which) -> {
                        SharedPreferencesUtils.getInstance().set("show_copy_to_clipboard", false);
                        dialog.dismiss();
                        startGeneralSharing();
                    });
        } else {
            startGeneralSharing();
        }
    }

    private void copyShareTextToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("label", text);

        // The clipboard service may come back null, and then the copy is skipped silently.
        if (clipboard != null){
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Storage access is a two-step chain. Read permission (REQUEST_CODE_READ_STORAGE_PERMISSION) is asked first, and only
     * once it is granted is write permission (REQUEST_CODE_WRITE_STORAGE_PERMISSION) asked. A denial at either step stops
     * the share and shows the storage-permission message.
     */
    private PermissionUtils.PermissionListener readStoragePermissionListener = new PermissionUtils.PermissionListener() {
        @Override
        public void onPermissionGranted() {
            PermissionUtils.checkPermission(ShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionUtils.REQUEST_CODE_WRITE_STORAGE_PERMISSION, writeStoragePermissionListener);

        }

        @Override
        public void onPermissionDenied() {
            // The storage message is formatted with the app's name. Both listeners build the same
            // text, so read and write denials look identical to the user.
            String permissionDenied = getString(R.string.alert_storage_permission, getString(R.string.app_name));
            PermissionUtils.permissionDenied(ShareActivity.this, permissionDenied, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    };

    private PermissionUtils.PermissionListener writeStoragePermissionListener = new PermissionUtils.PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // Renders the share layout, built from week, day and shareMessage, to an image in a
            // background task. bitmapConvertingListener receives the resulting URI.
            new ConvertShareLayoutToBitmapTask(ShareUtils.getShareLayout(ShareActivity.this, finishedExerciseWeek, finishedExerciseDay, shareMessage), bitmapConvertingListener).execute();
        }

        @Override
        public void onPermissionDenied() {
            String permissionDenied = getString(R.string.alert_storage_permission, getString(R.string.app_name));
            PermissionUtils.permissionDenied(ShareActivity.this, permissionDenied, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    };

    private ConvertShareLayoutToBitmapTask.BitmapConvertingListener bitmapConvertingListener = (imageUri) -> {
        // A null URI means the image was not produced, and the share ends with no message.
        // Otherwise shareType picks the target app, and an unset shareType does nothing.
        if (imageUri != null) {
            if (shareType == FACEBOOK_SHARE) {
                shareWithFacebook(imageUri);
            } else if (shareType == TWITTER_SHARE) {
                shareWithTwitter(imageUri);
            }else if (shareType == INSTAGRAM_SHARE) {
                shareWithInstagram(imageUri);
            }
        }
    };

}
