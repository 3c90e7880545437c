/*
 * A button whose click listener is wrapped: each click first plays the shared SoundPoolManager
 * sound, then forwards to the listener the caller gave. Passing null still installs the wrapper,
 * so the button stays clickable and still makes the sound.
 */
package com.c25k.reboot.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.c25k.reboot.music.workout.SoundPoolManager;

public class CustomSoundButton extends AppCompatButton {
    public CustomSoundButton(Context context) {
        super(context);
    }

    public CustomSoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setOnClickListener(@Nullable final OnClickListener onClickListener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound plays before the caller's listener, even when that listener is null.
                SoundPoolManager.getInstance().playSound();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }

            }
        });
    }

}
