/*
 * Builds and shows a full-screen dialog that offers a one-month or an annual subscription. Tapping
 * an offer hides the close icon and shows a progress bar. After a one-second delay it calls the
 * matching subscribe method on ZenPowerSubscriptionManager and dismisses the dialog. The close
 * icon and the back key both report onClose. The dialog is shown only while the activity is not
 * finishing or destroyed, but the tracking event is sent in either case.
 */
package com.c25k.reboot.music.zenPowerMusic;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c25k.reboot.R;
import com.c25k.reboot.appsflyer.AppsFlyerHelper;
import com.c25k.reboot.consentManagement.SDKTermsSetupManager;
import com.c25k.reboot.home.BaseActivity;

public class ZenPowerPlaylistPromoView {
    /**
     * Does nothing when baseActivity is null; the manager may be null, and each callback is
     * checked before use.
     */
    public static void setupZenPowerPlaylistPromo(final BaseActivity baseActivity, final ZenPowerSubscriptionManager zenPowerSubscriptionManager) {
        if (baseActivity != null) {
            final Dialog zenPowerPlaylistPromoDialog = new Dialog(baseActivity, R.style.CustomDialog);
            // Inflated without a parent, so the dialog's size comes from the setLayout call after
            // show rather than from the layout's root.
            View layoutPromoView = baseActivity.getLayoutInflater().inflate(R.layout.layout_zen_power_subscription_playlist, null);
            // If inflation yields no view, no dialog is built and no event is tracked.
            if (layoutPromoView != null) {
                final TextView oneMonthView = layoutPromoView.findViewById(R.id.txt_one_month_subscription_zen_power_playlist);
                final TextView annualView = layoutPromoView.findViewById(R.id.txt_annual_subscription_zen_power_playlist);
                ProgressBar progressBarSubscription = layoutPromoView.findViewById(R.id.progress_bar_zen_power_playlist);
                ImageView imgCloseScreen = layoutPromoView.findViewById(R.id.img_close_zen_power_playlist);

                // click listener to handle offer purchase actions
                oneMonthView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the close icon so it cannot be used while the delayed purchase
                        // call is pending.
                        imgCloseScreen.setVisibility(View.GONE);
                        progressBarSubscription.setVisibility(View.VISIBLE);
                        // The Handler is bound to the thread running this click, the UI thread, so
                        // the Runnable runs there after 1000 ms.
                        Handler subscriptionHandler = new Handler();
                        subscriptionHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (zenPowerSubscriptionManager != null) {
                                    zenPowerSubscriptionManager.subscribeToOneMonth();
                                    zenPowerPlaylistPromoDialog.dismiss();
                                }
                            }
                        }, 1000);
                    }
                });

                annualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgCloseScreen.setVisibility(View.GONE);
                        progressBarSubscription.setVisibility(View.VISIBLE);
                        Handler subscriptionHandler = new Handler();
                        subscriptionHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (zenPowerSubscriptionManager != null) {
                                    zenPowerSubscriptionManager.subscribeToAnnual();
                                    zenPowerPlaylistPromoDialog.dismiss();
                                }
                            }
                        }, 1000);
                    }
                });

                // Reports the close, then dismisses the dialog whether or not a manager exists.
                imgCloseScreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (zenPowerSubscriptionManager != null) {
                            zenPowerSubscriptionManager.onClose();
                        }
                        zenPowerPlaylistPromoDialog.dismiss();
                    }
                });

                zenPowerPlaylistPromoDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        // Acts only on a back-key release that was not canceled; the press-down
                        // event falls through to the return false below.
                        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                                // cancel also dismisses the dialog, and returning true in both
                                // branches stops further handling of the key.
                                arg0.cancel();
                                if (zenPowerSubscriptionManager != null) {
                                    zenPowerSubscriptionManager.onClose();
                                    return true;
                                } else {
                                    return true;
                                }
                            }
                        }
                        // Other keys, and back-key events that are not a clean release, are left
                        // to the dialog's default handling.
                        return false;
                    }
                });

                zenPowerPlaylistPromoDialog.setContentView(layoutPromoView);
                // Avoids attaching a window to an activity that is going away, which Android
                // rejects.
                if (!baseActivity.isFinishing() && !baseActivity.isDestroyed()) {
                    zenPowerPlaylistPromoDialog.show();
                    if (zenPowerPlaylistPromoDialog.getWindow() != null) {
                        // Set after show because the dialog's window only takes layout params once
                        // it has been created; MATCH_PARENT on both sides makes it full screen.
                        zenPowerPlaylistPromoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT);
                    }
                }
                // Runs whether or not the dialog was shown above.
                SDKTermsSetupManager.trackFacebookEvent(baseActivity, AppsFlyerHelper.EVENT_ZEN_MUSIC_BUTTON_PRESSED);
            }
        }
    }

    /**
     * Receives the offer choice or the close; the dialog calls exactly one of these per action.
     */
    public interface ZenPowerSubscriptionManager {
        void subscribeToOneMonth();
        void subscribeToAnnual();
        void onClose();
    }
}
