/*
 * Plays a queue of alert clips one after another through one shared instance, and keeps a separate
 * silent player looping. setupAlert stores a list of raw resource ids, resets the index and starts
 * the first clip. Each clip's completion advances nrOfCurrentAlert and plays the next clip. After
 * the last clip, audio focus is abandoned and the player is released. The silent player loops a
 * clip at zero volume under a partial wake lock; playMuteAlert starts it and stopMuteAlert tears
 * it down, independently of the alert queue.
 */
package com.c25k.reboot.music.workout;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.LogService;

import java.util.ArrayList;

public class WorkoutAlertManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, AudioManager.OnAudioFocusChangeListener {

    private MediaPlayer alertMediaPlayer;
    private MediaPlayer muteMediaPlayer;
    private ArrayList<Integer> alerts;
    /**
     * Index into alerts of the clip now playing; setupAlert resets it to 0 and onCompletion
     * advances it.
     */
    private int nrOfCurrentAlert = 0;

    private static final String TAG = "WorkoutAlertManager";

    private static WorkoutAlertManager instance;
    private AudioManager audioManager;


    private WorkoutAlertManager(){

    }

    /**
     * Synchronized lazy creation gives every caller the same instance, so the player fields and
     * queue are shared state across the app.
     */
    public static synchronized WorkoutAlertManager getInstance(){
        if (instance == null){
            instance = new WorkoutAlertManager();
        }
        return instance;
    }

    public void playMuteAlert(){
        // A player is built and started only when none exists, so repeated calls keep a single
        // loop running; the listeners below are set again on every call.
        if(muteMediaPlayer == null) {
            muteMediaPlayer = MediaPlayer.create(RunningApp.getApp(), R.raw.minute);
            muteMediaPlayer.setWakeMode(RunningApp.getApp(), PowerManager.PARTIAL_WAKE_LOCK);
            muteMediaPlayer.setVolume(0,0);
            muteMediaPlayer.setLooping(true);
            // MediaPlayer.create returns a player that is already prepared, so the prepared
            // listener below never fires; the loop is started here.
            muteMediaPlayer.start();
        }

        muteMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        muteMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.release();
                // The field is cleared only while it still points at this player, so the next
                // playMuteAlert builds a new one.
                if (mp == muteMediaPlayer) {
                    muteMediaPlayer = null;
                }
                return false;
            }
        });
        muteMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
    }
    public void stopMuteAlert(){
        try {
            // With no player this does nothing, so calling it twice in a row is harmless.
            if (muteMediaPlayer != null) {
                muteMediaPlayer.stop();
                muteMediaPlayer.release();
                muteMediaPlayer = null;
            }
        }catch (IllegalStateException ex){
            // If stop throws, release and the null assignment are skipped and only the message is
            // logged.
            LogService.log(TAG,ex.getMessage());
        }

    }

    /***** Alert Sound******/

    public void setupAlert(ArrayList<Integer> alerts ){
        if ( this.alerts != null )
            this.alerts.clear();

        this.alerts = alerts;
        nrOfCurrentAlert = 0;
        // Releasing a clip that is still playing stops it before the new queue starts.
        if ( alertMediaPlayer != null && alertMediaPlayer.isPlaying() )
            resetMediaPlayer();

        // An empty list starts nothing and leaves any existing focus as it was.
        if ( alerts.size() > 0 ) {
            playAlert(alerts.get(nrOfCurrentAlert));
        }
    }

    private void playAlert(int resId){
        LogService.log(TAG, (alertMediaPlayer == null) + " media player " + resId);
        // A fresh player is created for every clip, so each clip in the queue gets its own
        // instance.
        alertMediaPlayer = MediaPlayer.create(RunningApp.getApp(), resId);
        alertMediaPlayer.setWakeMode(RunningApp.getApp(), PowerManager.PARTIAL_WAKE_LOCK);
        if ( audioManager == null )
            audioManager = (AudioManager) RunningApp.getApp().getSystemService(Context.AUDIO_SERVICE);

        // Full volume is set only when transient, duckable focus on the notification stream is
        // granted; without it the clip still starts.
        if ( audioManager != null && audioManager.requestAudioFocus(this, AudioManager.STREAM_NOTIFICATION, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ){
            alertMediaPlayer.setVolume(1,1);
            LogService.log(TAG, "set audio volume");
        }
        alertMediaPlayer.setOnCompletionListener(this);
        alertMediaPlayer.setOnErrorListener(this);
        alertMediaPlayer.setOnPreparedListener(this);
        // The player from MediaPlayer.create is already prepared and onPrepared is not called
        // for it, so the clip is started here.
        alertMediaPlayer.start();
    }

    private void resetMediaPlayer(){
        if ( alertMediaPlayer != null ) {
            alertMediaPlayer.release();
            alertMediaPlayer = null;
        }
    }

    private void resetAudioManager(){
        if ( audioManager!= null){
            // Hands audio focus back so that other audio can resume at normal level.
            audioManager.abandonAudioFocus(this);
        }
    }

    /** Audio focus changes are ignored. */
    @Override
    public void onAudioFocusChange(int audioFocus) {

    }

    /** Plays the next queued alert, or releases the player and audio focus when the queue is done. */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();

        // With three alerts, finishing index 0 moves to 1 and finishing index 1 moves to 2. After
        // index 2 the check 2 < 2 fails, so focus and the player are released.
        if ( alerts!= null && alerts.size() > 0 && nrOfCurrentAlert < alerts.size() - 1){
            ++nrOfCurrentAlert;
            playAlert(alerts.get(nrOfCurrentAlert));
        }else {
            resetAudioManager();
            resetMediaPlayer();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogService.log(TAG, "onError " + what + " " + extra);
        mp.release();
        resetAudioManager();
        // Release clears the listeners, so onCompletion is called here to move the queue along.
        onCompletion(mp);
        // Returning true marks the error as handled, so MediaPlayer does not call the completion
        // listener on its own.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogService.log(TAG, "onPrepared ");
        mp.start();
    }

}
