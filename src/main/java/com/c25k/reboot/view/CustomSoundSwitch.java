/*
 * A Switch that uses the open_sans_condensed_bold font and plays the shared SoundPoolManager sound
 * from both of its listener hooks. Each constructor calls init, so the font applies however the
 * switch is created. Click and checked-change listeners are both wrapped, so when both are set, a
 * tap that toggles the switch can play the sound twice.
 */
package com.c25k.reboot.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.c25k.reboot.R;
import com.c25k.reboot.music.workout.SoundPoolManager;

public class CustomSoundSwitch extends Switch {
    public CustomSoundSwitch(Context context) {
        super(context);
        init();
    }

    public CustomSoundSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSoundSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Uses the view's own context for the font lookup.
     */
    private void init(){
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.open_sans_condensed_bold));
    }


    @Override
    public void setOnClickListener(@Nullable final OnClickListener onClickListener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on every click, even when the caller passed null.
                SoundPoolManager.getInstance().playSound();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }

            }
        });
    }

    @Override
    public void setOnCheckedChangeListener(@Nullable final OnCheckedChangeListener listener) {
        // CompoundButton calls this listener on any change of the checked state, including
        // setChecked from code, so those changes also play the sound.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SoundPoolManager.getInstance().playSound();
                if(listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }
}
