/*
 * A RelativeLayout whose click listener is wrapped: each click plays the shared SoundPoolManager
 * sound, logs the view id under the tag "CLICK", then forwards to the caller's listener. A null
 * listener still installs the wrapper, so the layout keeps sounding and logging on clicks.
 */
package com.c25k.reboot.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.c25k.reboot.music.workout.SoundPoolManager;
import com.c25k.reboot.utils.LogService;

public class CustomSoundRelativeLayout extends RelativeLayout {

    public CustomSoundRelativeLayout(Context context) {
        super(context);
    }

    public CustomSoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSoundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void setOnClickListener(@Nullable final OnClickListener onClickListener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolManager.getInstance().playSound();
                // The id is View.NO_ID (-1) for a layout without an id.
                LogService.log("CLICK", "" + v.getId());
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }

            }
        });
    }
}
