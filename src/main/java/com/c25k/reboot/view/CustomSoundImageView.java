/*
 * An image view whose click listener is wrapped: each click plays the shared SoundPoolManager
 * sound, then forwards to the listener the caller gave. Passing null still installs the wrapper,
 * so the view is still clickable and still makes the sound.
 */
package com.c25k.reboot.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.c25k.reboot.music.workout.SoundPoolManager;

public class CustomSoundImageView extends AppCompatImageView {
    public CustomSoundImageView(Context context) {
        super(context);
    }

    public CustomSoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setOnClickListener(@Nullable final OnClickListener onClickListener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound plays before the caller's listener, whether or not one was given.
                SoundPoolManager.getInstance().playSound();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }

            }
        });
    }

}
