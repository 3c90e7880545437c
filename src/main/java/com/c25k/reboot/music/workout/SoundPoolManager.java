package com.c25k.reboot.music.workout;

import android.media.AudioAttributes;
import android.media.SoundPool;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.SharedPreferencesUtils;

/**
 * Plays the short click of buttons and list items while the "Button sounds" setting is on. The
 * clip is loaded the first time the manager is asked for; a tap before the load has finished makes
 * no sound.
 */
public class SoundPoolManager {

    private static SoundPoolManager instance;

    private final SoundPool soundPool;
    private final int clickSoundId;
    private boolean isLoaded;

    private SoundPoolManager() {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(2)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> isLoaded = status == 0);
        clickSoundId = soundPool.load(RunningApp.getApp(), R.raw.click, 1);
    }

    public static synchronized SoundPoolManager getInstance() {
        if (instance == null) {
            instance = new SoundPoolManager();
        }
        return instance;
    }

    public void playSound() {
        if (isLoaded && SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.UI_SOUND_FX_STATUS, true)) {
            soundPool.play(clickSoundId, 1, 1, 1, 0, 1);
        }
    }
}
