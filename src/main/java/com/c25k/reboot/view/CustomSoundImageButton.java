/*
 * An image button whose click listener is wrapped: each click plays the shared SoundPoolManager
 * sound, logs the view id under the tag "CLICK", then forwards to the caller's listener. A null
 * listener still gets the wrapper, so clicks keep sounding and logging.
 */
package com.c25k.reboot.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import com.c25k.reboot.music.workout.SoundPoolManager;
import com.c25k.reboot.utils.LogService;

public class CustomSoundImageButton extends AppCompatImageButton {
    public CustomSoundImageButton(Context context) {
        super(context);
    }

    public CustomSoundImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSoundImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setOnClickListener(@Nullable final OnClickListener onClickListener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolManager.getInstance().playSound();
                // getId() is View.NO_ID (-1) when no id was set, so such clicks log -1.
                LogService.log("CLICK", "" + v.getId());
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }

            }
        });
    }

}
