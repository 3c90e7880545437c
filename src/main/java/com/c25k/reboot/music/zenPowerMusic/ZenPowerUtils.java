/*
 * Static helpers for the zen music screens: fetching the Rocker held by RunningApp, showing a
 * spinner dialog, and giving the current time as a seconds string.
 */
package com.c25k.reboot.music.zenPowerMusic;

import android.app.Activity;
import android.app.ProgressDialog;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.quamevio.sdk.Rocker;

public class ZenPowerUtils {
    /**
     * Returns whatever RunningApp.getRocker gives; nothing is created here.
     */
    public static Rocker initializeRocker() {
        RunningApp runningApp = RunningApp.getApp();
        return runningApp.getRocker();
    }

    public static ProgressDialog createAndShowProgressDialog(Activity activity) {
        ProgressDialog progressDialog = new ProgressDialog(activity, R.style.TransparentProgressDialog);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // The custom layout is set after show because ProgressDialog installs its own content when
        // it is first shown, which would replace a layout set earlier.
        progressDialog.setContentView(R.layout.layout_progress_dialog);
        return progressDialog;
    }

    public static String getCurrentTimestamp() {
        // Integer division drops the milliseconds; 1700000000123 ms becomes "1700000000".
        return Long.toString(System.currentTimeMillis() / 1000);
    }
}
