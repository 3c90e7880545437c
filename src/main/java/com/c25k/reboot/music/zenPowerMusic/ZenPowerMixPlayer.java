/*
 * Plays QuameVio mixes through the app's Rocker as a single shared player that keeps the mix list,
 * the current mix and track indexes and an isPlaying flag. init must run first: it supplies the
 * change listener and the loading ProgressBar that playMix and nextMix use, and it selects the
 * first track of the first stored mix. playMix and nextMix show the bar, wait 200 ms on a Handler,
 * then hide it and start playback. nextMix also advances the indexes through the list and wraps
 * back to the start. Each selection change is reported to the MusicUpdateManager through
 * musicChanged.
 */
package com.c25k.reboot.music.zenPowerMusic;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.c25k.reboot.RunningApp;
import com.c25k.reboot.music.localMusic.MusicServiceManager;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.quamevio.sdk.Rocker;
import com.quamevio.sdk.models.Mix;
import com.quamevio.sdk.models.MixTrack;

import java.util.ArrayList;

public class ZenPowerMixPlayer {

    private static final String TAG = ZenPowerMixPlayer.class.getSimpleName();
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static ZenPowerMixPlayer instance;

    private ProgressBar progressBarLoading;
    private Mix selectedMix;
    private ArrayList<Mix> mixesList;
    private MixTrack selectedMixTrack;
    private Rocker rocker;
    /**
     * Guards changeVolume, pauseMix and stopMix, so the Rocker is paused, stopped or re-volumed
     * only while this flag is set.
     */
    private boolean isPlaying = false;
    private int currentMixPosition = 0;
    private int currentTrackPosition = 0;
    private MusicServiceManager.MusicUpdateManager musicUpdateManager;


    private ZenPowerMixPlayer() {
    }

    public static ZenPowerMixPlayer getInstance() {
        if (instance == null) {
            instance = new ZenPowerMixPlayer();
        }
        return instance;
    }

    public void changeVolume(boolean duckVolume) {
        LogService.log(TAG, "changeVolume() called with: duckVolume = [" + duckVolume + "]");
        if (rocker != null && isPlaying) {
            // Ducking drops the volume to 20, otherwise it goes back to 100; nothing changes while
            // paused or stopped.
            rocker.changeVolume(duckVolume ? 20F : 100F);
        }
    }

    public void init(MusicServiceManager.MusicUpdateManager musicUpdateManager, ProgressBar progressBar) {
        LogService.log(TAG, "init() called");
        this.musicUpdateManager = musicUpdateManager;
        progressBarLoading = progressBar;

        if (rocker == null) {
            rocker = RunningApp.getApp().getRocker();
        }

        // Mixes come from shared preferences; a null or empty list leaves the previous selection
        // in place.
        mixesList = SharedPreferencesUtils.getInstance().getZenMusicMixes(RunningApp.getApp());
        initSelectedMix();
    }

    private void initSelectedMix() {
        currentMixPosition = 0;
        currentTrackPosition = 0;
        if (mixesList != null && mixesList.size() > 0) {
            selectedMix = mixesList.get(currentMixPosition);
            // The first mix must have at least one track, or get(0) throws
            // IndexOutOfBoundsException.
            selectedMixTrack = selectedMix.getTrackListing().get(currentTrackPosition);
        }
    }

    public void updateList(ArrayList<Mix> list) {
        mixesList = list;
        initSelectedMix();
    }

    /**
     * Start the Mix from the beginning
     */
    public void loadMix(Mix mix, int position) {
        // Stops any running mix before the selection changes.
        stopMix();

        // position is the mix's index in mixesList, and nextMix advances from it.
        currentMixPosition = position;
        selectedMix = mix;
        currentTrackPosition = 0;
        selectedMixTrack = selectedMix.getTrackListing().get(currentTrackPosition);
        playMix();
    }


    /**
     * Start the Mix
     */
    public void playMix() {
        LogService.log(TAG, "playMix() called");
        if (isPlaying) {
            stopMix();
        }

        isPlaying = true;
        // The listener hears of the change before the mix has loaded or started.
        musicChanged();

        if (rocker == null) {
            rocker = RunningApp.getApp().getRocker();
        }

        rocker.loadMix(selectedMix);

        progressBarLoading.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread. The 200 ms delay sits between loadMix and play.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogService.log(TAG, selectedMix.toString());
                progressBarLoading.setVisibility(View.GONE);
                rocker.play();
            }
        }, 200);
    }

    /**
     * Pause the Mix
     */
    public void pauseMix() {
        LogService.log(TAG, "pauseMix() called");
        // Only an active mix is paused, so a second call does nothing.
        if (isPlaying) {
            isPlaying = false;
            rocker.pause();
        }
    }

    /**
     * Stop the Mix
     */
    public void stopMix() {
        LogService.log(TAG, "stopMix() called");

        try {
            if (rocker != null && isPlaying) {
                rocker.stop();
            }
        } catch (IllegalStateException ex) {
            LogService.log(TAG, ex.getMessage());
        }
        isPlaying = false;
    }

    /**
     * Go to the next song
     */
    public void nextMix() {
        // The Rocker skips at once, but the indexes, the bar and the listener update only after
        // the 200 ms delay.
        rocker.skip();
        LogService.log(TAG, "NEXT: " + currentMixPosition + " " + selectedMix.getTrackListing().size());
        progressBarLoading.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Playback is marked active even if the mix was paused before the skip.
                isPlaying = true;
                // Example with two mixes of three tracks each: from mix 0 track 1 the track
                // becomes 2; from mix 0 track 2, mix 1 is loaded at track 0; from mix 1 track 2 it
                // wraps to mix 0 track 0.
                if (currentTrackPosition < selectedMix.getTrackListing().size() - 1) {
                    currentTrackPosition++;
                    if (currentTrackPosition < selectedMix.getTrackListing().size()) {
                        selectedMixTrack = selectedMix.getTrackListing().get(currentTrackPosition);
                    }
                } else {
                    if (currentMixPosition < mixesList.size() - 1) {
                        currentMixPosition++;
                        currentTrackPosition = 0;
                    } else {
                        currentMixPosition = 0;
                        currentTrackPosition = 0;
                    }

                    if (currentMixPosition < mixesList.size()) {
                        selectedMix = mixesList.get(currentMixPosition);
                        // Only a move to another mix reloads the Rocker; a move within a mix
                        // relies on the skip already made.
                        rocker.loadMix(selectedMix);
                        if (currentTrackPosition < selectedMix.getTrackListing().size()) {
                            selectedMixTrack = selectedMix.getTrackListing().get(currentTrackPosition);
                        }
                    }
                }
                progressBarLoading.setVisibility(View.GONE);
                rocker.play();
                musicChanged();
            }
        }, 200);

    }

    private void musicChanged() {
        if (musicUpdateManager != null) {
            // Sends the current mix and track, and nothing is sent until init has supplied a
            // listener.
            musicUpdateManager.onMusicChanged(selectedMix, selectedMixTrack);
        }
    }

}
