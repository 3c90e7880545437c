package com.c25k2.utils;

import android.content.Context;
import android.view.View;

import com.c25k.reboot.music.workout.SoundPoolManager;

/**
 * Plays the click sound when the UI sounds setting is on, then runs the wrapped listener.
 */
public class OnClickListenerWithSound implements View.OnClickListener {

    private final Context context;
    private final View.OnClickListener listener;

    public OnClickListenerWithSound(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (Settings.getUiSounds(context)) {
            SoundPoolManager.getInstance().playSound();
        }
        listener.onClick(v);
    }
}
