/*
 * Binds MainActivity's view fields and click handlers to views looked up by id under one source
 * view, and undoes that in unbind. The constructor walks the layout once. Each field is assigned
 * from a required lookup, and each clickable view gets a debouncing listener that calls one
 * handler method on the activity. The clickable views are also kept in this object's own fields,
 * because unbind needs them to detach the listeners after the activity's fields are cleared.
 * Binding must happen before the activity reads any of these fields, and unbind may run only once.
 */
package com.c25k.reboot.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.c25k.reboot.R;
import com.c25k.reboot.tips.TipsOverlayDescriptionItem;
import com.c25k.reboot.view.CustomSoundImageView;
import com.c25k.reboot.view.OverlayWithTransparentImageView;

/**
 * Implements ButterKnife's Unbinder, the object a bind call returns so the caller can later
 * release the bindings.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity later; a null value also marks the bindings as already
   * cleared.
   */
  private MainActivity target;

  /**
   * Each of these fields keeps a view that received a click listener in the constructor. Only
   * btnStartWorkout also has a matching field on the activity; the rest are reachable for unbind
   * only through here.
   */
  private View btnStartWorkoutView;

  private View btnTipsCloseView;

  private View txtBtnNeverShowView;

  private View layoutFacebookView;

  private View imgViewMenuView;

  private View imgViewSkinView;

  private View imgViewMusicView;

  private View btnEndWorkoutView;

  private View nextImageButtonView;

  private View previousImageButtonView;

  private View playPauseBtnView;

  private View imgViewShowCaloriesView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window: the decor view is the top of the activity's view tree, so every
    // id set by setContentView lies under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view is not of the
    // given class; the quoted text only names the field in that error message.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    // Looked up untyped and then cast, so the same view instance serves both the btnStartWorkout
    // field and the click listener; the description names both uses.
    view = Utils.findRequiredView(source, R.id.btnStartWorkout, "field 'btnStartWorkout' and method 'startWorkoutClicked'");
    target.btnStartWorkout = Utils.castView(view, R.id.btnStartWorkout, "field 'btnStartWorkout'", Button.class);
    btnStartWorkoutView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first
    // one, so a double tap starts the workout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startWorkoutClicked();
      }
    });
    target.layoutWorkoutStart = Utils.findRequiredViewAsType(source, R.id.layoutWorkoutStart, "field 'layoutWorkoutStart'", ConstraintLayout.class);
    target.layoutTipsOverlay = Utils.findRequiredViewAsType(source, R.id.layoutTipsOverlay, "field 'layoutTipsOverlay'", ConstraintLayout.class);
    target.checkedTxtViewCloseTips = Utils.findRequiredViewAsType(source, R.id.checkedTxtViewCloseTips, "field 'checkedTxtViewCloseTips'", CheckedTextView.class);
    // The field name and the layout id differ here (layoutMusic), so renaming either side needs
    // the other kept in step.
    target.constraintLayoutMusic = Utils.findRequiredViewAsType(source, R.id.layoutMusic, "field 'constraintLayoutMusic'", ConstraintLayout.class);
    target.imgViewMusicItemOverlay = Utils.findRequiredViewAsType(source, R.id.imgViewMusicItemOverlay, "field 'imgViewMusicItemOverlay'", ImageView.class);
    target.layoutLockScreenDetailsBackground = Utils.findRequiredViewAsType(source, R.id.layoutLockScreenDetailsBackground, "field 'layoutLockScreenDetailsBackground'", ConstraintLayout.class);
    target.workoutDetailsTime = Utils.findRequiredViewAsType(source, R.id.workoutDetailsTime, "field 'workoutDetailsTime'", ConstraintLayout.class);
    target.imgViewUnlockWithOverlay = Utils.findRequiredViewAsType(source, R.id.imgViewUnlockWithOverlay, "field 'imgViewUnlockWithOverlay'", OverlayWithTransparentImageView.class);
    target.imgViewFlipButtonWithOverlay = Utils.findRequiredViewAsType(source, R.id.imgViewFlipButtonWithOverlay, "field 'imgViewFlipButtonWithOverlay'", OverlayWithTransparentImageView.class);
    target.imgViewUnlock = Utils.findRequiredViewAsType(source, R.id.imgViewUnlock, "field 'imgViewUnlock'", CustomSoundImageView.class);
    // imgViewFlip is filled from the imgViewShowTime id, not from an id of its own name.
    target.imgViewFlip = Utils.findRequiredViewAsType(source, R.id.imgViewShowTime, "field 'imgViewFlip'", ImageView.class);
    target.layoutWorkoutProgress = Utils.findRequiredViewAsType(source, R.id.layoutWorkoutProgress, "field 'layoutWorkoutProgress'", ConstraintLayout.class);
    target.layoutCongratulation = Utils.findRequiredViewAsType(source, R.id.layoutCongratulation, "field 'layoutCongratulation'", ConstraintLayout.class);
    target.layoutTipsTextForMusic = Utils.findRequiredViewAsType(source, R.id.layoutTipsTextForMusic, "field 'layoutTipsTextForMusic'", TipsOverlayDescriptionItem.class);
    target.layoutTipsTextForFlip = Utils.findRequiredViewAsType(source, R.id.layoutTipsTextForFlip, "field 'layoutTipsTextForFlip'", TipsOverlayDescriptionItem.class);
    // No type is given, so any View subclass under this id is accepted.
    target.viewLockHelper = Utils.findRequiredView(source, R.id.viewLockHelper, "field 'viewLockHelper'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ConstraintLayout.class);
    target.rootWorkoutDescription = Utils.findRequiredViewAsType(source, R.id.workoutDescription, "field 'rootWorkoutDescription'", ConstraintLayout.class);
    target.recyclerViewWorkouts = Utils.findRequiredViewAsType(source, R.id.recyclerViewWorkouts, "field 'recyclerViewWorkouts'", RecyclerView.class);
    target.constraintLayoutLockContainer = Utils.findRequiredViewAsType(source, R.id.constraintLayoutLockContainer, "field 'constraintLayoutLockContainer'", ConstraintLayout.class);
    // imgViewUnLockScreen is declared as a ConstraintLayout here, so the viewUnLockScreen id must
    // be such a layout despite the field name.
    target.imgViewUnLockScreen = Utils.findRequiredViewAsType(source, R.id.viewUnLockScreen, "field 'imgViewUnLockScreen'", ConstraintLayout.class);
    target.adViewHelperForUnlock = Utils.findRequiredView(source, R.id.adViewHelperForUnlock, "field 'adViewHelperForUnlock'");
    target.adViewLayout = Utils.findRequiredViewAsType(source, R.id.adViewLayout, "field 'adViewLayout'", FrameLayout.class);
    target.viewLockScreenBottomHelper = Utils.findRequiredView(source, R.id.viewLockScreenBottomHelper, "field 'viewLockScreenBottomHelper'");
    // From here on the views only carry click handlers and are not assigned to the activity; the
    // lookup still throws if an id is absent.
    view = Utils.findRequiredView(source, R.id.btnTipsClose, "method 'closeTipsOverlay'");
    btnTipsCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeTipsOverlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtBtnNeverShow, "method 'neverShowTipsOverlayClicked'");
    txtBtnNeverShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.neverShowTipsOverlayClicked();
      }
    });
    // A click on the layoutFacebook view calls lockScreen on the activity.
    view = Utils.findRequiredView(source, R.id.layoutFacebook, "method 'lockScreen'");
    layoutFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockScreen();
      }
    });
    // Each remaining block follows the same pattern: find the view, remember it for unbind, then
    // attach a listener that calls one activity method with no arguments. The clicked view p0 is
    // not passed on.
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
    view = Utils.findRequiredView(source, R.id.btnEndWorkout, "method 'endWorkout'");
    btnEndWorkoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endWorkout();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextImageButton, "method 'nextExerciseCLicked'");
    nextImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextExerciseCLicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.previousImageButton, "method 'previousExerciseClicked'");
    previousImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousExerciseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.playPauseBtn, "method 'pauseResumeWorkout'");
    playPauseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pauseResumeWorkout();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgViewShowCalories, "method 'caloriesClicked'");
    imgViewShowCaloriesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.caloriesClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second call throw instead of
    // clearing twice.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, so the activity no longer holds its views; any
    // later use of them by the activity meets null.
    target.root = null;
    target.btnStartWorkout = null;
    target.layoutWorkoutStart = null;
    target.layoutTipsOverlay = null;
    target.checkedTxtViewCloseTips = null;
    target.constraintLayoutMusic = null;
    target.imgViewMusicItemOverlay = null;
    target.layoutLockScreenDetailsBackground = null;
    target.workoutDetailsTime = null;
    target.imgViewUnlockWithOverlay = null;
    target.imgViewFlipButtonWithOverlay = null;
    target.imgViewUnlock = null;
    target.imgViewFlip = null;
    target.layoutWorkoutProgress = null;
    target.layoutCongratulation = null;
    target.layoutTipsTextForMusic = null;
    target.layoutTipsTextForFlip = null;
    target.viewLockHelper = null;
    target.toolbar = null;
    target.rootWorkoutDescription = null;
    target.recyclerViewWorkouts = null;
    target.constraintLayoutLockContainer = null;
    target.imgViewUnLockScreen = null;
    target.adViewHelperForUnlock = null;
    target.adViewLayout = null;
    target.viewLockScreenBottomHelper = null;

    // Each stored click view loses its listener, since the anonymous listeners capture the
    // activity; the references here are then dropped.
    btnStartWorkoutView.setOnClickListener(null);
    btnStartWorkoutView = null;
    btnTipsCloseView.setOnClickListener(null);
    btnTipsCloseView = null;
    txtBtnNeverShowView.setOnClickListener(null);
    txtBtnNeverShowView = null;
    layoutFacebookView.setOnClickListener(null);
    layoutFacebookView = null;
    imgViewMenuView.setOnClickListener(null);
    imgViewMenuView = null;
    imgViewSkinView.setOnClickListener(null);
    imgViewSkinView = null;
    imgViewMusicView.setOnClickListener(null);
    imgViewMusicView = null;
    btnEndWorkoutView.setOnClickListener(null);
    btnEndWorkoutView = null;
    nextImageButtonView.setOnClickListener(null);
    nextImageButtonView = null;
    previousImageButtonView.setOnClickListener(null);
    previousImageButtonView = null;
    playPauseBtnView.setOnClickListener(null);
    playPauseBtnView = null;
    imgViewShowCaloriesView.setOnClickListener(null);
    imgViewShowCaloriesView = null;
  }
}
