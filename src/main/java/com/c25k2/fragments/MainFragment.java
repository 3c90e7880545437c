/*
 * Runs the main workout screen: a gallery of exercises read from the workout database, three
 * CircleView timers, start, pause and end controls, a lock overlay and a promo panel. Commands
 * travel to WorkoutService as MSG_* messages through a Messenger built when onResume binds to the
 * service. The service pushes timer, progress, task and layout updates back through the
 * OnUpdateWorkout listener, whose callbacks post their work onto views. currentState decides what
 * the start button does next, and flipNumber decides which face the main circle shows. A workout
 * starts only after the location terms, permission and GPS steps, ending in start(), which
 * launches the service with the selected exercise.
 */
package com.c25k2.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c25k2.C25kApplication;
import com.c25k2.MainActivity;
import com.c25k2.R;
import com.c25k2.WorkoutService;
import com.c25k2.adapters.WorkoutAdapter;
import com.c25k2.database.Exercise;
import com.c25k2.database.Workout;
import com.c25k2.gdprConsent.SDKTermsSetupManager;
import com.c25k2.skins.SkinsManager;
import com.c25k2.utils.AchievementsConfig;
import com.c25k2.utils.C25kLog;
import com.c25k2.utils.Config;
import com.c25k2.utils.Constants;
import com.c25k2.utils.IPermissionManager;
import com.c25k2.utils.OnClickListenerWithSound;
import com.c25k2.utils.PermissionUtils;
import com.c25k2.utils.Settings;
import com.c25k2.utils.Tracking;
import com.c25k2.utils.Utils;
import com.c25k2.views.CircleView;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import us.feras.ecogallery.EcoGallery;
import us.feras.ecogallery.EcoGalleryAdapterView;

/**
 * Holds every view reference and the workout state for the screen. Most methods assume
 * onCreateView has already found the views, and every command sent through messenger assumes
 * onServiceConnected has run.
 */
public class MainFragment extends Fragment {

    private static final String TAG = MainFragment.class.getSimpleName();

    public static String PUBLIC_KEY_3 = "YOUR_PUBLIC_KEY_PART_3";

    /**
     * True from onServiceConnected until a disconnect or doUnbindService; onResume binds again
     * whenever it is false.
     */
    private boolean mIsBound;
    /**
     * Set as soon as bindService is called, before any connection arrives, so doUnbindService
     * still unbinds a bind whose connection never came.
     */
    private boolean mBindRequested;
    private FrameLayout lockParentLayout;
    private ImageView btnLockScreenBackground, btnLockScreen;
    private FrameLayout lockContainerLayout;
    private MainActivity.LockScreenManager lockScreenManager;
    private TextView week, day, duration, description, btnStartPause, btnEndWorkout;
    private ImageView btnRight, btnLeft, startNow;
    private CircleView elapsed, main, remain;
    private LinearLayout commandsLayout, galleryLayout, mainLayout;
    private EcoGallery workoutGallery;
    private Exercise selectedExercise;
    private Messenger messenger;
    /**
     * Face shown by the main circle: 0 the workout clock, 1 calories, 2 distance. readFitnessData
     * moves it forward on each tap and wraps from 2 back to 0. updateMain and setTaskInfo write to
     * main only at 0, and setElement resets it to 0 when no workout runs.
     */
    private int flipNumber = 0;
    private Workout workout;
    private WorkoutAdapter adapter;
    /**
     * Text and time of the main circle saved just before the first flip, so the third tap can put
     * the clock face back.
     */
    private String mainOriginalText, mainOriginalTime;
    private RelativeLayout promoLayout;
    private TextView congratsText;
    private ImageView promoIcon;
    private int screenWidth;
    /**
     * Screen position of the start button handed to showLock; element 1, the y coordinate, sets
     * the lock circle's top margin.
     */
    private int[] lockLocations;
    /**
     * Kept so showEnableGPSDialog does not open a second dialog while one is showing; both of its
     * buttons set it back to null.
     */
    private AlertDialog alertDialogEnableGPS;
    /**
     * Action of the start button's next press: START launches the selected exercise, PAUSE pauses
     * a running one, RESUME resumes a paused one.
     */
    private STATE currentState = STATE.START;
    /**
     * Latest step count pushed by the service through updateCircleProgress; readFitnessData uses
     * it instead of the database while a workout runs.
     */
    private int steps = 0;
    /**
     * Cleared by startWorkout and set in onRequestPermissionsResult; onPermissionGranted starts
     * the workout only while it is still false.
     */
    private boolean locationPermissionWasAlreadyGranted = false;

    /**
     * Plays the lock animation through the activity's LockScreenManager and hides this fragment's
     * overlay. setLockScreenManager must have been called before the first tap.
     */
    View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            lockScreenManager.startLockScreenAnim();

            lockParentLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Callbacks the service invokes with workout updates. Each one posts a Runnable to a view, so
     * every change to views runs on the main thread whatever thread the service calls from.
     */
    private WorkoutService.OnUpdateWorkout listener = new WorkoutService.OnUpdateWorkout() {
        @Override
        public void updateRemain(final int time) {
            remain.post(new Runnable() {
                @Override
                public void run() {
                    remain.setTime(time);
                }
            });
        }

        @Override
        public void updateMain(final int time) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    // Skipped while the circle shows calories or distance, so the clock does not
                    // overwrite the flipped face.
                    if (flipNumber == 0) {
                        main.setTime(time);
                    }
                }
            });
        }

        @Override
        public void updateElapsed(final int time) {
            elapsed.post(new Runnable() {
                @Override
                public void run() {
                    elapsed.setTime(time);
                }
            });
        }

        @Override
        public void updateCircleProgress(final int main_value_passed, final int main_max_value_passed, final int elapsed_value_passed, final int elapsed_max_value_passed, final int remain_value_passed, final int remain_max_value_passed, final int stepsPassed) {
            // All three rings are updated in one posted Runnable, so they redraw from the same
            // service update.
            main.post(new Runnable() {
                @Override
                public void run() {
                    main.setCircleProgress(main_value_passed, main_max_value_passed);
                    elapsed.setCircleProgress(elapsed_value_passed, elapsed_max_value_passed);
                    remain.setCircleProgress(remain_value_passed , remain_max_value_passed);


                    // Stores the step count and refreshes the flipped face on every progress tick.
                    // Here flipNumber names the face already on screen (1 calories, 2 distance),
                    // which is why calculateDistanceAndCalories uses those cases while
                    // readFitnessData uses 0 and 1 for the face it is about to show.
                    steps = stepsPassed;
                    showCaloriesAndDistance(calculateDistanceAndCalories());
                }
            });
        }

        @Override
        public void setElement(final boolean isFinished) {
            week.post(new Runnable() {
                        @Override
                        public void run() {
                            // When the exercise has finished, the workout is read again so the
                            // adapter shows the new completion state, and selectedExercise is
                            // taken again from the gallery's current position before the details
                            // are redrawn.
                            if (isFinished) {
                                try {
                                    workout = MainActivity.databaseInstance(getActivity().getBaseContext()).getWorkout();
                                    adapter.setExercises(workout.getExercises());

                                    selectedExercise = (Exercise) adapter.getItem(workoutGallery.getSelectedItemPosition());
                                } catch (IOException e) {
                                    C25kLog.d(TAG, e.getMessage());
                                }
                            }

                            if (MainFragment.this != null) {
                                MainFragment.this.setElement(selectedExercise);
                            }
                        }
                    }
            );
        }

        @Override
        public void refreshLayouts(final Exercise e, final boolean is_paused) {
            workoutGallery.post(new Runnable() {
                @Override
                public void run() {
                    // Puts the screen into its running layout when the service reports an active
                    // exercise: gallery hidden, commands shown, button set to pause.
                    workoutGallery.setVisibility(View.INVISIBLE);
                    commandsLayout.setVisibility(View.VISIBLE);

                    currentState = STATE.PAUSE;
                    btnStartPause.setText("PAUSE");

                    selectedExercise = e;
                    if (MainFragment.this != null) {

                        MainFragment.this.setElement(e);
                    }

                    // The paused drawables are applied after setElement on purpose, because
                    // setElement always resets the colours to default.
                    if (is_paused) {
                        setStateDrawables("paused");

                        currentState = STATE.RESUME;
                        btnStartPause.setText("Resume");
                    }

                }
            });

        }

        @Override
        public void setTaskInfo(final String name, final String messageCount) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    // Only the clock face shows the task name; the activity check guards the font
                    // load, which needs the activity's assets when the post runs.
                    if (flipNumber == 0 && getActivity() != null) {
                        main.setText(name);
                        main.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/BankGothic-Regular.ttf"));
                        main.setCount(messageCount);
                    }

                    // The lowercased task name doubles as the state key for setStateDrawables, so
                    // the colours follow the current task even while the circle is flipped.
                    String name_lower_case = name.toLowerCase(Locale.US);

                    setStateDrawables(name_lower_case);
                }
            });
        }
    };

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The service object comes from WorkoutService.getInstance rather than from the
            // binder; only the listener registration uses it.
            mBoundService = WorkoutService.getInstance();
            mBoundService.registerListener(listener);
            // The binder is wrapped in a Messenger, the channel every button command and
            // setSensitivity use.
            messenger = new Messenger(service);
            mIsBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // mBoundService is still null if onServiceConnected never ran.
            if (mBoundService != null) {
                mBoundService.unregisterListener();
            }
            mIsBound = false;
        }
    };

    private WorkoutService mBoundService;

    /**
     * Given to PermissionUtils for both the direct check and the runtime result. A denial does
     * nothing, so the workout does not start on that path.
     */
    public IPermissionManager locationPermissionManager = new IPermissionManager() {
        @Override
        public void onPermissionGranted() {
            // Starts the workout only on a grant that arrives while
            // locationPermissionWasAlreadyGranted is still false.
            if (!locationPermissionWasAlreadyGranted) {
                startCurrentWorkout();
            }
        }

        @Override
        public void onPermissionDenied() {

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Finds the views, wires their listeners and loads the workout. promoLayout and mainLayout
        // are assigned further down, yet the gallery's selection listener set up here reads both.
        android.view.View mainFragment = inflater.inflate(R.layout.fragment_main, container, false);

        lockParentLayout = (FrameLayout) mainFragment.findViewById(R.id.lockParentLayout);
        btnLockScreenBackground = (ImageView) mainFragment.findViewById(R.id.btnLockScreenBackground);
        btnLockScreen = (ImageView) mainFragment.findViewById(R.id.btnLockScreen);
        lockContainerLayout = (FrameLayout) mainFragment.findViewById(R.id.lockContainerLayout);
        btnLockScreen.setOnClickListener(lockClickListener);

        week = (TextView) mainFragment.findViewById(R.id.week);
        day = (TextView) mainFragment.findViewById(R.id.day);
        duration = (TextView) mainFragment.findViewById(R.id.duration);
        description = (TextView) mainFragment.findViewById(R.id.description);
        elapsed = (CircleView) mainFragment.findViewById(R.id.elapsed);
        // Both side circles get setFlipInvisible; only main receives a click listener below.
        elapsed.setFlipInvisible();
        main = (CircleView) mainFragment.findViewById(R.id.main);
        remain = (CircleView) mainFragment.findViewById(R.id.remain);
        remain.setFlipInvisible();

        btnStartPause = (TextView) mainFragment.findViewById(R.id.btnStartPause);
        btnStartPause.setOnClickListener(new OnClickListenerWithSound(getActivity().getBaseContext(), new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View arg0) {

                // Starting an exercise already marked finished asks for confirmation first; pause
                // and resume presses never ask, since their state is not START.
                if (selectedExercise.getIs_finished() == 1 && currentState == STATE.START) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle(R.string.title_warning);
                    dialog.setMessage(R.string.msg_warning);
                    dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startWorkout();
                        }
                    });
                    dialog.setNegativeButton(android.R.string.cancel, null);
                    dialog.show();
                } else {
                    startWorkout();
                }
            }
        }));


        commandsLayout = (LinearLayout) mainFragment.findViewById(R.id.commandsLayout);
        galleryLayout = (LinearLayout) mainFragment.findViewById(R.id.relativeGalery);

        btnLeft = (ImageView) mainFragment.findViewById(R.id.left);
        btnLeft.setOnClickListener(new OnClickListenerWithSound(getActivity().getBaseContext(), new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Commands go to the service as WorkoutService.MSG_* codes. messenger is assigned
                // only in onServiceConnected.
                Message msg = Message.obtain(null, WorkoutService.MSG_LEFT, 0, 0);
                try {
                    messenger.send(msg);
                } catch (RemoteException e) {
                    C25kLog.d(TAG, e.getMessage());
                }
            }
        }));

        // Ending asks for confirmation, then hides the lock overlay before sending
        // MSG_END_WORKOUT.
        btnEndWorkout = (TextView) mainFragment.findViewById(R.id.endWorkout);
        btnEndWorkout.setOnClickListener(new OnClickListenerWithSound(getActivity().getBaseContext(), new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle(R.string.title_warning);
                dialog.setMessage(R.string.msg_end_working);
                dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Message msg = Message.obtain(null, WorkoutService.MSG_END_WORKOUT, 0, 0);
                        try {
                            hideLock();
                            messenger.send(msg);
                        } catch (RemoteException e1) {
                            C25kLog.d(TAG, e1.getMessage());
                        }

                    }
                });
                dialog.setNegativeButton(android.R.string.cancel, null);
                dialog.show();
            }
        }));

        btnRight = (ImageView) mainFragment.findViewById(R.id.right);
        btnRight.setOnClickListener(new OnClickListenerWithSound(getActivity().getBaseContext(), new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                Message msg = Message.obtain(null, WorkoutService.MSG_RIGHT, 0, 0);
                try {
                    messenger.send(msg);
                } catch (RemoteException e) {
                    C25kLog.d(TAG, e.getMessage());
                }
            }
        }));

        workoutGallery = (EcoGallery) mainFragment.findViewById(R.id.gallery);
        try {
            // If the database read fails, the exception is logged and the gallery keeps no
            // adapter.
            workout = MainActivity.databaseInstance(getActivity().getBaseContext()).getWorkout();
            adapter = new WorkoutAdapter(getActivity().getBaseContext(), workout.getExercises());

            // Rebuilds the skin flags from finished threshold exercises before the adapter is
            // attached to the gallery.
            configAchievedSkinsState();

            workoutGallery.setAdapter(adapter);
            workoutGallery.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(EcoGalleryAdapterView<?> parent, android.view.View view,
                                           int position, long id) {

                    // Positions past the last exercise belong to the promo item. The promo panel
                    // is then sized to the main layout's current height, the gallery gets a
                    // translucent black backing, and skin 0 is applied temporarily; any failure on
                    // that path is swallowed.
                    if (position < workout.getExercises().size()) {
                        SkinsManager.getCurrentSkin(getActivity().getBaseContext());

                        selectedExercise = workout.getExercises().get(position);

                        // During a running workout a new selection updates selectedExercise only;
                        // the details keep showing the running exercise.
                        if (WorkoutService.isWorkout == false) {

                            MainFragment.this.setElement(selectedExercise);
                        }

                        promoLayout.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                        ((MainActivity) getActivity()).setBackgroundNormal(true);
                        galleryLayout.setBackgroundColor(Color.parseColor("#00000000"));
                    } else {
                        try {
                            promoLayout.setVisibility(View.VISIBLE);
                            promoLayout.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, mainLayout.getHeight()));
                            galleryLayout.setBackgroundColor(Color.parseColor("#99000000"));
                            mainLayout.setVisibility(View.GONE);

                            ((MainActivity) getActivity()).setBackgroundPromo();

                            SkinsManager.setCurrentSkinTemporaly(getActivity().getBaseContext(), 0);
                            adapter.notifyDataSetChanged();
                        } catch (Throwable e) {

                        }
                    }
                }

                @Override
                public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
                }
            });

            workoutGallery.setOnItemLongClickListener(new EcoGalleryAdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(EcoGalleryAdapterView<?> parent, View view, int position, long id) {

                    // Toggles completion of the pressed exercise. An unfinished one is marked done
                    // at once (the toggle expression yields 1 because is_finished is 0); a
                    // finished one is cleared only after the user confirms. Both paths reread the
                    // workout, update the skin flags and send an analytics event with true or
                    // false.
                    if (position < workout.getExercises().size()) {

                        try {
                            final Exercise exercise = (Exercise) adapter.getItem(position);

                            if (exercise.getIs_finished() == 0) {
                                MainActivity.databaseInstance(getActivity().getBaseContext()).changeExerciseStateToCompleted(exercise.getId(), exercise.getIs_finished() == 1 ? 0 : 1);

                                updateAchievedSkinsAfterSettingWorkout(exercise);

                                workout = MainActivity.databaseInstance(getActivity().getBaseContext()).getWorkout();
                                adapter.setExercises(workout.getExercises());

                                trackEvent(exercise, true);
                            } else {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                                dialog.setTitle(R.string.title_warning);
                                dialog.setMessage(R.string.msg_warning);
                                dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            MainActivity.databaseInstance(getActivity().getBaseContext()).changeExerciseStateToCompleted(exercise.getId(), exercise.getIs_finished() == 1 ? 0 : 1);

                                            workout = MainActivity.databaseInstance(getActivity().getBaseContext()).getWorkout();

                                            // workout is reread before the skin update here, the
                                            // reverse of the branch above; the skin methods read
                                            // only the exercise passed in and Config, so the order
                                            // leaves their result unchanged.
                                            updateAchievedSkinsAfterRemovingWorkout(exercise);

                                            adapter.setExercises(workout.getExercises());

                                            trackEvent(exercise, false);
                                        } catch (IOException e) {
                                            C25kLog.d(TAG, e.getMessage());
                                        }
                                    }
                                });
                                dialog.setNegativeButton(android.R.string.cancel, null);
                                dialog.show();
                            }
                        } catch (IOException e) {
                            C25kLog.d(TAG, e.getMessage());
                        }

                        // Runs straight after the branch above; in the confirmation branch that is
                        // before the user answers, so the details still show the old state.
                        MainFragment.this.setElement((Exercise) adapter.getItem(position));

                    }
                    // Returning true consumes the long press in both branches.
                    return true;
                }
            });

            // position starts at -1, so the saved progress position is always read from the
            // database.
            int position = -1;
            if (position == -1) {
                position = MainActivity.databaseInstance(getActivity().getBaseContext()).getProgressPosition();
            }

            workoutGallery.setSelection(position);
        } catch (IOException e) {
            C25kLog.d(TAG, e.getMessage());
        }

        // Each tap on the main circle advances it to its next face through readFitnessData.
        main.setOnClickListener(new OnClickListenerWithSound(getActivity().getBaseContext(), new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                readFitnessData();
            }
        }));

        promoLayout = (RelativeLayout) mainFragment.findViewById(R.id.promo);
        congratsText = (TextView) mainFragment.findViewById(R.id.textCongrats);
        promoIcon = (ImageView) mainFragment.findViewById(R.id.imageIcon);
        startNow = (ImageView) mainFragment.findViewById(R.id.startNow);

        // Promo text and images depend on the workout database name; with none of these three
        // names the layout's own text stays.
        if (Config.WORK_OUT_DATABASE.equals("c10k.sqlite")) {
            congratsText.setText("CONGRATULATIONS\n ON FINISHING THE 10K!\n YOU'VE MADE IT!");
            startNow.setImageResource(R.drawable.start_13_1k);
            promoIcon.setImageResource(R.drawable.ic_launcher_13);
        }

        if (Config.WORK_OUT_DATABASE.equals("c13k.sqlite")) {
            congratsText.setText("CONGRATULATIONS\n ON FINISHING THE HALF MARATHON!\n YOU'VE MADE IT!");
            startNow.setImageResource(R.drawable.start_26_2k);
            promoIcon.setImageResource(R.drawable.ic_launcher_26);
        }

        if (Config.WORK_OUT_DATABASE.equals("c25k.sqlite")) {
            congratsText.setText("CONGRATULATIONS\n ON FINISHING THE 5K!\n YOU'VE MADE IT!");
            startNow.setImageResource(R.drawable.start_10k);
            promoIcon.setImageResource(R.drawable.ic_launcher_10);
        }


        // The span's bounds come from indexOf, so the text must contain CONGRATULATIONS at this
        // point; the word is drawn at 1.5 times the normal size.
        Spannable span = new SpannableString(congratsText.getText().toString());
        span.setSpan(new RelativeSizeSpan(1.5f), congratsText.getText().toString().indexOf("CONGRATULATIONS"), congratsText.getText().toString().indexOf("CONGRATULATIONS") + "CONGRATULATIONS".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        congratsText.setText(span);

        startNow.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                String link = "";

                if ("android".equals("android")) {
                    link = "https://play.google.com/store/apps/details?id=";
                } else {
                    link = "http://www.amazon.com/gp/mas/dl/android?p=";
                }

                String trackEvent = "";

                // Appends a package name from Config.pack_names to the store details URL, the
                // index depending on the database name, with the same mapping as setElement: c10k
                // uses 1, c13k uses 3, c25k uses 0.
                if (Config.WORK_OUT_DATABASE.equals("c10k.sqlite")) {
                    link += Config.pack_names[1];
                    trackEvent = Tracking.EVENT_DOWNLOAD_13K_APP;
                }

                if (Config.WORK_OUT_DATABASE.equals("c13k.sqlite")) {
                    link += Config.pack_names[3];
                    trackEvent = Tracking.EVENT_DOWNLOAD_26K_APP;
                }
                if (Config.WORK_OUT_DATABASE.equals("c25k.sqlite")) {
                    link += Config.pack_names[0];
                    trackEvent = Tracking.EVENT_DOWNLOAD_10K_APP;
                }

                // The analytics event is sent only when tracking is enabled, the fragment has an
                // activity and a tracker exists.
                if (Tracking.ENABLED && getActivity() != null) {
                    C25kApplication application = (C25kApplication) getActivity().getApplication();
                    Tracker mTracker = application.getDefaultTracker();

                    if (mTracker != null) {

                        Tracking.trackEvent(getActivity(), mTracker, Tracking.CATEGORY_DOWNLOAD_APP, trackEvent, " ");

                    }
                }

                // Opens the link with ACTION_VIEW; when no app can handle it, a toast is shown
                // instead of throwing.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(getActivity().getBaseContext(), "Couldn't launch the market", Toast.LENGTH_LONG).show();
                }

            }
        });


        mainLayout = (LinearLayout) mainFragment.findViewById(R.id.mainLayout);


        // One-shot: the flag is cleared right after the dialog is shown.
        if (Settings.get10KDialog(getActivity().getBaseContext())) {
            show10kDialog();

            Settings.set10KDialog(getActivity().getBaseContext(), false);
        }

        return mainFragment;
    }


    public void setLockScreenManager(MainActivity.LockScreenManager lockScreenManager) {
        this.lockScreenManager = lockScreenManager;
    }

    /**
     * Places the lock circle and its container at the right screen edge, just above the given
     * point. With a 1080-pixel screen, a 120-pixel circle and a 30-pixel margin, leftMargin is
     * 1080 - 120 - 30 = 930; a button at y = 1500 gives topMargin 1500 - 120 = 1380. A null array
     * leaves both views untouched.
     */
    public void initAnimation(int[] locations) {

        if (locations != null) {
            screenWidth = getScreenWidth();// bring screen width.
            int lock_circle_right_margin = (int) getResources().getDimension(R.dimen.lock_circle_right_margin);
            int lock_circle_size = (int) getResources().getDimension(R.dimen.lock_circle_size);

            FrameLayout.LayoutParams paramsCircle = (FrameLayout.LayoutParams) btnLockScreenBackground.getLayoutParams();
            paramsCircle.leftMargin = screenWidth - lock_circle_size - lock_circle_right_margin;
            paramsCircle.topMargin = locations[1] - lock_circle_size;

            btnLockScreenBackground.setLayoutParams(paramsCircle);
            btnLockScreenBackground.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lockContainerLayout.getLayoutParams();

            layoutParams.leftMargin = screenWidth - lock_circle_size - lock_circle_right_margin;
            layoutParams.topMargin = locations[1] - lock_circle_size;

            lockContainerLayout.setLayoutParams(layoutParams);
            lockContainerLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showLock(int[] locations) {
        // Needs setLockScreenManager first, since the manager receives the same locations for its
        // own animation.
        lockLocations = locations;
        initAnimation(lockLocations);

        lockScreenManager.initAnim(lockLocations);

        btnLockScreen.setClickable(true);
        btnLockScreen.setOnClickListener(lockClickListener);

        lockParentLayout.setVisibility(View.VISIBLE);
    }

    public void hideLock() {
        // Hides this fragment's overlay and lets the activity's manager hide its part.
        lockParentLayout.setVisibility(View.GONE);
        lockScreenManager.hideLock();
    }

    /**
     * Reads the display width in pixels from the window manager; returns 0 when the fragment has
     * no activity.
     */
    private int getScreenWidth() {
        int columnWidth = 0;

        if (getActivity() != null) {
            android.util.DisplayMetrics displaymetrics = new android.util.DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            columnWidth = displaymetrics.widthPixels;
        }
        return columnWidth;
    }

    /**
     * Clears a skin flag when the exercise being un-finished lies at or before that skin's
     * threshold, checking week and day separately. For the c25k database, clearing week 2 day 3
     * clears silver (2 <= 2, 3 <= 3) and also gold (2 <= 4, 3 <= 3); only week 1 day 1 or lower
     * clears bronze.
     */
    private void updateAchievedSkinsAfterRemovingWorkout(Exercise exercise) {
        if (exercise.getWeek() <= 1 && exercise.getDay() <= 1) {
            AchievementsConfig.bronzeSkinAchieved(getActivity().getBaseContext(), false);
        }

        if (Config.WORK_OUT_DATABASE.equals("c25k.sqlite")) {
            if (exercise.getWeek() <= 2 && exercise.getDay() <= 3) {
                AchievementsConfig.silverSkinAchieved(getActivity().getBaseContext(), false);
            }
        }
        if (Config.WORK_OUT_DATABASE.equals("c10k.sqlite")) {
            if (exercise.getWeek() <= 3 && exercise.getDay() <= 3) {
                AchievementsConfig.silverSkinAchieved(getActivity().getBaseContext(), false);
            }
        }

        if (Config.WORK_OUT_DATABASE.equals("c25k.sqlite")) {
            if (exercise.getWeek() <= 4 && exercise.getDay() <= 3) {
                AchievementsConfig.goldSkinAchieved(getActivity().getBaseContext(), false);
            }
        }

        if (Config.WORK_OUT_DATABASE.equals("c10k.sqlite")) {
            if (exercise.getWeek() <= 7 && exercise.getDay() <= 3) {
                AchievementsConfig.goldSkinAchieved(getActivity().getBaseContext(), false);
            }
        }


        if (Config.WORK_OUT_DATABASE.equals("c13k.sqlite")) {
            if (exercise.getWeek() <= 3 && exercise.getDay() <= 3) {
                AchievementsConfig.silverSkinAchieved(getActivity().getBaseContext(), false);
            }


            if (exercise.getWeek() <= 6 && exercise.getDay() <= 4) {
                AchievementsConfig.goldSkinAchieved(getActivity().getBaseContext(), false);
            }
        }


        // c26k uses later thresholds: silver at week 5 day 7 and gold at week 10 day 4.
        if (Config.WORK_OUT_DATABASE.equals("c26k.sqlite")) {
            if (exercise.getWeek() <= 5 && exercise.getDay() <= 7) {
                AchievementsConfig.silverSkinAchieved(getActivity().getBaseContext(), false);
            }


            if (exercise.getWeek() <= 10 && exercise.getDay() <= 4) {
                AchievementsConfig.goldSkinAchieved(getActivity().getBaseContext(), false);
            }
        }
    }

    /**
     * Sets a flag when the finished exercise is past the threshold week, or in the threshold week
     * on or after the threshold day. For c10k, week 3 day 3 sets silver and week 8 day 1 sets both
     * silver and gold. No branch here clears a flag.
     */
    private void updateAchievedSkinsAfterSettingWorkout(Exercise exercise) {
        C25kLog.d("Update achieved skins", "week: " + exercise.getWeek() + " - day:" + exercise.getDay());

        // Bronze is set by any exercise from week 1 day 1 on.
        if (exercise.getWeek() > 1) {
            AchievementsConfig.bronzeSkinAchieved(getActivity().getBaseContext(), true);
        }

        if (exercise.getWeek() == 1 && exercise.getDay() >= 1) {

            AchievementsConfig.bronzeSkinAchieved(getActivity().getBaseContext(), true);
        }

        if (Config.WORK_OUT_DATABASE.equals("c25k.sqlite")) {
            if (exercise.getWeek() > 2) {
                AchievementsConfig.silverSkinAchieved(getActivity().getBaseContext(), true);
            }

            if (exercise.getWeek() == 2 && exercise.getDay() >= 3) {

                AchievementsConfig.silverSkinAchieved(getActivity().getBaseContext(), true);
            }
        }

        if (Config.WORK_OUT_DATABASE.equals("c10k.sqlite")) {
            if (exercise.getWeek() > 3) {
                AchievementsConfig.silverSkinAchieved(getActivity().getBaseContext(), true);
            }

            if (exercise.getWeek() == 3 && exercise.getDay() >= 3) {

                AchievementsConfig.silverSkinAchieved(getActivity().getBaseContext(), true);
            }
        }

        if (Config.WORK_OUT_DATABASE.equals("c25k.sqlite")) {
            if (exercise.getWeek() > 4) {
                AchievementsConfig.goldSkinAchieved(getActivity().getBaseContext(), true);
            }

            if (exercise.getWeek() == 4 && exercise.getDay() >= 3) {

                AchievementsConfig.goldSkinAchieved(getActivity().getBaseContext(), true);
            }
        }

        if (Config.WORK_OUT_DATABASE.equals("c10k.sqlite")) {
            if (exercise.getWeek() > 7) {
                AchievementsConfig.goldSkinAchieved(getActivity().getBaseContext(), true);
            }

            if (exercise.getWeek() == 7 && exercise.getDay() >= 3) {

                AchievementsConfig.goldSkinAchieved(getActivity().getBaseContext(), true);
            }
        }


        if (Config.WORK_OUT_DATABASE.equals("c13k.sqlite")) {
            if (exercise.getWeek() > 3) {
                AchievementsConfig.silverSkinAchieved(getActivity().getBaseContext(), true);
            }

            if (exercise.getWeek() == 3 && exercise.getDay() >= 3) {

                AchievementsConfig.silverSkinAchieved(getActivity().getBaseContext(), true);
            }
        }

        if (Config.WORK_OUT_DATABASE.equals("c13k.sqlite")) {
            if (exercise.getWeek() > 6) {

                AchievementsConfig.goldSkinAchieved(getActivity().getBaseContext(), true);
            }

            if (exercise.getWeek() == 6 && exercise.getDay() >= 4) {

                AchievementsConfig.goldSkinAchieved(getActivity().getBaseContext(), true);
            }
        }


        if (Config.WORK_OUT_DATABASE.equals("c26k.sqlite")) {
            if (exercise.getWeek() > 5) {
                AchievementsConfig.silverSkinAchieved(getActivity().getBaseContext(), true);
            }

            if (exercise.getWeek() == 5 && exercise.getDay() >= 7) {

                AchievementsConfig.silverSkinAchieved(getActivity().getBaseContext(), true);
            }
        }

        if (Config.WORK_OUT_DATABASE.equals("c26k.sqlite")) {
            if (exercise.getWeek() > 10) {

                AchievementsConfig.goldSkinAchieved(getActivity().getBaseContext(), true);
            }

            if (exercise.getWeek() == 10 && exercise.getDay() >= 4) {

                AchievementsConfig.goldSkinAchieved(getActivity().getBaseContext(), true);
            }
        }


    }

    /**
     * Rebuilds flags at start-up from finished exercises that exactly match a threshold: bronze at
     * week 1 day 1; silver at week 2 day 3 for c25k, week 3 day 3 for c10k and c13k, week 5 day 7
     * for c26k; gold at week 4 day 3, week 7 day 3, week 6 day 4 and week 10 day 4 respectively.
     * It only sets flags and never clears them.
     */
    private void configAchievedSkinsState() {
        if (workout != null) {
            List<Exercise> exercises = workout.getExercises();

            for (Exercise x : exercises) {
                if (x.getIs_finished() == 1) {

                    if (x.getDay() == 1 && x.getWeek() == 1) {
                        AchievementsConfig.bronzeSkinAchieved(getActivity().getBaseContext(), true);
                    }


                    if (Config.WORK_OUT_DATABASE.equals("c25k.sqlite") && x.getDay() == 3 && x.getWeek() == 2) {
                        AchievementsConfig.silverSkinAchieved(getActivity().getBaseContext(), true);
                    }


                    if (Config.WORK_OUT_DATABASE.equals("c10k.sqlite") && x.getDay() == 3 && x.getWeek() == 3) {
                        AchievementsConfig.silverSkinAchieved(getActivity().getBaseContext(), true);
                    }


                    if (Config.WORK_OUT_DATABASE.equals("c13k.sqlite") && x.getDay() == 3 && x.getWeek() == 3) {
                        AchievementsConfig.silverSkinAchieved(getActivity().getBaseContext(), true);
                    }

                    if (Config.WORK_OUT_DATABASE.equals("c26k.sqlite") && x.getDay() == 7 && x.getWeek() == 5) {
                        AchievementsConfig.silverSkinAchieved(getActivity().getBaseContext(), true);
                    }

                    if (Config.WORK_OUT_DATABASE.equals("c25k.sqlite") && x.getDay() == 3 && x.getWeek() == 4) {
                        AchievementsConfig.goldSkinAchieved(getActivity().getBaseContext(), true);
                    }


                    if (Config.WORK_OUT_DATABASE.equals("c10k.sqlite") && x.getDay() == 3 && x.getWeek() == 7) {
                        AchievementsConfig.goldSkinAchieved(getActivity().getBaseContext(), true);
                    }


                    if (Config.WORK_OUT_DATABASE.equals("c13k.sqlite") && x.getDay() == 4 && x.getWeek() == 6) {
                        AchievementsConfig.goldSkinAchieved(getActivity().getBaseContext(), true);
                    }


                    if (Config.WORK_OUT_DATABASE.equals("c26k.sqlite") && x.getDay() == 4 && x.getWeek() == 10) {
                        AchievementsConfig.goldSkinAchieved(getActivity().getBaseContext(), true);
                    }

                }
            }
        }
    }

    /**
     * Returns true only when the GPS provider is enabled; with network only or no provider, the
     * enable-location dialog is shown and false is returned. startCurrentWorkout then skips its
     * own start() and relies on the dialog's buttons, each of which calls start().
     */
    public boolean checkGPS(final Activity activity) {
        final LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean locationPermissions = true;
        ProviderType type = null;

        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            type = ProviderType.GPS;
        } else if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            type = ProviderType.NETWORK;
        }

        if (type == null || type != ProviderType.GPS) {
            // gps provider is not available and network provider can not get precision location
            showEnableGPSDialog(activity);
            locationPermissions = false;
        }

        return locationPermissions;
    }

    public void showEnableGPSDialog(final Activity activity) {
        // Guard against opening a second dialog while the first is still on screen.
        if (alertDialogEnableGPS == null || !alertDialogEnableGPS.isShowing()) {
            // The string resource holds a {privacy_policy} token that is replaced by an anchor to
            // the policy link before the message is parsed as HTML.
            String privacyPolicyHyperlink = "<a href=\"" + Constants.PRIVACY_POLICY_LINK + "\">" + getString(R.string.privacy_policy) + "</a>";
            String dialogMessage = getString(R.string.gps_question).replace("{privacy_policy}", privacyPolicyHyperlink);
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    //the user pushed yes button so the app will take him to the android location settings page
                    final Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Sends the user to the location settings with request code 221 and starts the
                    // workout without waiting for a result.
                    activity.startActivityForResult(intent, 221);
                    dialogInterface.dismiss();
                    alertDialogEnableGPS = null;
                    start();

                }
            }).setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Declining still starts the workout, just without GPS.
                    dialogInterface.dismiss();
                    start();
                    alertDialogEnableGPS = null;
                }

            });

            // API 24 and later take the mode flag; older releases use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setMessage(Html.fromHtml(dialogMessage, Html.FROM_HTML_MODE_LEGACY));
            } else {
                builder.setMessage(Html.fromHtml(dialogMessage));
            }

            alertDialogEnableGPS = builder.create();
            // Not cancelable, so back or an outside tap cannot close the dialog without a button
            // running start().
            alertDialogEnableGPS.setCancelable(false);
            alertDialogEnableGPS.show();

            // make link clickable in alert dialog
            ((TextView) alertDialogEnableGPS.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Entry point of the start button. When the location terms already allow the SDK, permission
     * is requested with code 215, the code matched in onRequestPermissionsResult. Otherwise a
     * dialog asks: accepting stores 1 and requests permission, cancelling stores 0 and starts the
     * workout without location.
     */
    private void startWorkout() {
        locationPermissionWasAlreadyGranted = false;
        if (SDKTermsSetupManager.canSDKBeInitialized(getActivity(), Settings.getLocationTermsAccepted(getActivity()))) {
            PermissionUtils.checkLocationPermissions(getActivity(), locationPermissionManager, 215);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(R.string.text_location);
            dialog.setMessage(R.string.text_location_usage_description);
            dialog.setPositiveButton(R.string.text_enable, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Settings.setLocationTermsAccepted(getActivity(), 1);
                    PermissionUtils.checkLocationPermissions(getActivity(), locationPermissionManager, 215);
                }
            });

            dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Settings.setLocationTermsAccepted(getActivity(), 0);
                    startCurrentWorkout();
                }
            });

            dialog.show();
        }
    }

    /**
     * Acts on currentState: START passes the GPS check (when the terms allow location) and calls
     * start(); RESUME sends MSG_RESUME and becomes PAUSE; PAUSE sends MSG_PAUSE, becomes RESUME
     * and applies the paused drawables. The lock overlay is shown on every call, placed from the
     * start button's screen location.
     */
    public void startCurrentWorkout() {
        int locations[] = new int[2];
        btnStartPause.getLocationOnScreen(locations);
        showLock(locations);

        if (currentState == STATE.START) {
            if (SDKTermsSetupManager.canSDKBeInitialized(getActivity(), Settings.getLocationTermsAccepted(getActivity()))) {
                boolean enabledGPS = true;

                if (getActivity() != null) {
                    enabledGPS = checkGPS(getActivity());
                }

                if (enabledGPS) {
                    // setupXModeTerms runs only once GPS is confirmed; when the dialog path calls
                    // start(), it is skipped.
                    SDKTermsSetupManager.setupXModeTerms(getActivity().getApplication(), getActivity());
                    start();
                }
            } else {
                start();
            }
        } else if (currentState == STATE.RESUME) {
            // Resume and pause are plain messages; the service keeps the timers, and the button
            // label follows the new state.
            Message msg = Message.obtain(null, WorkoutService.MSG_RESUME, 0, 0);
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                C25kLog.d(TAG, e.getMessage());
            }
            currentState = STATE.PAUSE;
            btnStartPause.setText("PAUSE");
        } else {
            Message msg = Message.obtain(null, WorkoutService.MSG_PAUSE, 0, 0);
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                C25kLog.d(TAG, e.getMessage());
            }
            currentState = STATE.RESUME;
            btnStartPause.setText("RESUME");
            setStateDrawables("paused");
        }
    }

    /**
     * Does nothing for an exercise with no tasks. Otherwise the exercise goes to WorkoutService as
     * a Parcelable extra through startService on the application context, and the screen switches
     * to the running layout with state PAUSE.
     */
    public void start() {

        if (selectedExercise.getTask().size() > 0) {
            Intent intent = new Intent(getActivity().getBaseContext(), WorkoutService.class);
            intent.putExtra("exercise", (Parcelable) selectedExercise);
            getActivity().getApplicationContext().startService(intent);

            workoutGallery.setVisibility(View.INVISIBLE);
            commandsLayout.setVisibility(View.VISIBLE);

            currentState = STATE.PAUSE;
            btnStartPause.setText("PAUSE");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds on every resume while unbound, so messenger is set again after a disconnect.
        if (!mIsBound) {
            doBindService();
        }

        // Reapplies the skin to the inflated view on each resume.
        if (getView() != null) {
            setSkin(getView());
        }
    }

    /**
     * Applies the current skin's colours and drawables to the top bar, labels, dividers and
     * buttons.
     */
    private void setSkin(android.view.View main_fragment) {
        // getCurrentSkin is called before the SkinsManager getters that follow, none of which take
        // a context.
        SkinsManager.getCurrentSkin(getActivity().getBaseContext());

        android.view.View topBar = main_fragment.findViewById(R.id.top_bar);
        topBar.setBackgroundResource(SkinsManager.getTopBarBackground());

        TextView lbl_week = (TextView) main_fragment.findViewById(R.id.lbl_week);
        lbl_week.setTextColor(SkinsManager.getWeekDayTextColor());
        week.setTextColor(SkinsManager.getWeekDayTextColor());

        TextView lbl_day = (TextView) main_fragment.findViewById(R.id.lbl_day);
        lbl_day.setTextColor(SkinsManager.getWeekDayTextColor());
        day.setTextColor(SkinsManager.getWeekDayTextColor());
        TextView lbl_duration = (TextView) main_fragment.findViewById(R.id.lbl_duration);
        lbl_duration.setTextColor(SkinsManager.getDurationTextColor());

        duration.setTextColor(SkinsManager.getTextColor());
        TextView lbl_minutes = (TextView) main_fragment.findViewById(R.id.lbl_minutes);
        lbl_minutes.setTextColor(SkinsManager.getTextColor());

        description.setTextColor(SkinsManager.getTextColor());

        android.view.View line_top = main_fragment.findViewById(R.id.line_arrow_top);
        line_top.setBackgroundResource(SkinsManager.getGalleryTopDivider());

        android.view.View line_bottom = main_fragment.findViewById(R.id.line_arrow_bottom);
        line_bottom.setBackgroundResource(SkinsManager.getGalleryBottomDivider());

        btnLeft.setImageResource(SkinsManager.getLeftDrawable());
        btnRight.setImageResource(SkinsManager.getRightDrawable());

        TextView tipText = (TextView) main_fragment.findViewById(R.id.tipText);
        tipText.setTextColor(SkinsManager.getWeekDayTextColor());


        btnStartPause.setTextColor(Color.WHITE);
        btnEndWorkout.setBackgroundResource(SkinsManager.getEndWorkoutBtnDrawable());
        btnEndWorkout.setTextColor(Color.WHITE);


        // notifyDataSetChanged makes the gallery items redraw with the new skin.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // During a workout the state drawables follow the current task, so they are left as they
        // are.
        if (!WorkoutService.isWorkout) {
            setStateDrawables("default");
        }
    }

    /**
     * Fills the details for an exercise; selectedExercise must be non-null, since it is compared
     * below.
     */
    private void setElement(Exercise exercise) {
        week.setText("" + exercise.getWeek());
        day.setText("" + exercise.getDay());
        duration.setText("" + (int) exercise.getDuration());
        String link = "";
        if ("android".equals("android")) {
            link = "play.google.com/store/apps/details?id=";
        } else {
            link = "www.amazon.com/gp/mas/dl/android?p=";
        }
        if (Config.WORK_OUT_DATABASE.equals("c10k.sqlite")) {
            link += Config.pack_names[1];
        }
        if (Config.WORK_OUT_DATABASE.equals("c13k.sqlite")) {
            link += Config.pack_names[3];
        }
        if (Config.WORK_OUT_DATABASE.equals("c25k.sqlite")) {
            link += Config.pack_names[0];
        }

        // The literal "(click here)" in a description becomes a link to the store page, and
        // LinkMovementMethod below makes it clickable.
        description.setText(Html.fromHtml("" + exercise.getDescription().replace("(click here)", ("<a href=\"" + "http://" + link + "\">(click here)</a>"))));

        description.setMovementMethod(LinkMovementMethod.getInstance());
        elapsed.setText("");
        elapsed.setCount("Elapsed");
        remain.setText("");
        remain.setCount("remain");

        // Always resets the colours to default; callers that need paused colours set them after
        // this call, as refreshLayouts does.
        setStateDrawables("default");

        // When no workout runs, the circles show the full duration, nothing elapsed, the gallery
        // replaces the commands and the button returns to START.
        if (!WorkoutService.isWorkout) {
            main.setTime(exercise.getDurationAsSeconds());
            main.setCount("");
            elapsed.setTime(0);
            remain.setTime(exercise.getDurationAsSeconds());

            commandsLayout.setVisibility(View.GONE);
            workoutGallery.setVisibility(View.VISIBLE);

            flipNumber = 0;

            // The completion or Ready label is written only when the shown exercise is the
            // selected one, matched by week and day.
            if (selectedExercise.getWeek() == exercise.getWeek() && selectedExercise.getDay() == exercise.getDay()) {
                if (exercise.getIs_finished() == 1) {

                    Calendar date = Calendar.getInstance();
                    // completion_date is read as epoch milliseconds and shown as
                    // month/day/two-digit year.
                    date.setTimeInMillis(exercise.getCompletion_date());

                    main.setText("COMPLETED ON\n" + DateFormat.format("MM/dd/yy", date).toString());
                    main.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/DINNeuzeitGroteskStd-BdCond.otf"));
                } else {


                    main.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/BankGothic-Regular.ttf"));
                    main.setText("Ready");
                }
            }

            btnStartPause.setText("START");
            currentState = STATE.START;//start
        }
    }

    /**
     * Looks up every colour and drawable for one state key, which is "default", "paused" or a
     * lowercased task name, and applies them to the button and all three circles.
     */
    private void setStateDrawables(final String name) {
        btnStartPause.setBackgroundResource(SkinsManager.getStartBtnStateDrawables(name));

        main.setBackgroundColor(SkinsManager.getCircleStateDrawables(name));
        elapsed.setBackgroundColor(SkinsManager.getElapsedAndRemaincircleStateDrawables(name));
        remain.setBackgroundColor(SkinsManager.getElapsedAndRemaincircleStateDrawables(name));

        main.setCircleProgressColor(SkinsManager.getProgressStateColors(name));
        elapsed.setCircleProgressColor(SkinsManager.getElapsedAndRemainStateColors(name));
        remain.setCircleProgressColor(SkinsManager.getElapsedAndRemainStateColors(name));

        main.setMainTextColor(SkinsManager.getTimeStateColors(name));
        main.setTextColors(SkinsManager.getTextStateColors(name));

        elapsed.setMainTextColor(SkinsManager.getElapsedAndRemainTimeStateColors(name));
        elapsed.setTextColors(SkinsManager.getElapsedAndRemainTextStateColors(name));


        remain.setMainTextColor(SkinsManager.getElapsedAndRemainTimeStateColors(name));
        remain.setTextColors(SkinsManager.getElapsedAndRemainTextStateColors(name));

        // Only the default key uses the skin's flip image and text colour; every other key uses
        // white text and the fixed flip drawable.
        if (name.equals("default")) {
            main.setFlipImage(SkinsManager.getFlipImage());

            btnStartPause.setTextColor(SkinsManager.getTextColor());
        } else {
            btnStartPause.setTextColor(Color.WHITE);
            main.setFlipImage(R.drawable.flip);
        }

    }

    /**
     * Ends any running workout through the service, then reloads the exercises and selects the
     * saved progress position.
     */
    public void refreshProgress() {
        if (WorkoutService.isWorkout) {
            Message msg = Message.obtain(null, WorkoutService.MSG_END_WORKOUT, 0, 0);
            try {
                messenger.send(msg);
            } catch (RemoteException e1) {
                C25kLog.d(TAG, e1.getMessage());
            }
        }

        // Any failure during the reload is caught as Throwable and logged.
        try {
            workout = MainActivity.databaseInstance(getActivity().getBaseContext()).getWorkout();
            adapter.setExercises(workout.getExercises());


            workoutGallery.setSelection(MainActivity.databaseInstance(getActivity().getBaseContext()).getProgressPosition());
        } catch (Throwable e) {
            C25kLog.d(TAG, e.getMessage());
        }
    }

    /**
     * Binds on the application context, the same one doUnbindService uses; BIND_AUTO_CREATE
     * creates the service if it is not running, and the selected exercise travels as an extra.
     */
    void doBindService() {

        Intent intent = new Intent(getActivity().getBaseContext(), WorkoutService.class);
        intent.putExtra("exercise", (Parcelable) selectedExercise);

        getActivity().getApplicationContext().bindService(intent, mConnection,
                Context.BIND_AUTO_CREATE);
        // Marked before the connection arrives so an early unbind still matches this bind.
        mBindRequested = true;

    }

    void doUnbindService() {
        // Unbinds if a bind was requested even if it never connected, then clears both flags so a
        // second call does nothing.
        if (mIsBound || mBindRequested) {
            if (mBoundService != null) {
                mBoundService.unregisterListener();
            }
            getActivity().getApplicationContext().unbindService(mConnection);
            mIsBound = false;
            mBindRequested = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        doUnbindService();

        // Saves the gallery position to Settings after unbinding.
        if (workoutGallery != null) {
            Settings.setProgressPosition(getActivity().getBaseContext(), workoutGallery.getSelectedItemPosition());
        }
    }


    /**
     * Advances the main circle to its next face. Steps are read on a background thread, live from
     * steps during a workout or from the database for the selected exercise otherwise, then turned
     * into the value for the face about to show.
     */
    private void readFitnessData() {
        Log.d("C25K", "read fitness data");
        AsyncTask<Void, Void, Float> task = new AsyncTask<Void, Void, Float>() {


            @Override
            protected Float doInBackground(Void... params) {

                float distance = 0;

                if (getActivity() != null) {
                    int savedSteps = 0;
                    try {
                        // The live count is used only while a workout runs; otherwise the saved
                        // steps for the selected exercise are read.
                        if (WorkoutService.isWorkout) {
                            savedSteps = steps;

                        } else {

                            savedSteps = MainActivity.databaseInstance(getActivity().getBaseContext()).getStepsForExercise(selectedExercise.getId());
                        }
                    } catch (IOException e) {

                        C25kLog.d(TAG, e.getMessage());
                    }

                    // Distance is steps times height times 0.499. With 1000 steps and a height of
                    // 180 the product is 89,820.
                    distance = new BigDecimal(savedSteps).multiply(new BigDecimal(Settings.getHeight(getActivity().getBaseContext()) * 0.499F)).floatValue();

                    C25kLog.d("DISTANCE", "distance:" + distance + " steps:" + savedSteps);

                    // Case 0 yields calories for the next face: 89,820 / 1000 / 100 = 0.8982,
                    // times a weight of 70 gives 62.874, shown as 62.9. Case 1 yields distance:
                    // 0.8982, shown as 0.9 KM, or 898.2 times 0.000621371 = 0.558, shown as 0.6
                    // MI. At 2 the value is unused.
                    switch (flipNumber) {
                        case 0:
                            distance = distance / 1000 / 100 * Settings.getWeight(getActivity().getBaseContext()) * 1;
                            break;
                        case 1:
                            if (Settings.getUnits(getActivity().getBaseContext())) {
                                distance = distance / 1000 / 100;
                            } else {
                                distance = distance / 100 * 0.000621371f;
                            }
                            break;
                        default:
                            distance = 0;
                            break;
                    }
                }

                return Float.valueOf(distance);
            }

            @Override
            protected void onPostExecute(Float result) {
                super.onPostExecute(result);

                DecimalFormat formatter = new DecimalFormat("0.0");

                C25kLog.d("DISTANCE", "distance result:" + result);
                switch (flipNumber) {
                    case 0:

                        // The clock's text and time are saved before the first flip so case 2 can
                        // restore them.
                        mainOriginalText = main.getText();
                        mainOriginalTime = main.getTime();
                        Utils.flipFront(main, "Calories", "" + formatter.format(result).toString());
                        flipNumber++;
                        break;
                    case 1:
                        if (Settings.getUnits(getActivity().getBaseContext())) {

                            Utils.flipFront(main, "Distance", "" + formatter.format(result).toString() + " KM");
                        } else {

                            Utils.flipFront(main, "Distance", "" + formatter.format(result).toString() + " MI");
                        }
                        flipNumber++;
                        break;
                    case 2:

                        // The third tap restores the saved clock face and resets flipNumber, so
                        // updateMain writes to main again.
                        Utils.flipFront(main, mainOriginalText, mainOriginalTime);
                        flipNumber = 0;

                        break;
                }
            }
        };
        // On API 11 and later the task runs on the thread pool executor so it runs in parallel
        // rather than queuing on the serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Recomputes the value for the face already shown during live updates; it returns 0 on the
     * clock face or when the fragment has no activity. The arithmetic matches readFitnessData with
     * the cases shifted by one.
     */
    private float calculateDistanceAndCalories() {

        float distance = 0.0f;

        if (getActivity() != null) {
            distance = new BigDecimal(steps).multiply(new BigDecimal(Settings.getHeight(getActivity().getBaseContext()) * 0.499F)).floatValue();

            C25kLog.d("DISTANCE_PROBLEM", "distance:" + distance + " steps:" + steps);
            // 1 is calories, 2 is distance in KM or MI depending on Settings.getUnits.
            switch (flipNumber) {
                case 1:
                    distance = distance / 1000 / 100 * Settings.getWeight(getActivity().getBaseContext()) * 1;
                    break;
                case 2:
                    if (Settings.getUnits(getActivity().getBaseContext())) {
                        distance = distance / 1000 / 100;
                    } else {
                        distance = distance / 100 * 0.000621371f;
                    }
                    break;
                default:
                    distance = 0.0f;
                    break;
            }
        }

        return distance;
    }

    /**
     * Forwards MSG_SENSITIVITY only once the service is connected; before that the call does
     * nothing.
     */
    public void setSensitivity() {
        if (messenger != null) {
            Message msg = Message.obtain(null, WorkoutService.MSG_SENSITIVITY, 0, 0);
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                C25kLog.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Writes the live value into the flipped face with one decimal; on the clock face (0) nothing
     * is written.
     */
    private void showCaloriesAndDistance(float result) {
        DecimalFormat formatter = new DecimalFormat("0.0");

        switch (flipNumber) {
            case 1:
                main.setTime("" + formatter.format(result));
                break;
            case 2:
                if (Settings.getUnits(getActivity().getBaseContext())) {
                    main.setTime(formatter.format(result).toString() + " KM");
                } else {
                    main.setTime(formatter.format(result).toString() + " MI");
                }
                break;
        }
    }

    /**
     * Shown once when the Settings flag is set. Accepting calls changeCompleteState(23, 1),
     * reloads the exercises and selects gallery position 24; declining only dismisses the dialog.
     */
    private void show10kDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Are you a C25K graduate?");
        builder.setMessage("Graduates can start training right away on week 9.");
        builder.setPositiveButton("Start on week 9!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Failures while changing state or reloading are logged and the selection is
                    // not moved.
                    MainActivity.databaseInstance(getActivity().getBaseContext()).changeCompleteState(23, 1);

                    workout = MainActivity.databaseInstance(getActivity().getBaseContext()).getWorkout();
                    adapter.setExercises(workout.getExercises());
                    workoutGallery.setSelection(24);
                } catch (IOException e) {
                    C25kLog.d(TAG, e.getMessage());
                }
            }
        });
        builder.setNegativeButton("Start from the beginning", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 215, the one startWorkout uses, is handled; a result with an empty permissions
        // array is ignored.
        switch (requestCode) {
            case 215: {
                if (permissions.length > 0) {
                    locationPermissionWasAlreadyGranted = true;
                    PermissionUtils.handleRequestPermissionsResult(permissions, grantResults, locationPermissionManager);
                }

                break;
            }
        }
    }

    /**
     * Sends nothing when tracking is off or no tracker exists; otherwise reports the workout event
     * for the exercise.
     */
    private void trackEvent(Exercise exercise, boolean isExerciseFinished) {
        if (Tracking.ENABLED) {
            C25kApplication application = (C25kApplication) getActivity().getApplication();
            Tracker mTracker = Tracking.getTracker(application);
            if (mTracker != null) {
                if (exercise != null) {

                    Tracking.trackWorkoutEvent(exercise, getActivity(), mTracker);

                    // Only the threshold exercise itself sets or clears the flag, as WorkoutService.endWorkout does.
                    if (exercise.getWeek() == Tracking.FINISH_WORKOUT_WEEK &&
                            exercise.getDay() == Tracking.FINISH_WORKOUT_DAY) {

                        // The flag is written first, then read back from Settings as the value of
                        // the Firebase user property.
                        Settings.setFinishedWeek1Day3(getActivity(), isExerciseFinished);

                        Tracking.addFirebaseAnalyticsUserProperty(mTracker, getActivity(),
                                FirebaseAnalytics.getInstance(getActivity()), Tracking.EVENT_FINISH_WK_1_D_3,
                                Boolean.toString(Settings.getFinishedWeek1Day3(getActivity())));
                    }
                }
            }
        }
    }

    /**
     * What the start button does next; see currentState.
     */
    private enum STATE {
        RESUME,
        PAUSE,
        START
    }

    /**
     * checkGPS stores which provider is enabled, checking GPS first.
     */
    public enum ProviderType {

        /**
         * Coarse location provider. Low level of precision.
         */
        NETWORK,

        /**
         * Fine location provider. Provides precise location.
         */
        GPS
    }
}
