/*
 * Bound service that plays device songs, picked by MediaStore id, through one MediaPlayer at a
 * time. onBind publishes the static instance and the audio manager, and returns a Messenger whose
 * handler maps message codes to play, pause, stop, next and previous. init or updateSongs supply
 * the list. playMusic either resumes the existing player or prepares the first song, and
 * onPrepared starts playback, takes audio focus and tells the listener. onCompletion then moves on
 * through nextMusic, which wraps and may shuffle. Focus changes pause, duck or resume the same
 * player.
 */
package com.c25k.reboot.music.localMusic;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = MusicService.class.getSimpleName();
    /**
     * Set in onBind and cleared in onDestroy. MusicServiceManager reads it to get direct access
     * beside the Messenger channel.
     */
    private static MusicService instance;
    private MediaPlayer mediaPlayer;
    /**
     * Index into songs of the current track. nextMusic and previousMusic move it, and a fresh
     * playMusic resets it to 0.
     */
    private int currentSongPosition;
    private ArrayList<Song> songs;
    /**
     * True only after pauseMusic paused a playing player. playMusic clears it, and focus gain
     * checks it so a user pause is not undone.
     */
    private boolean mediaPlayerPaused;
    /**
     * When this and mediaPlayer are both non-null, playMusic resumes instead of starting over from
     * the first song.
     */
    private Song currentPlayingSong;
    private MusicChangeListener musicChangeListener;
    private AudioManager audioManager;
    /**
     * Set when focus is lost transiently, with or without ducking, so the next focus gain knows it
     * must restore volume or resume playback.
     */
    private boolean playOnAudioFocus = false;


    /**
     * Its binder is what onBind returns, so messages sent by a client land in
     * MusicIncomingHandler.handleMessage.
     */
    private Messenger messenger = new Messenger(new MusicIncomingHandler());

    public static MusicService getInstance() {
        return instance;
    }

    /**
     * Keeps the caller's list reference, so a later shuffle reorders that same list in place.
     */
    public void init(ArrayList<Song> songs) {
        this.songs = songs;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        instance = this;
        // Until onBind runs this is null, and requestAudioFocus and abandonAudioFocus do nothing.
        audioManager = (AudioManager) RunningApp.getApp().getSystemService(Context.AUDIO_SERVICE);
        return messenger.getBinder();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        LogService.log(TAG, "onAudioFocusChange() called with: focusChange = [" + focusChange + "]");
        if (mediaPlayer != null) {
            // Focus values not listed are ignored, and nothing happens at all while there is no
            // player.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogService.log(TAG, "AUDIOFOCUS_GAIN " + playOnAudioFocus);
                    // Playback resumes only after a duck or a transient loss, when the player is not already playing,
                    // and when the user did not pause through pauseMusic. Every other gain just
                    // restores full volume.
                    if (playOnAudioFocus && !isMediaPlayerPlaying()) {
                        playOnAudioFocus = false;
                        if (!mediaPlayerPaused) {
                            // Restores full volume in case the loss was a duck to 0.2 before
                            // playback resumes.
                            setMusicVolume(1, 1);
                            startMediaPlayer(mediaPlayer);
                        }
                    } else {
                        playOnAudioFocus = false;
                        setMusicVolume(1, 1);
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    LogService.log(TAG, "AUDIOFOCUS_LOSS");
                    if (isMediaPlayerPlaying()) {
                        playOnAudioFocus = false;
                        // The player is paused rather than stopped, so it can start again without
                        // a new prepare. Focus is given up as well.
                        mediaPlayer.pause();
                        abandonAudioFocus();
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LogService.log(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK " + playOnAudioFocus);
                    // A repeated duck notice does nothing once the flag is set, so volume stays at
                    // 0.2 (20% per channel) until the next gain.
                    if (!playOnAudioFocus) {
                        playOnAudioFocus = true;

                        setMusicVolume(0.2F, 0.2F);
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LogService.log(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                    // Only a playing player is paused here, so a pause the user already made is
                    // not turned into an automatic resume.
                    if (isMediaPlayerPlaying()) {
                        playOnAudioFocus = true;
                        mediaPlayer.pause();
                    }
                    break;
            }
        }
    }

    private void initMediaPlayer(long id) {
        // A fresh player per song. nextMusic, previousMusic and updateSongs release the old one
        // through resetMediaPlayer before getting here.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // The content URI is the external audio collection with the id appended, e.g. id 42
            // gives that collection URI followed by /42.
            Uri musicUri = ContentUris.withAppendedId(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            mediaPlayer.setDataSource(getApplicationContext(), musicUri);
        } catch (IOException e) {
            e.printStackTrace();
            LogService.log(TAG, e.getMessage());
            // The failed player is released and the field set to null while currentPlayingSong
            // stays set, so the next playMusic takes the fresh-start path at index 0.
            resetMediaPlayer();
            return;
        }
        try {
            // Returns at once. Playback begins later in onPrepared, not here.
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            // Even when preparing throws, the listener is told about the song that was picked.
            if (musicChangeListener != null) {
                musicChangeListener.onMusicChanged(currentPlayingSong);
            }

        }
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // A partial wake lock keeps the CPU running during playback with the screen off.
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
    }

    /**
     * Releases the player and nulls the field, so every null check elsewhere treats playback as
     * gone. Calling it again does nothing.
     */
    private void resetMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Player state errors are logged and reported as not playing, so callers can branch without
     * their own try.
     */
    private boolean isMediaPlayerPlaying() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            }
        } catch (IllegalStateException e) {
            LogService.log(TAG, "isMediaPlayerPlaying ex: " + e);
        }

        return false;
    }

    private void setMusicVolume(float leftVolume, float rightVolume) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(leftVolume, rightVolume);
            }
        } catch (IllegalStateException e) {
            LogService.log(TAG, "setMusicVolume ex: " + e);
        }
    }


    /**
     * Takes the player as a parameter so onPrepared can start the instance that fired the
     * callback.
     */
    public void startMediaPlayer(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            LogService.log(TAG, "startMediaPlayer ex: " + e);
        }
    }

    public void playMusic() {
        LogService.log(TAG, "playMusic() called");
        try {
            if ((currentPlayingSong != null) && (mediaPlayer != null)) {
                LogService.log(TAG, "START music");
                mediaPlayerPaused = false;
                startMediaPlayer(mediaPlayer);
                // On this resume path focus is requested here. On the fresh path onPrepared does
                // it once the player is ready.
                requestAudioFocus();
            } else if (songs != null && songs.size() > 0) {
                // A fresh start always begins at the first song, whatever position was reached
                // before.
                currentSongPosition = 0;
                currentPlayingSong = songs.get(currentSongPosition);
                initMediaPlayer(currentPlayingSong.getId());
                LogService.log(TAG, "INIT player");
            } else {
                LogService.log(TAG, "NOTHING player");
            }
        } catch (IllegalStateException e) {
            LogService.log(TAG, e.getMessage());
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
    }


    /**
     * pause media player
     */
    public void pauseMusic() {
        LogService.log(TAG, "pauseMusic() called");
        try {
            if (isMediaPlayerPlaying()) {
                mediaPlayer.pause();
                // The flag is set only when something was actually playing, so pausing an idle
                // player leaves it false.
                mediaPlayerPaused = true;
            }
        } catch (IllegalStateException e) {
            LogService.log(TAG, e.getMessage());
        }
    }


    /**
     * Example with 3 songs: position 0 goes to 1, and position 2 triggers shuffleList and wraps to
     * 0. An empty or null list only releases the player.
     */
    public void nextMusic() {
        resetMediaPlayer();
        if (songs != null && songs.size() > 0) {
            if (currentSongPosition < songs.size() - 1) {
                currentSongPosition++;
            } else {
                shuffleList();
                currentSongPosition = 0;
            }
            currentPlayingSong = songs.get(currentSongPosition);
            initMediaPlayer(currentPlayingSong.getId());
        }
    }

    public void previousMusic() {
        resetMediaPlayer();
        if (songs != null && songs.size() > 0) {
            // Example with 3 songs: position 0 wraps to 2. A position beyond the size, left over
            // from a longer list, also jumps to 2 instead of indexing out of range.
            if (currentSongPosition == 0 || currentSongPosition > songs.size()) {
                currentSongPosition = songs.size() - 1;
            } else {
                currentSongPosition--;
            }
            currentPlayingSong = songs.get(currentSongPosition);
            initMediaPlayer(currentPlayingSong.getId());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogService.log(TAG, "onCompletion() called with: mp = [" + mp + "]");
        // The finished player is released, and then nextMusic builds the next song's player, so
        // playback runs through the list and wraps.
        mp.release();
        nextMusic();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        LogService.log(TAG, "onError() called with: mediaPlayer = [" + this.mediaPlayer + "], i = [" + i + "], i1 = [" + i1 + "]");
        mediaPlayer.release();
        // The field is cleared only when the failing player is the current one, so an error from
        // an older player does not drop the live one.
        if (this.mediaPlayer == mediaPlayer) {
            this.mediaPlayer = null;
        }
        LogService.log(TAG, "ERROR");
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        LogService.log(TAG, "onPrepared() called with: mediaPlayer = [" + mediaPlayer + "]");
        // The listener receives currentPlayingSong, which is the song chosen before prepareAsync
        // was called.
        startMediaPlayer(mediaPlayer);
        requestAudioFocus();
        if (this.musicChangeListener != null) {
            this.musicChangeListener.onMusicChanged(currentPlayingSong);
        }
        LogService.log(TAG, "PREPARED");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogService.log(TAG, "onDestroy() called");
        resetMediaPlayer();
        abandonAudioFocus();
        // Cleared only if it still points here, so a newer service instance is not erased.
        if (instance == this) {
            instance = null;
        }
    }


    @SuppressLint("HandlerLeak")
    public class MusicIncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            LogService.log(TAG, "MusicIncomingHandler " + msg.what);
            switch (msg.what) {
                case MusicServiceUtils.MusicMsg.START_MUSIC:
                    playMusic();
                    break;
                case MusicServiceUtils.MusicMsg.PAUSE_MUSIC:
                    pauseMusic();
                    break;
                case MusicServiceUtils.MusicMsg.STOP_MUSIC:
                    resetMediaPlayer();
                    break;
                case MusicServiceUtils.MusicMsg.NEXT_MUSIC:
                    nextMusic();
                    break;
                case MusicServiceUtils.MusicMsg.PREVIOUS_MUSIC:
                    previousMusic();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    private void shuffleList() {
        // Shuffles in place only when the stored SHUFFLE_MUSIC preference is true, which defaults
        // to false.
        if (SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHUFFLE_MUSIC, false)) {
            Collections.shuffle(songs);
        }
    }

    /**
     * The new list is shuffled as stored. With update true, the player is dropped first, so
     * playMusic takes the fresh path at index 0 of the new list.
     */
    public void updateSongs(ArrayList<Song> list, boolean update) {
        this.songs = list;
        shuffleList();
        if (update) {
            resetMediaPlayer();
            playMusic();
        }
    }

    public void registerListener(MusicChangeListener musicChangeListener) {
        this.musicChangeListener = musicChangeListener;
    }

    public void unregisterListener() {
        this.musicChangeListener = null;
    }

    public void requestAudioFocus() {
        if (audioManager != null) {
            // Requests lasting focus on the music stream. The result is not checked, so playback
            // continues even if the request is refused.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    public Song getCurrentPlayingSong() {
        return currentPlayingSong;
    }

    /**
     * Called from onPrepared, and from initMediaPlayer when prepareAsync throws.
     */
    public interface MusicChangeListener {
        void onMusicChanged(Song song);
    }
}
