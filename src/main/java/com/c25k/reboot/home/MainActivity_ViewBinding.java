package com.c25k.reboot.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.c25k.reboot.R;
import com.c25k.reboot.view.CustomSoundImageView;
import com.google.android.gms.ads.AdView;

/**
 * Binds MainActivity's layout views and click handlers, and undoes it all in unbind(). Every
 * lookup is required, so a missing id or a view of the wrong class throws while binding.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View btnStartWorkoutView;

  private View imgViewCloseAdView;

  private View imgViewFlipView;

  private View imgViewUnlockView;

  private View imgViewMenuView;

  private View imgViewSkinView;

  private View imgViewMusicView;

  private View imgViewEndWorkoutView;

  private View imgViewNextExerciseView;

  private View imgViewPreviousExerciseView;

  private View txtViewWorkoutPauseResumeView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so the activity must already have called
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ConstraintLayout.class);
    target.rootWorkoutDescription = Utils.findRequiredViewAsType(source, R.id.workoutDescription, "field 'rootWorkoutDescription'", ConstraintLayout.class);
    target.layoutWorkoutStart = Utils.findRequiredViewAsType(source, R.id.layoutWorkoutStart, "field 'layoutWorkoutStart'", ConstraintLayout.class);
    target.layoutCongratulation = Utils.findRequiredViewAsType(source, R.id.layoutCongratulation, "field 'layoutCongratulation'", ConstraintLayout.class);
    target.layoutWorkoutProgress = Utils.findRequiredViewAsType(source, R.id.layoutWorkoutProgress, "field 'layoutWorkoutProgress'", ConstraintLayout.class);
    target.workoutDetailsTime = Utils.findRequiredViewAsType(source, R.id.workoutDetailsTime, "field 'workoutDetailsTime'", ConstraintLayout.class);
    target.constraintLayoutLockContainer = Utils.findRequiredViewAsType(source, R.id.constraintLayoutLockContainer, "field 'constraintLayoutLockContainer'", ConstraintLayout.class);
    // Views that get listeners are also kept in fields here, so unbind() can detach the listeners
    // after the target's fields are nulled.
    view = Utils.findRequiredView(source, R.id.btnStartWorkout, "field 'btnStartWorkout' and method 'startWorkoutClicked'");
    target.btnStartWorkout = Utils.castView(view, R.id.btnStartWorkout, "field 'btnStartWorkout'", Button.class);
    btnStartWorkoutView = view;
    // The debouncing listener drops repeated clicks until it re-enables itself, so a fast double
    // tap starts the workout only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startWorkoutClicked();
      }
    });
    target.constraintLayoutMusic = Utils.findRequiredViewAsType(source, R.id.layoutMusic, "field 'constraintLayoutMusic'", ConstraintLayout.class);
    target.recyclerViewWorkouts = Utils.findRequiredViewAsType(source, R.id.recyclerViewWorkouts, "field 'recyclerViewWorkouts'", RecyclerView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    // Bound as a plain View with no cast, so any view class with this id is accepted.
    target.adViewHelperForUnlock = Utils.findRequiredView(source, R.id.adViewHelperForUnlock, "field 'adViewHelperForUnlock'");
    target.imgViewLockScreenBackground = Utils.findRequiredViewAsType(source, R.id.imgViewLockScreenBackground, "field 'imgViewLockScreenBackground'", ImageView.class);
    target.imgViewUnLockScreen = Utils.findRequiredViewAsType(source, R.id.viewUnLockScreen, "field 'imgViewUnLockScreen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgViewCloseAd, "field 'imgViewCloseAd' and method 'closeAd'");
    target.imgViewCloseAd = Utils.castView(view, R.id.imgViewCloseAd, "field 'imgViewCloseAd'", ImageView.class);
    imgViewCloseAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAd();
      }
    });
    // The id imgViewShowTime fills the field imgViewFlip and triggers caloriesClicked.
    view = Utils.findRequiredView(source, R.id.imgViewShowTime, "field 'imgViewFlip' and method 'caloriesClicked'");
    target.imgViewFlip = Utils.castView(view, R.id.imgViewShowTime, "field 'imgViewFlip'", ImageView.class);
    imgViewFlipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.caloriesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgViewUnlock, "field 'imgViewUnlock' and method 'lockScreen'");
    // The cast fails if the layout view with this id is not a CustomSoundImageView.
    target.imgViewUnlock = Utils.castView(view, R.id.imgViewUnlock, "field 'imgViewUnlock'", CustomSoundImageView.class);
    imgViewUnlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockScreen();
      }
    });
    // From here on the views only get click handlers. The target has no field for them, so this
    // binding holds the only reference.
    view = Utils.findRequiredView(source, R.id.imgViewMenu, "method 'onMenuClicked'");
    imgViewMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgViewSkin, "method 'onSkinChanged'");
    imgViewSkinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkinChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgViewMusic, "method 'startMusicClicked'");
    imgViewMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMusicClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgViewEndWorkout, "method 'endWorkout'");
    imgViewEndWorkoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endWorkout();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgViewNextExercise, "method 'nextExerciseCLicked'");
    imgViewNextExerciseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextExerciseCLicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgViewPreviousExercise, "method 'previousExerciseClicked'");
    imgViewPreviousExerciseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousExerciseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtViewWorkoutPauseResume, "method 'pauseResumeWorkout'");
    txtViewWorkoutPauseResumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pauseResumeWorkout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind() throw instead of nulling fields twice.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.toolbar = null;
    target.rootWorkoutDescription = null;
    target.layoutWorkoutStart = null;
    target.layoutCongratulation = null;
    target.layoutWorkoutProgress = null;
    target.workoutDetailsTime = null;
    target.constraintLayoutLockContainer = null;
    target.btnStartWorkout = null;
    target.constraintLayoutMusic = null;
    target.recyclerViewWorkouts = null;
    target.adView = null;
    target.adViewHelperForUnlock = null;
    target.imgViewLockScreenBackground = null;
    target.imgViewUnLockScreen = null;
    target.imgViewCloseAd = null;
    target.imgViewFlip = null;
    target.imgViewUnlock = null;

    // Listeners are removed because each anonymous listener captures the activity, and a detached
    // view would otherwise keep it reachable.
    btnStartWorkoutView.setOnClickListener(null);
    btnStartWorkoutView = null;
    imgViewCloseAdView.setOnClickListener(null);
    imgViewCloseAdView = null;
    imgViewFlipView.setOnClickListener(null);
    imgViewFlipView = null;
    imgViewUnlockView.setOnClickListener(null);
    imgViewUnlockView = null;
    imgViewMenuView.setOnClickListener(null);
    imgViewMenuView = null;
    imgViewSkinView.setOnClickListener(null);
    imgViewSkinView = null;
    imgViewMusicView.setOnClickListener(null);
    imgViewMusicView = null;
    imgViewEndWorkoutView.setOnClickListener(null);
    imgViewEndWorkoutView = null;
    imgViewNextExerciseView.setOnClickListener(null);
    imgViewNextExerciseView = null;
    imgViewPreviousExerciseView.setOnClickListener(null);
    imgViewPreviousExerciseView = null;
    txtViewWorkoutPauseResumeView.setOnClickListener(null);
    txtViewWorkoutPauseResumeView = null;
  }
}
