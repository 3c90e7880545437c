/*
 * A text view whose click listener is wrapped: each click plays the shared SoundPoolManager sound,
 * logs the view id under the tag "CLICK", then forwards to the caller's listener. A null listener
 * still installs the wrapper, so the text stays clickable and keeps sounding and logging.
 */
package com.c25k.reboot.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.c25k.reboot.music.workout.SoundPoolManager;
import com.c25k.reboot.utils.LogService;

public class CustomSoundTextView extends AppCompatTextView {

    public CustomSoundTextView(Context context) {
        super(context);
    }

    public CustomSoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setOnClickListener(@Nullable final OnClickListener onClickListener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolManager.getInstance().playSound();
                // A view with no id logs View.NO_ID, which is -1.
                LogService.log("CLICK", "" + v.getId());
                if(onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

}
