/*
 * Drives the home workout screen. It loads Exercise rows from Realm into a horizontal list, lets
 * the user select, complete or reset them, and runs a workout through the WorkoutServiceManager
 * singleton. Starting a workout passes through a chain of steps: startWorkoutClicked, an optional
 * reset confirmation, rest-day handling or a rewarded-video offer, the location permission and GPS
 * checks, then setupNextWorkoutExercise and startWorkout. While a workout runs, the service
 * reports back through workoutUpdateManager, which redraws the progress views and lock screen, and
 * a bound LocationService collects positions. The click, service and lifecycle callbacks all share
 * selectedExercise, isWorkoutStarted and realm, so onCreate must open the database before it
 * builds the list.
 */
package com.c25k.reboot.home;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c25k.reboot.FacebookAppLinkDataManager;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.ad.AdManagerActivity;
import com.c25k.reboot.kiip.InterstitialAdManager;
import com.c25k.reboot.consentManagement.SDKTermsSetupManager;
import com.c25k.reboot.database.DatabaseHelper;
import com.c25k.reboot.database.models.Exercise;
import com.c25k.reboot.database.models.Task;
import com.c25k.reboot.firebase.FirebaseEventTracking;
import com.c25k.reboot.flurry.FlurryEventManager;
import com.c25k.reboot.googleFit.GoogleFitSessionManager;
import com.c25k.reboot.lockScreen.LockScreenDetailsLayout;
import com.c25k.reboot.lockScreen.LockScreenLayout;
import com.c25k.reboot.lockScreen.LockScreenManager;
import com.c25k.reboot.moreApps.UtilsBadge;
import com.c25k.reboot.music.localMusic.GetApiMusicDetailsAsyncTask;
import com.c25k.reboot.music.localMusic.MusicLayout;
import com.c25k.reboot.music.localMusic.MusicLayoutItems;
import com.c25k.reboot.music.localMusic.MusicPopup;
import com.c25k.reboot.music.localMusic.MusicServiceManager;
import com.c25k.reboot.music.localMusic.ZenPowerMusicPopupDialogManager;
import com.c25k.reboot.music.workout.SoundPoolManager;
import com.c25k.reboot.music.zenPowerMusic.ZenPowerMixPlayer;
import com.c25k.reboot.notification.LocalNotificationManager;
import com.c25k.reboot.rewardablevideo.RewardableVideoManager;
import com.c25k.reboot.tips.TipsOverlayDescriptionItem;
import com.c25k.reboot.utils.ActivityNavigationManager;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.PermissionUtils;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.utils.Utils;
import com.c25k.reboot.utils.WorkoutAnimationUtils;
import com.c25k.reboot.utils.generalfallback.IGeneralFallback;
import com.c25k.reboot.view.CustomSoundImageView;
import com.c25k.reboot.view.OverlayWithTransparentImageView;
import com.c25k.reboot.view.SimpleAlertDialogBuilder;
import com.c25k.reboot.workout.WorkoutAdapter;
import com.c25k.reboot.workout.WorkoutContentManager;
import com.c25k.reboot.workout.WorkoutServiceManager;
import com.c25k.reboot.workout.WorkoutUtils;
import com.c25k.reboot.workout.location.ILocationDataReceiveListener;
import com.c25k.reboot.workout.location.LocationDataBroadcastReceiver;
import com.c25k.reboot.workout.location.LocationService;
import com.c25k.reboot.workout.location.LocationServiceBinder;
import com.c25k.reboot.workout.CongratulationsLayout;
import com.c25k.reboot.workout.StartWorkoutLayout;
import com.c25k.reboot.workout.ToolbarLayout;
import com.c25k.reboot.workout.WorkoutDescriptionLayout;
import com.c25k.reboot.workout.WorkoutDetailsTimeLayout;
import com.c25k.reboot.workout.WorkoutProgressLayout;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;

public class MainActivity extends AdManagerActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Sent with the promo screen from caloriesClicked. When that screen returns and the
     * "is_unlocked" preference is set, onActivityResult marks the selected exercise unlocked and
     * refreshes the UI.
     */
    public static final int REQUEST_CODE_CALORIES_PROMO_WITH_UNLOCK = 501;
    /**
     * Exercise day on which non-pro users are offered a rewarded video before training starts.
     * startWorkoutAfterCheckingReset compares it with Exercise.getDay().
     */
    public static final int REWARDABLE_VIDEO_DAY = 2;

    @BindView(R.id.root)
    ConstraintLayout root;

    @BindView(R.id.btnStartWorkout)
    Button btnStartWorkout;

    @BindView(R.id.layoutWorkoutStart)
    ConstraintLayout layoutWorkoutStart;

    @BindView(R.id.layoutTipsOverlay)
    ConstraintLayout layoutTipsOverlay;

    @BindView(R.id.checkedTxtViewCloseTips)
    CheckedTextView checkedTxtViewCloseTips;

    @BindView(R.id.layoutMusic)
    ConstraintLayout constraintLayoutMusic;

    @BindView(R.id.imgViewMusicItemOverlay)
    ImageView imgViewMusicItemOverlay;

    @BindView(R.id.layoutLockScreenDetailsBackground)
    ConstraintLayout layoutLockScreenDetailsBackground;

    @BindView(R.id.workoutDetailsTime)
    ConstraintLayout workoutDetailsTime;

    @BindView(R.id.imgViewUnlockWithOverlay)
    OverlayWithTransparentImageView imgViewUnlockWithOverlay;

    @BindView(R.id.imgViewFlipButtonWithOverlay)
    OverlayWithTransparentImageView imgViewFlipButtonWithOverlay;

    @BindView(R.id.imgViewUnlock)
    CustomSoundImageView imgViewUnlock;

    @BindView(R.id.imgViewShowTime)
    ImageView imgViewFlip;

    @BindView(R.id.layoutWorkoutProgress)
    ConstraintLayout layoutWorkoutProgress;

    @BindView(R.id.layoutCongratulation)
    ConstraintLayout layoutCongratulation;

    @BindView(R.id.layoutTipsTextForMusic)
    TipsOverlayDescriptionItem layoutTipsTextForMusic;

    @BindView(R.id.layoutTipsTextForFlip)
    TipsOverlayDescriptionItem layoutTipsTextForFlip;

    @BindView(R.id.viewLockHelper)
    View viewLockHelper;

    @BindView(R.id.toolbar)
    ConstraintLayout toolbar;

    @BindView(R.id.workoutDescription)
    ConstraintLayout rootWorkoutDescription;

    @BindView(R.id.recyclerViewWorkouts)
    RecyclerView recyclerViewWorkouts;

    @BindView(R.id.constraintLayoutLockContainer)
    ConstraintLayout constraintLayoutLockContainer;

    @BindView(R.id.viewUnLockScreen)
    ConstraintLayout imgViewUnLockScreen;

    @BindView(R.id.adViewHelperForUnlock)
    View adViewHelperForUnlock;

    @BindView(R.id.adViewLayout)
    FrameLayout adViewLayout;

    @BindView(R.id.viewLockScreenBottomHelper)
    View viewLockScreenBottomHelper;

    /**
     * Every Exercise row, loaded once in initDatabase. The adapter and the id-to-position lookup
     * in scrollToPosition both read this same result set.
     */
    private RealmResults<Exercise> exercises;
    private WorkoutAdapter workoutAdapter;
    /**
     * Intent extra keys. onCreate forces KEY_SHOW_TIPS_SCREEN to false when the activity is
     * recreated from saved state, so the tips screen opens only on a fresh launch.
     */
    public static final String KEY_SHOW_TIPS_SCREEN = "KEY_SHOW_TIPS_SCREEN";
    public static final String KEY_SELECTED_EXERCISE_ID = "KEY_SELECTED_EXERCISE_ID";
    public static final String KEY_IS_WORKOUT_STARTED = "KEY_IS_WORKOUT_STARTED";

    private LockScreenManager lockScreenManager;
    private LockScreenDetailsLayout lockScreenDetailsLayout;
    /**
     * Last time, number and step count reported by the workout service. They are kept here so that
     * setSteps and a change of the displayed data type can redraw the details panel without
     * waiting for the next update. resetViewToWorkoutStart clears them.
     */
    private String workoutTime = "";
    private String workoutNumber = "";
    private double steps = 0;
    private int deviceWidth;
    /**
     * Selects which statistic the details panel shows. It is set to 0 when a workout starts or the
     * list is set up, and caloriesClicked advances it through WorkoutUtils.getWorkoutDataType.
     */
    private int workoutDataType;
    private MusicLayoutItems musicLayoutItems;
    private MusicPopup musicPopupRMRMusic, musicPopupAudioBook;
    private LocationDataBroadcastReceiver locationDataBroadcastReceiver;
    private LocationServiceBinder locationServiceBinder;
    /**
     * Last state handed to pauseResumeWorkout. The play/pause click passes it back to the service,
     * so the service decides the next action from what the button currently shows.
     */
    private WorkoutUtils.WORKOUT_STATE workoutState;
    /**
     * Measured list height, saved when the list collapses at workout start and reused to expand it
     * again.
     */
    private int listOfWorkoutsViewHeight;
    /**
     * True while a workout runs: from updateWorkoutStartView (or a relaunch extra) until finish,
     * reset, close or destroy. It blocks horizontal swiping of the list, picks the dialog in
     * workoutCloseAction and decides what onResume restores.
     */
    private boolean isWorkoutStarted = false;
    private StartWorkoutLayout startWorkoutLayout;
    private WorkoutProgressLayout workoutProgressLayout;
    private WorkoutDetailsTimeLayout workoutDetailsTimeLayout;
    private WorkoutDescriptionLayout workoutDescriptionLayout;
    private ToolbarLayout toolbarLayout;
    private CongratulationsLayout congratulationsLayout;
    /**
     * Stays null until showMusicDialog first runs. isIconClickable treats null as a closed dialog.
     */
    private MusicLayout musicDialog;
    /**
     * Stops repeated menu taps from launching the settings screen more than once. onResume clears
     * it.
     */
    private boolean isMenuStarted = false;
    /**
     * Makes the graduate dialog check in onResume run once per activity instance.
     */
    private boolean isWorkoutGraduateChecked = false;
    /**
     * Static, so it outlives this activity; read when REQUEST_CODE_CHOOSE_GENRES returns to refresh the music
     * list.
     */
    public static boolean PLAY_MIX = false;

    /**
     * Runs for each location broadcast and only logs the list the bound service has collected. It
     * relies on the binder having connected before broadcasts arrive.
     */
    private ILocationDataReceiveListener locationDataReceiveListener = () -> LogService.log("LocationService", locationServiceBinder.getLocationsList().toString());
    /**
     * Both outcomes of the GPS prompt lead to setupNextWorkoutExercise, so a workout starts with
     * or without GPS. Only the enabled path also sets up the location SDK terms.
     */
    private BaseActivity.GPSPermissionListener gpsPermissionListener = new GPSPermissionListener() {
        @Override
        public void onGPSEnabled() {
            FirebaseEventTracking.trackEvent(MainActivity.this, "gps_track_enable", "enabled", " ");
            SDKTermsSetupManager.setupXModeTerms(getApplication());
            setupNextWorkoutExercise();
        }

        @Override
        public void cancelGPSEnable() {
            FirebaseEventTracking.trackEvent(MainActivity.this, "gps_track_enable", "disabled", " ");
            setupNextWorkoutExercise();
        }
    };
    private Realm realm;
    private Exercise selectedExercise;

    /**
     * Granted leads to the GPS check. When denied on API 23+ and the system will no longer show a
     * rationale (the user chose not to be asked again), a dialog offers the app settings.
     * Dismissing it, or any other denial, starts the workout without location.
     */
    private PermissionUtils.PermissionListener locationPermissionListener = new PermissionUtils.PermissionListener() {
        @Override
        public void onPermissionGranted() {
            checkGPS(gpsPermissionListener);
        }

        @Override
        public void onPermissionDenied() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    SimpleAlertDialogBuilder.showAlertDialog(MainActivity.this, RunningApp.getApp().getString(R.string.text_location_error), RunningApp.getApp().getString(R.string.alert_location_permission), RunningApp.getApp().getString(R.string.text_go_to_settings),
                            RunningApp.getApp().getString(R.string.text_dismiss), (dialog, which) -> {
                                dialog.dismiss();
                                // REQUEST_CODE_ENABLE_LOCATION is handled in onActivityResult, which re-checks the
                                // permission on return.
                                PermissionUtils.showSettings(MainActivity.this, REQUEST_CODE_ENABLE_LOCATION);
                            }, (dialog, which) -> setupNextWorkoutExercise());
                } else {
                    setupNextWorkoutExercise();
                }
            } else {
                setupNextWorkoutExercise();
            }
        }
    };

    /**
     * Gates the music dialog behind storage access. A denial shows the explanation through
     * PermissionUtils and opens no music.
     */
    private PermissionUtils.PermissionListener storagePermissionListener = new PermissionUtils.PermissionListener() {
        @Override
        public void onPermissionGranted() {
            startMusic();
        }

        @Override
        public void onPermissionDenied() {
            LogService.log(TAG, "onPermissionDenied() called");
            PermissionUtils.permissionDenied(MainActivity.this, getString(R.string.alert_storage_permission, getString(R.string.app_name)), Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    };
    /**
     * Fired from the music dialog to open the promo screen and clear the toolbar's badge alert.
     */
    private ZenPowerMusicPopupDialogManager.MusicDialogListener musicDialogListener = () -> {
        trackEvent();
        showZenPowerPromoScreen();
        WorkoutContentManager.clearToolbarBadgeAlert(toolbarLayout);
    };
    /**
     * Horizontal list manager. canScrollHorizontally returns false during a workout, so the list
     * cannot be swiped away from the running exercise.
     */
    private LinearLayoutManager exerciseLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
        @Override
        public boolean canScrollHorizontally() {
            return !isWorkoutStarted;
        }
    };
    /**
     * List callbacks. updateWorkoutStartView detaches them for the length of a workout
     * (setItemClickListener(null)), and finishWorkout and resetViewToWorkoutStart attach them
     * again.
     */
    private WorkoutAdapter.ExerciseItemClickListener exerciseItemClickListener = new WorkoutAdapter.ExerciseItemClickListener() {

        @Override
        public void onItemClicked(Exercise exercise) {
            SoundPoolManager.getInstance().playSound();
            selectedExercise = exercise;
            if (exercise != null) {
                // A rest day only relabels the start button to Rest and shows its completed state.
                // A training day also hides the congratulations panel, shows the start and
                // description views and scrolls the list to the item.
                if (isRestDay(exercise)) {
                    btnStartWorkout.setText(R.string.text_rest);
                    updateListToSelectedExercise(exercise);
                    WorkoutContentManager.setupCompletedWorkoutLayout(startWorkoutLayout, exercise);
                } else {
                    btnStartWorkout.setText(R.string.text_start);
                    layoutCongratulation.setVisibility(View.GONE);
                    layoutWorkoutStart.setVisibility(View.VISIBLE);
                    rootWorkoutDescription.setVisibility(View.VISIBLE);
                    scrollToPosition(selectedExercise.getId());
                    WorkoutContentManager.setupCompletedWorkoutLayout(startWorkoutLayout, selectedExercise);
                    updateListToSelectedExercise(selectedExercise);
                }

            }
        }

        @Override
        public void onItemLongClicked(Exercise exercise) {
            if (exercise != null) {
                SoundPoolManager.getInstance().playSound();
                if (selectedExercise != null) {
                    // Keeps the list at the current selection while the item's state changes under
                    // it.
                    scrollToPosition(selectedExercise.getId());
                }
                if (exercise.getIsFinished() == 0) {
                    setExerciseCompletedManually(exercise);
                    SoundPoolManager.getInstance().playSound();
                    trackExerciseEvent(exercise, true);
                    updateListToSelectedExercise(exercise);
                    WorkoutContentManager.setupCompletedWorkoutLayout(startWorkoutLayout, exercise);
                } else {
                    // Finished exercises are reset only after the user confirms. The dialog's
                    // negative listener is null, so declining changes nothing.
                    SimpleAlertDialogBuilder.showAlertDialog(MainActivity.this, null, RunningApp.getApp().getString(R.string.text_reset_progress), (dialog, which) -> {
                        dialog.dismiss();
                        resetExercise(exercise);
                        WorkoutContentManager.hideCompletedWorkoutDetailsLayout(startWorkoutLayout);
                        updateListToSelectedExercise(exercise);
                        trackExerciseEvent(exercise, false);
                    }, null);
                }
            }
        }

        @Override
        public void onTrainItemClicked() {
            layoutWorkoutProgress.setVisibility(View.GONE);
            layoutWorkoutStart.setVisibility(View.GONE);
            rootWorkoutDescription.setVisibility(View.GONE);
            layoutCongratulation.setVisibility(View.VISIBLE);
            WorkoutContentManager.setupCongratulationsLayout(congratulationsLayout, view -> {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.c10kforpink2&hl=en");
                Intent trainIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(trainIntent);
            });

            workoutAdapter.setSelectedExerciseId(-1);
            workoutAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The reward and the close arrive as separate events. The reward unlocks the workout and marks
     * the selected exercise unlocked, but the workout start chain only resumes on close, which
     * also preloads the next ad.
     */
    private RewardableVideoManager.RewardedVideoListener rewardedVideoListener = new RewardableVideoManager.RewardedVideoListener() {
        @Override
        public void onVideoRewarded() {
            trackFirebaseRewardableVideoEvent("GoogleRewardableVideoAd_Reward_Received");
            unlockWorkoutForFree();
            if (selectedExercise != null) {
                DatabaseHelper.setExerciseUnlocked(realm, selectedExercise);
            }
        }

        @Override
        public void onVideoClosed() {
            requestNewRewardableVideoAd(true);
            startSelectedExerciseAfterVideoAd();
        }

        @Override
        public void onVideoOpened() {
            trackFirebaseRewardableVideoEvent("GoogleRewardableVideoAd_Presented");
        }
    };

    private WorkoutServiceManager.WorkoutUpdateManager workoutUpdateManager = new WorkoutServiceManager.WorkoutUpdateManager() {
        @Override
        public void updateWorkoutData(String taskName, String currentWorkoutNumber, int duration, String currentWorkoutTime, String taskInfo, String taskTimer, int remainingTasksDuration, int tasksFinished) {
            // Posts to the UI thread so the view updates run on the main thread whichever thread
            // the service calls from. The time and number are cached for later redraws of the
            // details panel.
            runOnUiThread(() -> {
                // The task name is upper-cased both for the background lookup and for display.
                // setupProgress receives the original name, because its warmup/cooldown checks
                // compare against lower-case strings.
                int workoutBackgroundDrawable = WorkoutUtils.getWorkoutBackgroundDrawable(taskName.toUpperCase());
                workoutTime = currentWorkoutTime;
                workoutNumber = currentWorkoutNumber;
                WorkoutContentManager.updateViewBasedOnWorkoutData(workoutProgressLayout, taskName.toUpperCase(), taskInfo, taskTimer, workoutBackgroundDrawable);
                WorkoutContentManager.updateWorkoutDataByCurrentViewType(workoutDetailsTimeLayout, workoutDataType, workoutNumber, workoutTime, steps);
                setupProgress(taskName, tasksFinished, duration, remainingTasksDuration);
                lockScreenManager.updateLockScreen(lockScreenDetailsLayout, taskName, currentWorkoutNumber, taskName, taskInfo, taskTimer, currentWorkoutTime);
            });
        }

        @Override
        public void pauseResumeWorkout(WorkoutUtils.WORKOUT_STATE state, String taskName, int buttonColor) {
            // Stores the state for the next play/pause click. RESUME runs the expand animation and
            // any other state runs the collapse animation, then the button text and colour are
            // applied. In this method taskName is the button label.
            workoutState = state;
            if (state == WorkoutUtils.WORKOUT_STATE.RESUME) {
                WorkoutButtonsAnimationManager.startExpandAnimation(MainActivity.this, workoutProgressLayout);
            } else {
                WorkoutButtonsAnimationManager.startCollapseAnimation(MainActivity.this, workoutProgressLayout);
            }
            workoutProgressLayout.workoutPauseResume.setText(taskName);
            WorkoutContentManager.setupWorkoutProgressButtons(workoutProgressLayout, buttonColor);
        }

        @Override
        public void finishWorkout(int exerciseId, double workoutDuration) {
            // Captured before setExerciseCompleted and getNextExercise, because getNextExercise
            // replaces selectedExercise. The tracking event and the share screen therefore get the
            // exercise that just finished.
            Exercise finishedExercise = selectedExercise;
            setExerciseCompleted(exerciseId, workoutDuration);
            trackExerciseEvent(finishedExercise, true);
            int nextExerciseId = getNextExercise();
            if (workoutAdapter != null) {
                workoutAdapter.setSelectedExerciseId(nextExerciseId);
                workoutAdapter.setItemClickListener(exerciseItemClickListener);
                // List clicks come back and the flag clears only when the adapter exists.
                isWorkoutStarted = false;
            }
            stopLocationService();
            // Copies the collected route into the shared BaseActivity list before the share screen
            // opens. initLocationService clears that list at the next start.
            BaseActivity.locationsList = locationServiceBinder.getLocationsList();
            ActivityNavigationManager.startShareScreen(MainActivity.this, finishedExercise);
            // Runs the lock, unlock-for-free and description resets 100 ms later, after the share
            // screen has been started.
            new Handler().postDelayed(() -> {
                setLockButtonVisibility(false);
                resetUnlockForFree();
                resetLockUnlockScreen();
                showHideDescriptionView(true);
            }, 100);
        }

        @Override
        public void manuallyFinishWorkout(int exerciseId) {
            LogService.log(TAG, "manuallyFinishWorkout() called with: exerciseId = [" + exerciseId + "]");
            // Clears the recorded progress of the exercise the service ended, then restores the
            // idle start view.
            Exercise exercise = DatabaseHelper.getExerciseById(realm, exerciseId);
            resetExercise(exercise);
            resetViewToWorkoutStart();
        }

        @Override
        public void setSteps(double stepsCount) {
            LogService.log(TAG, "Set steps: " + stepsCount);
            // Cached so the details panel keeps the step count when it later redraws from
            // updateWorkoutData or a data-type change.
            steps = stepsCount;
            WorkoutContentManager.updateWorkoutDataByCurrentViewType(workoutDetailsTimeLayout, workoutDataType, workoutNumber, workoutTime, steps);
        }
    };

    /**
     * On connect the binder is stored and location updates begin. Later starts reuse that binder
     * through bindLocationService instead of binding again, and unBindLocationService unbinds only
     * when a binder was received.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogService.log("LocationService", "onServiceConnected - startLocationUpdate");
            locationServiceBinder = (LocationServiceBinder) iBinder;
            locationServiceBinder.startLocationUpdate(MainActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogService.log("LocationService", "onServiceDisconnected");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initDatabase sets realm, exercises and selectedExercise, which
        // setupWorkouts reads. setupViewSkin creates the layout holders that setupWorkouts and
        // later callbacks use. setupWorkoutService must come before setupGoogleFit, which calls
        // into workoutServiceManager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initAd(adViewLayout);
        if (null != savedInstanceState) {
            getIntent().putExtra(KEY_SHOW_TIPS_SCREEN, false);
        }

        // Present when the activity is relaunched during a running workout. initDatabase then
        // takes the exercise from KEY_SELECTED_EXERCISE_ID, and setupWorkouts shows the progress
        // view instead of the start panel.
        if (getIntent().hasExtra(KEY_IS_WORKOUT_STARTED)) {
            isWorkoutStarted = getIntent().getBooleanExtra(KEY_IS_WORKOUT_STARTED, false);
        }
        requestNewRewardableVideoAd(false);
        initDatabase();
        deviceWidth = Utils.getDeviceWidth(this);
        setupWorkoutService();
        setupViewSkin();
        loadAd();
        setupWorkouts();
        setupTipsScreen();
        getMusicDetails(false);
        setupGoogleFit();
        FacebookAppLinkDataManager.handleDeepLinkData(getIntent(), this::showZenPowerPromoScreen);
        // Scrolls again after everything is set up, so a relaunched workout shows its exercise in
        // the list.
        if (selectedExercise != null && isWorkoutStarted) {
            scrollToPosition(selectedExercise.getId());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Flurry session opened here is closed in onStop.
        FlurryEventManager.startSession(this);
        initSense();
    }

    @Override
    protected void onResume() {
        // Video-ad pause and resume bracket the activity's own onPause and onResume.
        RewardableVideoManager.getInstance().resumeVideoAd(this);
        super.onResume();
        checkGraduate();
        isMenuStarted = false;
        WorkoutContentManager.updateToolbarAlert(toolbarLayout, getMoreAppsAlertCount());
        // When idle, hides the lock button and shows the description view if it was collapsed. If
        // the current exercise has id 0, the list jumps back to position 0 and highlights the
        // first item, whatever was selected before.
        if (!isWorkoutStarted) {
            setLockButtonVisibility(false);
            if (rootWorkoutDescription.getVisibility() != View.VISIBLE) {
                showHideDescriptionView(true);
            }
            Exercise currentExercise = DatabaseHelper.getCurrentExercise(realm);
            if (null != currentExercise && currentExercise.getId() == 0) {
                if (null != recyclerViewWorkouts) {
                    recyclerViewWorkouts.getLayoutManager().scrollToPosition(0);
                }
                if (null != workoutAdapter) {
                    workoutAdapter.setSelectedExerciseId(0);
                    workoutAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        RewardableVideoManager.getInstance().pauseVideoAd(this);
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        FlurryEventManager.endSession(this);
    }

    @Override
    protected void onDestroy() {
        // Location updates stop and the receiver is unregistered before the service is unbound. A
        // running workout is ended before the workout service stops, and Realm is closed near the
        // end and nulled, so a later initDatabase opens a fresh instance.
        stopLocationService();
        unBindLocationService();
        RewardableVideoManager.getInstance().destroyVideoAd(this);
        super.onDestroy();
        if (billingManager != null) {
            billingManager.destroy();
        }
        // Makes sure the singleton exists and holds this activity's callback before the workout is
        // ended and the service stopped.
        initWorkoutServiceManager();
        if (workoutServiceManager != null) {
            if (isWorkoutStarted) {
                closeWorkout();
            }
            workoutServiceManager.stopWorkoutService(getApplicationContext());
        }
        resetUnlockForFree();
        musicDialog = null;
        MusicServiceManager.getInstance().unbindService(this);
        ZenPowerMixPlayer.getInstance().stopMix();
        LocalNotificationManager.setupAllNotifications(this);
        UtilsBadge.setBadge(this, getMoreAppsAlertCount());
        SharedPreferencesUtils.getInstance().set("show_alerts", true);
        closeRealm();
        isWorkoutStarted = false;
    }

    private void closeRealm() {
        if (null != realm && !realm.isClosed()) {
            realm.close();
            realm = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Back from the app settings. The permission is checked again: granted goes on to the
            // GPS check, otherwise the workout starts without location.
            case REQUEST_CODE_ENABLE_LOCATION:
                if (PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    checkGPS(gpsPermissionListener);
                } else {
                    setupNextWorkoutExercise();
                }
                break;
            // Back from the GPS prompt. The workout starts only when none is running yet, and the
            // resulting GPS state is logged either way.
            case REQUEST_CODE_TURN_ON_GPS:
                if (!isWorkoutStarted) {
                    setupNextWorkoutExercise();
                }
                trackGPSStateFirebaseEvent();
                break;
            case ActivityNavigationManager.REQUEST_CODE_SHARE_SCREEN:
                // Back from the share screen after a finish. The start panel is restored and the
                // pro and ad state refreshed.
                resetViewToWorkoutStart();
                updateUi();
                break;
            case ActivityNavigationManager.REQUEST_CODE_CHOOSE_GENRES:
                if (musicDialog != null) {
                    musicDialog.updateMusicList(PLAY_MIX);
                }
                break;
            case REQUEST_CODE_CALORIES_PROMO_WITH_UNLOCK:
                if (SharedPreferencesUtils.getInstance().get("is_unlocked", false)) {
                    if (null != selectedExercise) {
                        DatabaseHelper.setExerciseUnlocked(realm, selectedExercise);
                    }
                    updateUi();
                }
                break;
            // The Fit permission or sign-in prompt returned; the client connects with it.
            case GoogleFitSessionManager.GOOGLE_FIT_PERMISSIONS_REQUEST_CODE:
            case GoogleFitSessionManager.REQUEST_OAUTH:
                if (resultCode == RESULT_OK) {
                    GoogleFitSessionManager.getInstance().connectFitnessClient();
                }
                break;
        }
    }

    /**
     * Brings the screen back to the idle state. Clearing the cached time, number and steps and
     * passing nulls and 0 to the progress view wipes the last run's figures. It reads
     * selectedExercise's id for the scroll.
     */
    private void resetViewToWorkoutStart() {
        layoutWorkoutStart.setVisibility(View.VISIBLE);
        layoutWorkoutProgress.setVisibility(View.GONE);
        scrollToPosition(selectedExercise.getId());
        workoutAdapter.setItemClickListener(exerciseItemClickListener);
        workoutTime = "";
        workoutNumber = "";
        steps = 0;
        WorkoutContentManager.updateViewBasedOnWorkoutData(workoutProgressLayout, null, null, null, 0);
        WorkoutContentManager.updateWorkoutDataByCurrentViewType(workoutDetailsTimeLayout, workoutDataType, workoutNumber, workoutTime, steps);
        isWorkoutStarted = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Location permission result; REQUEST_CODE_READ_STORAGE_PERMISSION is the storage request sent by
            // checkStoragePermissions.
            case PermissionUtils.REQUEST_CODE_LOCATION_PERMISSION: {
                PermissionUtils.handlePermissionResult(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION, locationPermissionListener);
                break;
            }
            case PermissionUtils.REQUEST_CODE_READ_STORAGE_PERMISSION: {
                PermissionUtils.handlePermissionResult(permissions, grantResults, Manifest.permission.READ_EXTERNAL_STORAGE, storagePermissionListener);
                break;
            }
        }
    }


    @Override
    public void onBackPressed() {

        // workoutCloseAction reports 0 when the user confirms closing a running workout, which
        // stays on this screen; 1 when the user declines; 2 when no workout runs, which closes and
        // leaves the activity.
        workoutCloseAction(choice -> {
            switch (choice) {
                case 0:
                    closeWorkout();
                    break;
                case 1:
                    break;
                case 2:
                    closeWorkout();
                    finish();
                    break;
            }
        });
    }

    private void closeWorkout() {
        // END_WORKOUT is sent whether or not a workout runs. The description view is only
        // re-animated when one did, and the free unlock and lock screen are reset before the UI
        // refresh.
        setLockButtonVisibility(false);
        stopLocationService();
        initWorkoutServiceManager();
        // finish the workout
        workoutServiceManager.sendWorkoutMessage(WorkoutUtils.WorkoutMsg.END_WORKOUT, this);
        if (isWorkoutStarted) {
            showHideDescriptionView(true);
        }
        resetUnlockForFree();
        resetLockUnlockScreen();
        updateUi();
    }

    @Override
    public void updateUi() {
        super.updateUi();
        // A user who became pro mid-workout gets the step counter started for the running workout.
        // isSubscriptionStartedNow is cleared before the dialog, so the congratulations for the
        // music subscription shows only once.
        if (Utils.isProVersionOfTheApp()) {
            removeAd();
            if (isWorkoutStarted && workoutServiceManager != null) {
                // now pro: the running workout counts steps too
                workoutServiceManager.sendWorkoutMessage(WorkoutUtils.WorkoutMsg.START_STEP_COUNTER, this);
            }
            if (isSubscriptionStartedNow && SharedPreferencesUtils.getInstance().get("zen_music_subscription", false)) {
                isSubscriptionStartedNow = false;
                SimpleAlertDialogBuilder.showAlertDialog(this, null, getString(R.string.alert_congratulation_on_purchasing_zen_power_music), RunningApp.getApp().getString(R.string.text_ok),
                        (dialog, which) -> {
                            dialog.dismiss();
                            MusicLayout.getInstance().zenPowerMusicPurchased();
                        });
            }
        } else {
            loadAd();
        }
    }

    @OnClick(R.id.btnTipsClose)
    void closeTipsOverlay() {
        layoutTipsOverlay.setVisibility(View.GONE);
    }

    @OnClick(R.id.txtBtnNeverShow)
    void neverShowTipsOverlayClicked() {
        // The stored preference is the inverse of the check mark: checked means never show, which
        // saves false under "show_tips_overlay", the key showTipsOverlay reads.
        checkedTxtViewCloseTips.setChecked(!checkedTxtViewCloseTips.isChecked());
        SharedPreferencesUtils.getInstance().set("show_tips_overlay", !checkedTxtViewCloseTips.isChecked());
    }

    @OnClick(R.id.layoutFacebook)
    void lockScreen() {
        LogService.log("LOCK_SCREEN_ANIM", "start lock screen anim " + System.currentTimeMillis());
        // With no workout running, the lock screen is cleared of earlier workout details before it
        // animates in.
        if (!isWorkoutStarted) {
            lockScreenManager.resetLockScreen(lockScreenDetailsLayout);
        }
        lockScreenManager.startLockScreenAnimation();
    }

    @OnClick(R.id.imgViewMenu)
    void onMenuClicked() {
        if (isIconClickable()) {
            if (!isMenuStarted) {
                isMenuStarted = true;
                ActivityNavigationManager.startSettingsScreen(this);
            }
        }
    }

    @OnClick(R.id.imgViewSkin)
    void onSkinChanged() {
        if (isIconClickable()) {
            String skinType;
            // Toggles between LIGHT and DARK, treating a missing value as LIGHT. setupViewSkin
            // then rebuilds every layout holder with the new colours.
            if (SharedPreferencesUtils.getInstance().get("SKIN_TYPE", "LIGHT").equals("LIGHT")) {
                skinType = "DARK";
            } else {
                skinType = "LIGHT";
            }
            SharedPreferencesUtils.getInstance().set("SKIN_TYPE", skinType);
            setupViewSkin();
        }
    }

    @OnClick(R.id.imgViewMusic)
    void startMusicClicked() {
        if (isIconClickable()) {
            checkStoragePermissions();
        }
    }

    @OnClick(R.id.btnEndWorkout)
    void endWorkout() {
        // Only 0 and 1 are handled here. With no workout running, workoutCloseAction reports 2 and
        // this button does nothing.
        workoutCloseAction(choice -> {
            switch (choice) {
                case 0:
                    closeWorkout();
                    break;
                case 1:
                    break;
            }
        });
    }

    /**
     * Lazily fetches the singleton and registers workoutUpdateManager once. Every click that
     * messages the service calls this first. workoutServiceManager is inherited and may already be
     * set by setupWorkoutService.
     */
    private void initWorkoutServiceManager() {
        if (null == workoutServiceManager) {
            workoutServiceManager = WorkoutServiceManager.getInstance();
            workoutServiceManager.init(workoutUpdateManager);
        }
    }

    @OnClick(R.id.nextImageButton)
    void nextExerciseCLicked() {
        initWorkoutServiceManager();
        // next exercise
        workoutServiceManager.sendWorkoutMessage(WorkoutUtils.WorkoutMsg.NEXT_WORKOUT, this);
    }

    @OnClick(R.id.previousImageButton)
    void previousExerciseClicked() {
        initWorkoutServiceManager();
        // previous exercise
        workoutServiceManager.sendWorkoutMessage(WorkoutUtils.WorkoutMsg.PREVIOUS_WORKOUT, this);
    }

    @OnClick(R.id.playPauseBtn)
    void pauseResumeWorkout() {
        initWorkoutServiceManager();
        workoutServiceManager.pauseResumeWorkout(workoutState, this);
    }

    @OnClick(R.id.imgViewShowCalories)
    void caloriesClicked() {
        // Pro users cycle to the next statistic, and the details panel flips to show its label and
        // current value. Other users get the promo screen, whose result is handled under
        // REQUEST_CODE_CALORIES_PROMO_WITH_UNLOCK.
        if (Utils.isProVersionOfTheApp()) {
            workoutDataType = WorkoutUtils.getWorkoutDataType(workoutDataType);
            String description = WorkoutUtils.getWorkoutDescriptionBasedOnType(workoutDataType, workoutNumber);
            String value = WorkoutUtils.getWorkoutValueBasedOnType(workoutDataType, steps, workoutTime);
            Utils.flipFront(workoutProgressLayout.workoutDetailsTimeLayout, description, value);
        } else {
            showPromoScreen(true, REQUEST_CODE_CALORIES_PROMO_WITH_UNLOCK, false);
        }
    }

    @OnClick(R.id.btnStartWorkout)
    void startWorkoutClicked() {
        // Each start begins on the first statistic. An already finished exercise needs
        // confirmation, because continuing either resets it (rest day) or runs it again.
        workoutDataType = 0;
        if (selectedExercise.getIsFinished() == 1) {
            SimpleAlertDialogBuilder.showAlertDialog(this, getString(R.string.text_warning), getString(R.string.alert_reset_already_done_workout), (dialog, which) -> {
                startWorkoutAfterCheckingReset();
                dialog.dismiss();
            }, null);
        } else {
            startWorkoutAfterCheckingReset();
        }

    }

    private boolean isIconClickable() {
        // Toolbar icons are ignored while the music dialog is open.
        return musicDialog == null || musicDialog.isMusicDialogClosed(musicLayoutItems);
    }

    private void startWorkoutAfterCheckingReset() {
        // On a rest day the button toggles completion instead of starting anything: unfinished
        // days are completed with duration 0, finished ones are reset.
        if (isRestDay(selectedExercise)) {
            if (selectedExercise.getIsFinished() == 0) {
                setExerciseCompleted(selectedExercise.getId(), 0);
                WorkoutContentManager.setupCompletedWorkoutLayout(startWorkoutLayout, selectedExercise);
            } else {
                resetExercise(selectedExercise);
                WorkoutContentManager.hideCompletedWorkoutDetailsLayout(startWorkoutLayout);
                updateListToSelectedExercise(selectedExercise);
            }
        } else {
            //Reward ad
            if (!Utils.isProVersionOfTheApp() && selectedExercise.getDay() == REWARDABLE_VIDEO_DAY) {
                if (RewardableVideoManager.getInstance().isRewardedVideoAdReady()) {
                    showRewardableVideoDialog(new RewardableVideoAdDialogManager() {
                        @Override
                        public void onYesClicked() {
                            RewardableVideoManager.getInstance().displayVideoAd(rewardedVideoListener);
                        }

                        @Override
                        public void onNoClicked() {
                            startSelectedExerciseAfterVideoAd();
                        }
                    });
                } else {
                    startSelectedExerciseAfterVideoAd();
                }
            } else {
                startSelectedExerciseAfterVideoAd();
            }
        }
    }

    private void startSelectedExerciseAfterVideoAd() {
        // With the permission already held, the GPS check follows and its listener starts the
        // workout. Users flagged as EU go straight to the system request; others first see an
        // explanation dialog whose OK triggers the request.
        if (PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            checkGPS(gpsPermissionListener);
        } else {
            if (isUserFromEU) {
                checkLocationPermissions(locationPermissionListener);
            } else {
                SimpleAlertDialogBuilder.showAlertDialog(this, getString(R.string.alert_location_permission_title), getString(R.string.alert_location_permission_explanation), getString(R.string.text_ok), null,
                        (dialog, which) -> checkLocationPermissions(locationPermissionListener), null);
            }
        }
    }

    private void workoutCloseAction(IGeneralFallback<Integer> fallback) {
        // Reports 0 for "yes, close", 1 for "no" (the dialog is dismissed) and 2 when no workout
        // runs, in which case no dialog appears. A null fallback makes every path a no-op.
        if (isWorkoutStarted) {
            SimpleAlertDialogBuilder.showAlertDialog(this, getString(R.string.text_warning), getString(R.string.text_close_workout), getString(R.string.yes), getString(R.string.no), (dialog, which) -> {
                if (null != fallback) {
                    fallback.response(0);
                }
            }, (dialog, which) -> {
                dialog.dismiss();
                if (null != fallback) {
                    fallback.response(1);
                }
            });
        } else {
            if (null != fallback) {
                fallback.response(2);
            }
        }
    }


    private void initDatabase() {
        // Reuses an open instance; onDestroy nulls it after closing. The two data updates run
        // while their preference flags read true, and the jogging update runs only for the C10K
        // variant.
        if (null == realm) {
            realm = Realm.getDefaultInstance();
        }
        DatabaseHelper.setupDatabase(realm);
        if (SharedPreferencesUtils.getInstance().get("update_jogging_to_cross_training", true)) {
            DatabaseHelper.updateJoggingToCrossTraining(realm);
        }
        if (Utils.isC10KApp() && SharedPreferencesUtils.getInstance().get("update_task_count", true)) {
            DatabaseHelper.update10KDescription(realm);
        }
        exercises = realm.where(Exercise.class).findAll();
        if (isWorkoutStarted) {
            int selectedExerciseId = -1;
            if (getIntent().hasExtra(KEY_SELECTED_EXERCISE_ID)) {
                selectedExerciseId = getIntent().getIntExtra(KEY_SELECTED_EXERCISE_ID, -1);
            }
            // Exercise ids start at 0; only a missing extra (-1) falls back to the next unfinished
            // exercise.
            if (selectedExerciseId >= 0) {
                selectedExercise = DatabaseHelper.getExerciseById(realm, selectedExerciseId);
            } else {
                selectedExercise = DatabaseHelper.getNextExercise(realm);
            }
        } else {
            selectedExercise = DatabaseHelper.getNextExercise(realm);
        }
        // A rest day chosen at load is marked completed at once with duration 0, so it shows as
        // done without the user starting it.
        if (null != selectedExercise && isRestDay(selectedExercise)) {
            setExerciseCompleted(selectedExercise.getId(), 0);
        }
    }

    private void setupViewSkin() {
        // Each call creates new holder objects and a new LockScreenManager bound to the same
        // views. This runs in onCreate and again on every skin toggle, and the colours come from
        // the current skin data.
        congratulationsLayout = new CongratulationsLayout();
        ButterKnife.bind(congratulationsLayout, layoutCongratulation);

        startWorkoutLayout = new StartWorkoutLayout();
        ButterKnife.bind(startWorkoutLayout, layoutWorkoutStart);
        WorkoutContentManager.setupWorkoutStartLayout(startWorkoutLayout);

        workoutProgressLayout = new WorkoutProgressLayout();
        ButterKnife.bind(workoutProgressLayout, layoutWorkoutProgress);
        WorkoutContentManager.setupWorkoutProgressLayout(workoutProgressLayout);

        workoutDetailsTimeLayout = new WorkoutDetailsTimeLayout();
        ButterKnife.bind(workoutDetailsTimeLayout, workoutDetailsTime);

        workoutDescriptionLayout = new WorkoutDescriptionLayout();
        ButterKnife.bind(workoutDescriptionLayout, rootWorkoutDescription);

        toolbarLayout = new ToolbarLayout();
        ButterKnife.bind(toolbarLayout, toolbar);
        WorkoutContentManager.setupToolbar(toolbarLayout);

        LockScreenLayout lockScreenLayout;
        lockScreenLayout = new LockScreenLayout();
        ButterKnife.bind(lockScreenLayout, constraintLayoutLockContainer);

        musicLayoutItems = new MusicLayoutItems();
        ButterKnife.bind(musicLayoutItems, constraintLayoutMusic);

        lockScreenDetailsLayout = new LockScreenDetailsLayout();
        ButterKnife.bind(lockScreenDetailsLayout, layoutLockScreenDetailsBackground);

        lockScreenManager = new LockScreenManager(this, lockScreenLayout, layoutLockScreenDetailsBackground, lockScreenDetailsLayout);
        root.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
        rootWorkoutDescription.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
        WorkoutContentManager.setupWorkoutProgressSkin(workoutProgressLayout, layoutWorkoutProgress, workoutDetailsTimeLayout);
        WorkoutContentManager.updateWorkoutDescriptionSkin(workoutDescriptionLayout);
        if (null != workoutAdapter) {
            workoutAdapter.notifyDataSetChanged();
        }
        WorkoutContentManager.setupWorkoutProgressButtons(workoutProgressLayout, ContextCompat.getColor(getBaseContext(), R.color.colorPink));
        MusicLayout.getInstance().setupViewSkin(musicLayoutItems, constraintLayoutMusic);
        WorkoutContentManager.updateViewSkin(congratulationsLayout, layoutCongratulation);
    }

    private void updateWorkoutStartView() {
        layoutWorkoutStart.setVisibility(View.GONE);
        layoutWorkoutProgress.setVisibility(View.VISIBLE);
        if (null != workoutAdapter) {
            // Detaching the click listener and setting the flag happen only when the adapter
            // exists.
            workoutAdapter.setItemClickListener(null);
            isWorkoutStarted = true;
        }
    }

    private void setupWorkoutService() {
        workoutServiceManager = WorkoutServiceManager.getInstance();
        workoutServiceManager.init(workoutUpdateManager);
    }

    /**
     * With the Google Fit consent given, the workout's sessions go to Google Fit once its client
     * connects; signed out, the permission request runs instead and nothing is handed on.
     */
    private void setupGoogleFit() {
        // Cleared first so the service uses no Fit client until buildFitnessClient's connected
        // callback hands one over.
        workoutServiceManager.setGoogleFitSessionManager(null);
        if (SDKTermsSetupManager.canSDKBeInitialized(this, SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_GOOGLE_FIT_TERMS, -1))) {
            GoogleFitSessionManager.getInstance().buildFitnessClient(this, () -> workoutServiceManager.setGoogleFitSessionManager(GoogleFitSessionManager.getInstance()));
        }
    }

    private void loadAd() {
        if (Utils.isProVersionOfTheApp()) {
            setAdVisibility(View.GONE);
        } else {
            setAdVisibility(View.VISIBLE);
            loadAdView();
        }
    }

    private void setAdVisibility(int visibility) {
        // The two helper views always change visibility together with the ad container.
        adViewHelperForUnlock.setVisibility(visibility);
        adViewLayout.setVisibility(visibility);
        viewLockScreenBottomHelper.setVisibility(visibility);
    }

    private void removeAd() {
        removeAdView();
        setAdVisibility(View.GONE);
    }

    private void setupTipsScreen() {
        // The tips screen opens only when a quote is present, its setting is on and the intent
        // asks for it.
        if (!TextUtils.isEmpty(quote) && SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.TIPS_STATUS, true)) {
            if (null != getIntent()) {
                if (getIntent().hasExtra(KEY_SHOW_TIPS_SCREEN)) {
                    boolean showTipsScreen = getIntent().getBooleanExtra(KEY_SHOW_TIPS_SCREEN, false);
                    if (showTipsScreen) {
                        ActivityNavigationManager.startTipsScreen(this);
                    }
                }
            }
        }
    }

    private void checkStoragePermissions() {
        PermissionUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, PermissionUtils.REQUEST_CODE_READ_STORAGE_PERMISSION, storagePermissionListener);
    }

    private void getMusicDetails(boolean isClicked) {
        Calendar calendar = Calendar.getInstance();
        // The current time in whole seconds is added as the t parameter, for example 1234567 ms
        // gives t=1234. At startup isClicked is false, so data loads silently and errors are
        // ignored. A click shows the dialog on success or an internet alert on failure.
        long timeInSeconds = calendar.getTimeInMillis() / 1000;
        String url = "https://www.running-app.example/api/api.php?method=music_popup_android&t=" + timeInSeconds;
        new GetApiMusicDetailsAsyncTask(url, new GetApiMusicDetailsAsyncTask.MusicDataLoadedListener() {
            @Override
            public void onMusicDataLoaded(MusicPopup musicRmrPopup, MusicPopup musicAudioBookPopup) {
                musicPopupRMRMusic = musicRmrPopup;
                musicPopupAudioBook = musicAudioBookPopup;
                // A dialog that is already open is not rebuilt; it keeps the data it was given.
                if (musicDialog == null && isClicked) {
                    showMusicDialog();
                }

            }

            @Override
            public void onMusicDataLoadingError() {
                if (isClicked) {
                    SimpleAlertDialogBuilder.showAlertDialog(MainActivity.this, null, getString(R.string.alert_check_internet_connection), MainActivity.this.getString(R.string.text_ok), (dialog, which) -> {
                    });
                }
            }
        }).execute();
    }

    private void checkGraduate() {
        if (!isWorkoutGraduateChecked) {
            isWorkoutGraduateChecked = true;
            // The dialog's action passes the exercise with that fixed id to
            // setExercisesCompletedManually. Selection then moves to the next unfinished exercise
            // and the list scrolls to it. A missing row skips both.
            WorkoutUtils.showGraduateDialog(this, () -> {
                Exercise exercise = DatabaseHelper.getExerciseById(realm, 23);
                if (null != exercise) {
                    DatabaseHelper.setExercisesCompletedManually(realm, exercise, WorkoutUtils.getCompletionDate());
                    selectedExercise = DatabaseHelper.getNextExercise(realm);
                    if (null != selectedExercise) {
                        scrollToPosition(selectedExercise.getId());
                    }
                }
            });
        }
    }

    private void startMusic() {
        // Both popups must be loaded; otherwise the data is fetched with isClicked true, and the
        // dialog opens when it arrives.
        if (null != musicPopupAudioBook && null != musicPopupRMRMusic) {
            showMusicDialog();
        } else {
            getMusicDetails(true); // load the data from the api, then show the music dialog
        }
    }

    private void showMusicDialog() {
        // The first call initialises the singleton with this screen's views and data. Later calls
        // only toggle its visibility.
        if (musicDialog == null) {
            musicDialog = MusicLayout.getInstance();
            musicDialog.init(this, lockScreenManager, constraintLayoutMusic, musicLayoutItems, musicPopupRMRMusic, musicPopupAudioBook, musicDialogListener);
            musicDialog.showDialog();
        } else {
            musicDialog.showHideDialog();
        }
    }

    private void scrollToPosition(int exerciseId) {
        LogService.log("SCROLL_TO_SELECTED_POS", "pos: " + exerciseId);
        // Exercise ids are turned into adapter positions by WorkoutUtils.getScrollingPosition,
        // using the shared layout manager.
        int position = WorkoutUtils.getScrollingPosition(exerciseId, exercises, exerciseLinearLayoutManager);
        LogService.log("SCROLL_TO_SELECTED_POS", "scrolling pos: " + position);
        if (null != recyclerViewWorkouts) {
            recyclerViewWorkouts.getLayoutManager().scrollToPosition(position);
        }
    }

    private void setupWorkouts() {
        workoutDataType = 0;
        workoutState = WorkoutUtils.WORKOUT_STATE.START;
        initWorkoutServiceManager();
        if (workoutServiceManager != null) {
            // The adapter and list are wired only once. selectedExercise's id is read directly, so
            // initDatabase must have chosen an exercise first.
            if (null == workoutAdapter) {
                workoutAdapter = new WorkoutAdapter(exercises, selectedExercise.getId());
                workoutAdapter.setItemClickListener(exerciseItemClickListener);
                recyclerViewWorkouts.setLayoutManager(exerciseLinearLayoutManager);
                recyclerViewWorkouts.addItemDecoration(Utils.getDividerItemDecoration());
                recyclerViewWorkouts.setAdapter(workoutAdapter);
            }
            WorkoutContentManager.updateWorkoutDescriptionData(workoutDescriptionLayout, rootWorkoutDescription, selectedExercise);
            scrollToPosition(selectedExercise.getId());
        }
        if (isWorkoutStarted) {
            // On relaunch during a workout the progress maximum is the exercise's custom duration,
            // passed as both values, so every app variant gets the same maximum.
            setWorkoutProgressMaxValue(selectedExercise.getCustomDuration(), selectedExercise.getCustomDuration());
            updateWorkoutStartView();
        } else {
            if (selectedExercise != null && isRestDay(selectedExercise)) {
                WorkoutContentManager.setupCompletedWorkoutLayout(startWorkoutLayout, selectedExercise);
                btnStartWorkout.setText(R.string.text_rest);
                updateListToSelectedExercise(selectedExercise);
            }
        }
    }

    private void setWorkoutProgressMaxValue(int currentValue, int defaultValue) {
        // C10K and C25K use defaultValue, every other variant uses currentValue. In startWorkout,
        // with a first task of 300 s and 1800 s of training, C25K gets a maximum of 1800 and other
        // variants 300.
        int maxValue = Utils.isC10KApp() || Utils.isC25KApp() ? defaultValue : currentValue;
        lockScreenManager.setProgressBarMaxValue(lockScreenDetailsLayout, maxValue);
        workoutProgressLayout.progressBarWorkout.setMax(maxValue);
        LogService.log("WORKOUT_PROGRESS_MAX", workoutProgressLayout.progressBarWorkout.getMax() + "");
    }

    private void setupNextWorkoutExercise() {
        // End of the permission and GPS chain. Nothing starts when no exercise is selected.
        if (selectedExercise != null) {
            scrollToPosition(selectedExercise.getId());
            startWorkout();
        }

    }

    private void startWorkout() {
        initWorkoutServiceManager();
        if (workoutServiceManager != null) {
            setLockButtonVisibility(true);
            if (!Utils.isProVersionOfTheApp()) {
                InterstitialAdManager.requestNewOguryAd(this);
            }
            WorkoutContentManager.setupWorkoutProgressSkin(workoutProgressLayout, layoutWorkoutProgress, workoutDetailsTimeLayout);
            // The workout is running, so the button reads Pause and the next click pauses it.
            workoutUpdateManager.pauseResumeWorkout(WorkoutUtils.WORKOUT_STATE.PAUSE, getString(R.string.text_pause).toUpperCase(), ContextCompat.getColor(this, R.color.colorPink));
            if (selectedExercise != null) {
                WorkoutContentManager.updateWorkoutDescriptionData(workoutDescriptionLayout, rootWorkoutDescription, selectedExercise);
                workoutProgressLayout.layoutProgressViewHelper.removeAllViews();
                lockScreenManager.updateProgressLayoutHelper(lockScreenDetailsLayout, null);
                workoutServiceManager.startWorkoutService(getApplicationContext(), selectedExercise.getId());
                // The first task sets the initial progress maximum and background until the
                // service's first update arrives. The description view collapses only when that
                // task is present.
                Task nextTask = selectedExercise.getTask().get(0);
                if (nextTask != null) {
                    setWorkoutProgressMaxValue(nextTask.getDuration(), WorkoutUtils.getWorkoutDurationInSecondsExceptWarmupAndCooldown(selectedExercise));
                    WorkoutContentManager.updateViewBasedOnWorkoutData(workoutProgressLayout, nextTask.getName().toUpperCase(), "", "", WorkoutUtils.getWorkoutBackgroundDrawable(nextTask.getName().toUpperCase()));
                    WorkoutContentManager.updateWorkoutDataByCurrentViewType(workoutDetailsTimeLayout, workoutDataType, workoutNumber, workoutTime, steps);
                    showHideDescriptionView(false);
                }
                // Location binding starts after the workout service, then the screen switches to
                // the progress view and the tips overlay is scheduled.
                initLocationService();
            }
            updateWorkoutStartView();
            showTipsOverlay();
        }
    }

    private void showHideDescriptionView(boolean isShown) {
        WorkoutAnimationUtils.setupFadeAnimationForDescriptionView(isShown, rootWorkoutDescription);
        // The list height is measured only when collapsing, while the list is still full size, and
        // the expand animation reuses that value.
        if (!isShown) {
            listOfWorkoutsViewHeight = recyclerViewWorkouts.getMeasuredHeight();
        }
        WorkoutAnimationUtils.setupValueAnimationForListOfWorkouts(isShown, listOfWorkoutsViewHeight, recyclerViewWorkouts);
    }

    private void showTipsOverlay() {
        if (SharedPreferencesUtils.getInstance().get("show_tips_overlay", true)) {
            // Posted 100 ms later so the overlay views have been measured. For C25K and C10K, 2/3
            // of the progress bar height is added: a 30 px bar gives (30/3)*2 = 20.
            new Handler().postDelayed(() -> {
                layoutTipsOverlay.setVisibility(View.VISIBLE);
                boolean isTypeForAddingStepsToMargin = !Utils.isC25KApp() && !Utils.isC10KApp();

                int additionalHeight = 0;
                if (!isTypeForAddingStepsToMargin) {
                    additionalHeight = (int) this.getResources().getDimension(R.dimen.workout_progress_bar_height) / 3 * 2;
                }
                int workoutProgressBarHeight = WorkoutContentManager.getHeightForTipsOverlay(workoutProgressLayout) + additionalHeight;
                // Integer division gives slightly different offsets. For a 105 px dimension, pro
                // gives 105/10*2 = 20 and non-pro 105/5 = 21.
                int skinButtonHeight = Utils.isProVersionOfTheApp() ? (int) this.getResources().getDimension(R.dimen.workout_details_time) / 10 * 2 : (int) this.getResources().getDimension(R.dimen.workout_details_time) / 5;
                ConstraintLayout.LayoutParams optionsParams = (ConstraintLayout.LayoutParams) imgViewFlipButtonWithOverlay.getLayoutParams();
                optionsParams.topMargin = skinButtonHeight + workoutProgressBarHeight;
                imgViewFlipButtonWithOverlay.setLayoutParams(optionsParams);

                ConstraintLayout.LayoutParams optionsTextForFlipParams = (ConstraintLayout.LayoutParams) layoutTipsTextForFlip.getLayoutParams();
                optionsTextForFlipParams.topMargin = workoutProgressBarHeight + imgViewFlipButtonWithOverlay.getMeasuredHeight() / 3;
                layoutTipsTextForFlip.setLayoutParams(optionsTextForFlipParams);

                ConstraintLayout.LayoutParams optionsTextForMusicParams = (ConstraintLayout.LayoutParams) layoutTipsTextForMusic.getLayoutParams();
                optionsTextForMusicParams.topMargin = imgViewMusicItemOverlay.getMeasuredHeight() / 3;
                layoutTipsTextForMusic.setLayoutParams(optionsTextForMusicParams);
            }, 100);
        }
    }

    public void setExerciseCompleted(int exerciseId, double workoutDuration) {
        // Nothing is saved when the id has no row. The duration is truncated to whole units, so
        // 1234.9 is stored as 1234.
        Exercise exercise = DatabaseHelper.getExerciseById(realm, exerciseId);
        if (exercise != null) {
            DatabaseHelper.setExerciseCompleted(realm, exercise, WorkoutUtils.getCompletionDate(), (int) workoutDuration);
        }
    }

    public int getNextExercise() {
        // Replaces selectedExercise with the next unfinished exercise and returns its id, or 0
        // when none is left. A rest day found here is marked complete but stays selected.
        selectedExercise = DatabaseHelper.getNextExercise(realm);
        if (selectedExercise != null) {
            if (isRestDay(selectedExercise)) {
                setExerciseCompleted(selectedExercise.getId(), 0);
                WorkoutContentManager.setupCompletedWorkoutLayout(startWorkoutLayout, selectedExercise);
            }
            return selectedExercise.getId();
        } else {
            return 0;
        }
    }

    public void setExerciseCompletedManually(Exercise exercise) {
        // selectedExercise then points at the next unfinished exercise, not the one just
        // completed.
        DatabaseHelper.setExerciseCompletedManually(realm, exercise, WorkoutUtils.getCompletionDate());
        selectedExercise = DatabaseHelper.getNextExercise(realm);
    }

    public void resetExercise(Exercise exercise) {
        DatabaseHelper.resetCompletedExercises(realm, exercise);
    }

    private void updateListToSelectedExercise(Exercise exercise) {
        // Moves the highlight, fills the description view and makes this exercise the selection,
        // in that order.
        workoutAdapter.setSelectedExerciseId(exercise.getId());
        WorkoutContentManager.updateWorkoutDescriptionData(workoutDescriptionLayout, rootWorkoutDescription, exercise);
        selectedExercise = exercise;
    }

    private void setupProgress(String taskName, int tasksFinished, int duration, int remainingTasksDuration) {
        // For C10K and C25K, warmup and cooldown show only per-task progress and no helper views.
        // Training tasks draw helper views on the first update (tasksFinished == 0) unless the
        // exercise has exactly three tasks, and measure progress against the whole training time.
        if (Utils.isC10KApp() || Utils.isC25KApp()) {
            boolean isWarmUpOrCoolDown = taskName.equals("cooldown") || taskName.equals("warmup");
            if (!isWarmUpOrCoolDown) {
                if (null == selectedExercise || null == selectedExercise.getTask() || selectedExercise.getTask().size() != 3) {
                    if (tasksFinished == 0) {
                        WorkoutContentManager.updateProgressData(lockScreenManager, lockScreenDetailsLayout, workoutProgressLayout, selectedExercise, deviceWidth);
                    }
                } else {
                    workoutProgressLayout.layoutProgressViewHelper.removeAllViews();
                    lockScreenManager.updateProgressLayoutHelper(lockScreenDetailsLayout, null);
                }
            } else {
                workoutProgressLayout.layoutProgressViewHelper.removeAllViews();
                lockScreenManager.updateProgressLayoutHelper(lockScreenDetailsLayout, null);
            }

            if (!isWarmUpOrCoolDown) {
                if (selectedExercise != null) {
                    setWorkoutProgressMaxValue(duration, WorkoutUtils.getWorkoutDurationInSecondsExceptWarmupAndCooldown(selectedExercise));
                    // For example, tasksFinished 2, duration 600 and remaining 450 give progress 2
                    // + 150 = 152 against the total training maximum.
                    setProgressValue(tasksFinished + (duration - remainingTasksDuration));
                }
            } else {
                setWorkoutProgressMaxValue(duration, duration);
                setProgressValue(duration - remainingTasksDuration);
            }
        } else {
            setWorkoutProgressMaxValue(duration, duration);
            // Other variants show per-task progress: duration 90 with 30 remaining gives 60 of 90.
            setProgressValue(duration - remainingTasksDuration);
        }

    }

    private void setProgressValue(int progress) {
        lockScreenManager.updateProgressValue(lockScreenDetailsLayout, progress);
        workoutProgressLayout.progressBarWorkout.setProgress(progress);
    }

    private void resetUnlockForFree() {
        // The free unlock covers one workout. It is cleared on finish, close and destroy, and
        // billing is told to drop the pro unlock only when the flag was set.
        if (SharedPreferencesUtils.getInstance().get("is_unlocked", false)) {
            SharedPreferencesUtils.getInstance().set("is_unlocked", false);
            billingManager.unlockForPro(false);
        }
    }

    private void resetLockUnlockScreen() {
        // Hides the lock-screen details, shows the unlocked icon and clears the lock screen
        // contents.
        layoutLockScreenDetailsBackground.setVisibility(View.INVISIBLE);
        lockScreenManager.setupLockIcon(false);
        lockScreenManager.resetLockScreen(lockScreenDetailsLayout);
    }

    private boolean isRestDay(Exercise exercise) {
        // A null exercise or a duration of 0 or less counts as a rest day.
        return null == exercise || exercise.getDuration() <= 0;
    }

    private void bindLocationService() {
        LogService.log("LocationService", "bind " + (locationServiceBinder == null));
        // The first bind goes through serviceConnection, which starts updates on connect. Later
        // starts call startLocationUpdate directly on the kept binder.
        if (locationServiceBinder == null) {
            bindService(new Intent(MainActivity.this, LocationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            locationServiceBinder.startLocationUpdate(this);
        }
    }

    private void unBindLocationService() {
        LogService.log("LocationService", "unBind - " + (locationServiceBinder != null));
        if (locationServiceBinder != null) {
            unbindService(serviceConnection);
        }
    }

    private void initLocationService() {
        bindLocationService();
        // The shared route is cleared for the new run, and a new receiver is created each time
        // before it is registered.
        BaseActivity.locationsList.clear();
        locationDataBroadcastReceiver = new LocationDataBroadcastReceiver(locationDataReceiveListener);
        registerLocationBroadcastReceiver();
    }

    private void stopLocationService() {
        LogService.log("LocationService", "stopLocationService");
        // Called from finish, close and destroy. Each step runs only if its object exists.
        if (locationServiceBinder != null) {
            locationServiceBinder.stopLocationUpdates();
        }
        if (locationDataBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(locationDataBroadcastReceiver);
        }
    }

    private void registerLocationBroadcastReceiver() {
        // A failed registration is only logged; the workout continues without location broadcasts.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(LocationDataBroadcastReceiver.BROADCAST_ACTION);
            LocalBroadcastManager.getInstance(this).registerReceiver(locationDataBroadcastReceiver, intentFilter);
        } catch (Exception e) {
            LogService.log("TAG", e.getLocalizedMessage());
        }
    }

    private void setLockButtonVisibility(boolean isVisible) {
        constraintLayoutLockContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // The helper view above the lock switches between the max and min dimension, so the layout
        // shifts with the lock button.
        ConstraintLayout.LayoutParams topLockMenu = (ConstraintLayout.LayoutParams) viewLockHelper.getLayoutParams();
        topLockMenu.height = (int) (isVisible ? getResources().getDimension(R.dimen.lock_helper_max_size) : getResources().getDimension(R.dimen.lock_helper_min_size));
        viewLockHelper.setLayoutParams(topLockMenu);
    }

    private void trackEvent() {
    }
}
