package com.c25k.reboot.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.c25k.reboot.R;

/**
 * Shows plain alert dialogs. A null or empty title shows none; a null listener makes its button
 * only close the dialog. Nothing is shown for an activity that is finishing.
 */
public class SimpleAlertDialogBuilder {

    /**
     * One button.
     */
    public static void showAlertDialog(Activity activity, String title, String message,
                                       String positiveText, DialogInterface.OnClickListener positiveListener) {
        showAlertDialog(activity, title, message, positiveText, null, positiveListener, null);
    }

    /**
     * Yes and No buttons.
     */
    public static void showAlertDialog(Activity activity, String title, String message,
                                       DialogInterface.OnClickListener positiveListener,
                                       DialogInterface.OnClickListener negativeListener) {
        if (activity == null) {
            return;
        }
        showAlertDialog(activity, title, message, activity.getString(R.string.yes), activity.getString(R.string.no),
                positiveListener, negativeListener);
    }

    /**
     * A null or empty negativeText shows only the positive button.
     */
    public static void showAlertDialog(Activity activity, String title, String message,
                                       String positiveText, String negativeText,
                                       DialogInterface.OnClickListener positiveListener,
                                       DialogInterface.OnClickListener negativeListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveText, positiveListener != null ? positiveListener : dismissListener());
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener != null ? negativeListener : dismissListener());
        }
        builder.show();
    }

    private static DialogInterface.OnClickListener dismissListener() {
        return (dialog, which) -> dialog.dismiss();
    }
}
