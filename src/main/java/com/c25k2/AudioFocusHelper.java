package com.c25k2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Holds the audio focus for a music player: another app's short sound ducks it, a loss pauses it,
 * and regaining the focus restores the volume and resumes what the loss paused.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    private final AudioManager audioManager;
    private final MediaPlayer mediaPlayer;
    private boolean pausedByLoss = false;

    public AudioFocusHelper(Context context, MediaPlayer mediaPlayer) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.mediaPlayer = mediaPlayer;
    }

    public boolean requestFocus() {
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mediaPlayer.setVolume(0.2f, 0.2f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    pausedByLoss = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                mediaPlayer.setVolume(1f, 1f);
                if (pausedByLoss) {
                    pausedByLoss = false;
                    mediaPlayer.start();
                }
                break;
            default:
                break;
        }
    }
}
