/*
 * Asks the user whether workout data should be saved to Google Fit, using one alert dialog with
 * three buttons, and passes the answer to an optional listener. Each button first dismisses the
 * dialog and then calls the matching listener method.
 */
package com.c25k.reboot.googleFit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.c25k.reboot.R;

public class GoogleFitDialogManager
{
    /**
     * Builds the dialog and shows it at once. The listener may be null, in which case each button
     * only dismisses the dialog.
     */
    public static void showDialog(Activity activity, GoogleFitDialogListener googleFitDialogListener)
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setMessage(activity.getString(R.string.text_save_data_in_google_fit));

        // The positive slot carries the "never" label. The neutral slot carries "yes" and the
        // negative slot carries "not at this time", so a listener method matches a label, not a
        // slot kind.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.text_never), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                alertDialog.dismiss();

                if(googleFitDialogListener != null) googleFitDialogListener.onNeverClicked();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, activity.getString(R.string.yes), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                alertDialog.dismiss();

                if(googleFitDialogListener != null) googleFitDialogListener.onYesClicked();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.text_not_at_this_time), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                alertDialog.dismiss();

                if(googleFitDialogListener != null) googleFitDialogListener.onNotAtThisTimeClicked();
            }
        });

        // Back presses and taps outside cannot close the dialog, so it ends only through one of
        // the three buttons and one listener callback always follows.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public interface GoogleFitDialogListener
    {
        void onNeverClicked();
        void onYesClicked();
        void onNotAtThisTimeClicked();
    }
}
