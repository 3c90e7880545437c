/*
 * Bridges a dialog button press to the graduate callback: each click calls startOnWeek9 on the
 * listener given at construction, ignoring which button.
 */
package com.c25k.reboot.workout;

import android.content.DialogInterface;

final class GraduateClickListener implements DialogInterface.OnClickListener {

    final WorkoutUtils.GraduateDialogListener graduateDialogListener;

    GraduateClickListener(WorkoutUtils.GraduateDialogListener listener){
        this.graduateDialogListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        graduateDialogListener.startOnWeek9();
    }
}
