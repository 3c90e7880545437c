/*
 * Shows the rating dialog only for a live activity and passes its dismissal on to an optional
 * listener.
 */
package com.c25k.reboot.utils;

import android.app.Activity;

import com.sbstrm.appirater.Appirater;

/**
 * Shows the store-rating dialog and reports when it closes.
 */
public class AppiraterDialogUtils {

    public interface RateDialogDismissListener {
        void onDismissed();
    }

    public static void createRateDialog(Activity activity, RateDialogDismissListener listener) {
        // An absent or finishing activity gets no dialog, and the listener is then never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Appirater.showRateDialog(activity, dialog -> {
            if (listener != null) {
                listener.onDismissed();
            }
        });
    }
}
