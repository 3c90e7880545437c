/*
 * Plays a two-part background video and slides in the upgrade offer panels, then sends the user to
 * purchase, a rewarded-video unlock or a promo screen. onCreate binds views and calls initViews,
 * which reads the free-unlock flag from the intent and starts video part one. startVideo schedules
 * the entrance animations after 500 ms and, for part one, a switch to the looping part two after
 * 2700 ms. startAnimations slides the purchase panel in sideways, and when that finishes the
 * bottom panel slides up. isPurchaseStarted is set by the purchase and try buttons so that the
 * next updateUi call closes the screen.
 */
package com.c25k.reboot.caloriesdistanceupgrade;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c25k.reboot.R;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.rewardablevideo.RewardableVideoManager;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.view.SimpleAlertDialogBuilder;

public class CaloriesDistanceUpgradeActivity extends BaseActivity {

    private static final String TAG = CaloriesDistanceUpgradeActivity.class.getSimpleName();

    /**
     * Intent extra key; only an extra that is present and true shows the free-unlock option.
     */
    public static final String KEY_UNLOCK_FOR_FREE = "UNLOCK_FOR_FREE";

    private static final int VIDEO_URI_ONE = R.raw.calories_distance_upgrade_animation_part_one;
    private static final int VIDEO_URI_TWO = R.raw.calories_distance_upgrade_animation_part_two;

    private static final int ANIMATION_DURATION_IN_MILLIS = 500;
    private static final int ANIMATION_START_DELAY_IN_MILLIS = 200;

    @BindView(R.id.videoViewBackground)
    VideoView videoViewBackground;
    @BindView(R.id.constraintPurchaseUpgrade)
    ConstraintLayout constraintPurchaseUpgrade;
    @BindView(R.id.constraintBottomView)
    ConstraintLayout constraintBottomView;
    @BindView(R.id.txtViewUnlockForFree)
    TextView txtViewUnlockForFree;
    @BindView(R.id.viewPlaceHolder)
    View placeHolder;
    @BindView(R.id.viewVideoPreloadHelper)
    View viewVideoPreloadHelper;

    /**
     * Set by purchaseUpgrade and tryForFree; until one of them runs, updateUi leaves the screen
     * open.
     */
    private boolean isPurchaseStarted = false;

    private boolean unlockForFree = false;

    /**
     * Passed to displayVideoAd: a granted reward unlocks the workout and closes the screen, while
     * closing the ad asks the manager for another rewardable video.
     */
    private RewardableVideoManager.RewardedVideoListener rewardedVideoListener = new RewardableVideoManager.RewardedVideoListener() {
        @Override
        public void onVideoRewarded() {
            unlockWorkoutForFree();
            finish();
        }

        @Override
        public void onVideoClosed() {
            RewardableVideoManager.getInstance().requestRewardableVideo(CaloriesDistanceUpgradeActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calories_distance_upgrade);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // An intent without the extra leaves unlockForFree at false.
        if (null != getIntent() && getIntent().hasExtra(KEY_UNLOCK_FOR_FREE)) {
            unlockForFree = getIntent().getBooleanExtra(KEY_UNLOCK_FOR_FREE, false);
        }
        //show unlock for free only when the caller requested it.
        txtViewUnlockForFree.setVisibility(unlockForFree ? View.VISIBLE : View.GONE);
        // Part one plays once, runs the entrance animations and chains into part two.
        startVideo(getVideoUri(VIDEO_URI_ONE), true, false, true);
    }

    @OnClick(R.id.txtViewPurchaseUpgrade)
    void purchaseUpgrade() {
        isPurchaseStarted = true;
        purchasePro();
    }

    @OnClick(R.id.txtViewUnlockForFree)
    void unlockForFree() {
        // The ad is shown only if the user confirms; the "no" button does nothing beyond closing
        // the dialog.
        SimpleAlertDialogBuilder.showAlertDialog(this, getString(R.string.text_unlock_for_free),
                getString(R.string.text_rewardable_video_message),
                getString(R.string.yes), getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RewardableVideoManager.getInstance().displayVideoAd(rewardedVideoListener);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    @OnClick(R.id.imgViewCloseCaloriesDistance)
    void close() {
        // Takes the same path as the system back button.
        onBackPressed();
    }

    @OnClick(R.id.txtViewTryForFree)
    void tryForFree() {
        isPurchaseStarted = true;
        showZenPowerPromoScreen();
    }

    /**
     * Runs the base refresh, then finishes only if a purchase or trial flow was started from this
     * screen.
     */
    @Override
    public void updateUi() {
        super.updateUi();
        if (isPurchaseStarted) {
            finish();
        }
    }

    /**
     * A null uri does nothing. loopVideo is applied once the player is prepared. 500 ms after
     * start the view's background is cleared and, if asked, the animations begin. When
     * playNextPart is true, playback stops after 2700 ms and restarts with part two, looping and
     * without animations; playNextPart is then false, so the chain stops after one switch.
     */
    private void startVideo(Uri uri, boolean playNextPart, final boolean loopVideo, final boolean startAnimations) {
        LogService.log(TAG, "startVideo " + uri + " " + playNextPart);
        if (null != uri) {
            videoViewBackground.setVideoURI(uri);
            videoViewBackground.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer player) {
                    // Looping is set on the prepared MediaPlayer, since VideoView itself offers no
                    // looping setter.
                    player.setLooping(loopVideo);
                }
            });
            videoViewBackground.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
            videoViewBackground.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The background colour is cleared only 500 ms after start; until then the
                    // view keeps its earlier background.
                    videoViewBackground.setBackgroundColor(Color.TRANSPARENT);
                    if (startAnimations) {
                        startAnimations();
                    }
                }
            }, ANIMATION_DURATION_IN_MILLIS);
            if (playNextPart) {
                videoViewBackground.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoViewBackground.stopPlayback();
                        startVideo(getVideoUri(VIDEO_URI_TWO), false, true, false);
                    }
                }, 2700);
            }
            videoViewBackground.start();
        }
    }

    /**
     * Starts the panel one full width to the right and slides it to 0 after a 200 ms delay. For
     * example, a 1080 px wide panel goes from translationX 1080 to 0. startNext is true, so the
     * bottom panel follows.
     */
    private void startAnimations() {
        startAnimation(constraintPurchaseUpgrade, "translationX",
                constraintPurchaseUpgrade.getMeasuredWidth(), ANIMATION_START_DELAY_IN_MILLIS, true);
    }

    private void startAnimation(final View view, String prop,
                                final int valueFrom, int startDelay,
                                final boolean startNext) {
        // Animates prop from valueFrom back to 0, the laid-out position, over 500 ms with
        // deceleration.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, prop, valueFrom, 0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(ANIMATION_DURATION_IN_MILLIS);
        animator.setStartDelay(startDelay);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Visibility is switched on when the animation starts, so the view first appears
                // already offset.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the purchase panel's call passes startNext true. The bottom panel slides up
                // from its measured height with no delay, and its own end passes false, so the
                // chain ends there.
                if (startNext) {
                    constraintBottomView.setVisibility(View.VISIBLE);
                    startAnimation(constraintBottomView, "translationY",
                            constraintBottomView.getMeasuredHeight(), 0, false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Builds an android.resource URI from the package name and the raw resource id, so VideoView
     * can play bundled raw files.
     */
    private Uri getVideoUri(int videoId) {
        return Uri.parse("android.resource://" + getPackageName() + "/" + videoId);
    }
}
