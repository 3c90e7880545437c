/*
 * Plays a list of song paths through one MediaPlayer inside a service that clients drive through
 * the MusicServiceInterface binder: they fill the playlist, then call playFile, pause, stop or the
 * skips. currentPosition holds the index being played, or -1 before any play and after stop. Most
 * changes are reported through OnUpdateListener with the position, play state, playlist, shuffle
 * flag and playlist id. Audio focus is requested when playFile starts a song. Losing focus pauses
 * playback, and a duckable loss lowers the volume until focus returns.
 */
package com.c25k2.music;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicService extends Service implements AudioManager.OnAudioFocusChangeListener {
	
	private MediaPlayer mediaPlayer = new MediaPlayer();

	private List<Song> songs = new ArrayList<Song>();
	
	/**
	 * Index into songs of the song loaded in the player. A value of -1 means none, and prevSong
	 * then has nothing to go back from.
	 */
	private int currentPosition = -1;
	
	/**
	 * Static, so this flag and playlistId outlive any one service instance.
	 */
	private static boolean isShuffle = false;
	
	private AudioManager mAudioManager;
	
	/**
	 * True only while ducked: set by a duckable focus loss and cleared on gain or on a full pause.
	 */
	private boolean mPausedByTransientLossOfFocus = false;
	
	private static long playlistId;
	
	private OnUpdateListener onUpdateListner;
	
	public static MusicService instance;

	public static MusicService getInstance() {
		return instance;
	}

	/**
	 * Set by pause and cleared by stop or by a resume; while it is true, playFile resumes instead
	 * of loading a song.
	 */
	private boolean isPaused = false;

	// Interface de acciones sobre el servicio
	private final MusicServiceInterface.Stub mBinder = new MusicServiceInterface.Stub() {

		@Override
		public void playFile(int position) throws DeadObjectException {

			try {
				
				// While paused, the position argument is ignored and the paused song continues.
				// Calling stop clears isPaused, so the next playFile loads the given position.
				if(!isPaused) {
					currentPosition = position;
					startMusic(songs.get(position).getPath());
				} else {
					mediaPlayer.start();
					isPaused = false;
					if(onUpdateListner != null)
						onUpdateListner.onUpdate(currentPosition, mediaPlayer.isPlaying(), songs, isShuffle, playlistId);
				}
			} catch (IndexOutOfBoundsException e) {
				// Reached for a position outside the playlist, including any position on an empty
				// one; nothing plays and no update is sent.
				Log.e("ERROR", e.getMessage());
			}
		}

		@Override
		public void addSongPlaylist(Song song) throws DeadObjectException {
			songs.add(song);
		}

		@Override
		public void clearPlaylist() throws DeadObjectException {
			// Leaves currentPosition as it was, so it may point past the new list until the next
			// play or stop.
			songs.clear();
		}

		@Override
		public void skipBack() throws DeadObjectException {
			prevSong();
		
		}

		@Override
		public void skipForward() throws DeadObjectException {
			nextSong();
		}

		@Override
		public void pause() throws DeadObjectException {
			mediaPlayer.pause();
			isPaused = true;
			
			if(onUpdateListner != null)
				onUpdateListner.onUpdate(currentPosition, mediaPlayer.isPlaying(), songs, isShuffle, playlistId);
		}

		@Override
		public void stop() throws DeadObjectException {
			mediaPlayer.stop();
			// Together with clearing isPaused, this makes the next playFile load its song from the
			// start.
			currentPosition = -1;
			isPaused = false;
			
			if(onUpdateListner != null)
				onUpdateListner.onUpdate(-1, false, songs, isShuffle, playlistId);
		}

		@Override
		public void refresh() throws RemoteException {
			if(onUpdateListner != null)
				onUpdateListner.onUpdate(currentPosition, mediaPlayer.isPlaying(), songs, isShuffle, playlistId);
		}

		@Override
		public void setShuffle(boolean isShuffle) throws RemoteException {
			MusicService.isShuffle = isShuffle;
		}

		@Override
		public void setPlaylistId(long playlistIdReceived) throws RemoteException {
			MusicService.playlistId = playlistIdReceived;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("onStart", "MusicService");
		return Service.START_STICKY;
	}

	/**
	 * Focus is requested only on this path, not on skips, resumes or track completion.
	 */
	private void startMusic(String file) {
		requestFocus();
		playSong(file);
	}

	private void playSong(String file) {
		try {
			// reset returns the player to idle from any state (playing, paused, stopped or
			// completed), which setDataSource needs.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(file);
			// prepare is synchronous and blocks the calling thread until the file can play.
			mediaPlayer.prepare();
			mediaPlayer.start();
			
			// Set again for each song; when a song ends, the next one starts, wrapping to the
			// first.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					
					nextSong();
				}
			});
			
			if(onUpdateListner != null)
				onUpdateListner.onUpdate(currentPosition, mediaPlayer.isPlaying(), songs, isShuffle, playlistId);
			
		} catch (IOException e) {
			// Only IOException is caught here; the listener is told that nothing is playing, and
			// currentPosition keeps the failed index.
			Log.e("ERROR", e.getMessage());
			if(onUpdateListner != null)
				onUpdateListner.onUpdate(currentPosition, false, songs, isShuffle, playlistId);
		}
	}
	
	/**
	 * Moves one step forward and wraps: with 3 songs, index 2 goes to 0, and -1 goes to 0. On an
	 * empty list it only changes currentPosition. The listener gets this update in addition to
	 * playSong's own.
	 */
	private void nextSong() {
		currentPosition++;
		
		if(currentPosition >= songs.size())
			currentPosition = 0;
		
		if(songs.size() > 0) {
			playSong(songs.get(currentPosition).getPath());
			
			if(onUpdateListner != null)
				onUpdateListner.onUpdate(currentPosition, mediaPlayer.isPlaying(), songs, isShuffle, playlistId);
		}
	}
	
	private void prevSong() {
		// Does nothing after stop (position -1) or on an empty list.
		if(currentPosition != -1 && songs.size() > 0) {
			// Past the first 3000 ms of playback the current song starts again. Before that it steps
			// back, and from the first song it plays the last song in the list.
			if(mediaPlayer.getCurrentPosition() >= 3000 && currentPosition < songs.size()) {
				playSong(songs.get(currentPosition).getPath());
			} else if(currentPosition >= 1 && currentPosition <= songs.size()) {
				currentPosition--;
				playSong(songs.get(currentPosition).getPath());
			} else {
				// With 5 songs, at index 0 and 1 second in, this branch picks index 4. A position
				// beyond the end of a shortened list also lands here.
				currentPosition = songs.size() - 1;
				playSong(songs.get(currentPosition).getPath());
			}
			
			if(onUpdateListner != null)
				onUpdateListner.onUpdate(currentPosition, mediaPlayer.isPlaying(), songs, isShuffle, playlistId);
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Published for getInstance; onDestroy clears it only if it still refers to this service.
		instance = this;
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}
	
	public void onDestroy() {
		if (instance == this)
			instance = null;
		if (mediaPlayer != null) {
			abandonFocus();
			mediaPlayer.stop();
			mediaPlayer.release();
		}
	}
	
	public boolean requestFocus() {
		// Asks for focus of unknown length on the music stream; returns true only if it is granted
		// at once.
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	public boolean abandonFocus() {			             
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.abandonAudioFocus(this);			            
	}
	
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			// restore full volume after ducking
			if (mPausedByTransientLossOfFocus) {
				mPausedByTransientLossOfFocus = false;
				// Full volume is restored only if the service had ducked.
				mediaPlayer.setVolume(1.0f, 1.0f);
			}
			break;

		case AudioManager.AUDIOFOCUS_LOSS:
			// Lost focus for an unbounded amount of time: pause playback
			if (mediaPlayer.isPlaying()) {
				mPausedByTransientLossOfFocus = false;
				mediaPlayer.pause();
				mediaPlayer.setVolume(1.0f, 1.0f);
			}
			// Both kinds of loss pause and then give up focus, so getting it back needs another
			// requestFocus, which only starting a song through playFile makes.
			abandonFocus();
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			// Lost focus for a short time, but we have to stop
			// playback. We don't release the media player because playback
			// is likely to resume
			if (mediaPlayer.isPlaying()) {
				mPausedByTransientLossOfFocus = false;
				mediaPlayer.pause();
				mediaPlayer.setVolume(1.0f, 1.0f);
			}
			abandonFocus();
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// Lost focus for a short time, but it's ok to keep playing
			// at an attenuated level 
			if (!mPausedByTransientLossOfFocus) {
				mPausedByTransientLossOfFocus = true;
				// Ducks to 1 percent volume; the flag keeps repeated duck events from acting
				// twice.
				mediaPlayer.setVolume(0.01f, 0.01f);
			}
			break;
		}
	}
	
	public OnUpdateListener getOnUpdateListner() {
		return onUpdateListner;
	}

	/**
	 * Sends the current state at once, so a new listener starts in step; passing null stops all
	 * updates.
	 */
	public void setOnUpdateListner(OnUpdateListener onUpdateListner) {
		this.onUpdateListner = onUpdateListner;
		
		if(onUpdateListner != null)
			onUpdateListner.onUpdate(currentPosition, mediaPlayer.isPlaying(), songs, isShuffle, playlistId);
	}

	public interface OnUpdateListener {
		public void onUpdate(int position, boolean isPlaying, List<Song> playlist, boolean isShuffle, long playlistId);
	}

}
