/*
 * Abstract base activity that plays music tracks from a cursor and short cue sounds over them,
 * while subclasses supply the views and a state string. A picker result with request code 1010101
 * carries a query and a row: onActivityResult runs the query, startMusicPlaying requests audio
 * focus, playMusic() fills in artist, title and album art from the current row, and
 * playMusic(String) loads that row's file. When a track finishes, nextSong moves on and wraps to
 * the first row past the end. A call-state listener pauses playing music and sets callAndPause,
 * which also mutes playAlert and playSound until the call ends and the music resumes.
 */
package com.c25k2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.c25k2.utils.Config;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public abstract class MediaPlayerActivity extends Activity implements
		OnCompletionListener {

	/**
	 * Cursor over the chosen tracks; it is null until onActivityResult runs, and playMusic(),
	 * prevSong and nextSong do nothing while it is null.
	 */
	private Cursor mMediaCursor;
	/**
	 * Row of the current track; -1 means none. prevSong and nextSong may step it one past either
	 * end before the wrap to the first row corrects it.
	 */
	private int mMediaCursorPos = -1;

	protected MediaPlayer mMediaPlayer = new MediaPlayer();
	/**
	 * Static and replaced by every playSound or playAlert call. Each player is released by its own
	 * completion or error listener, or at once when audio focus is not granted.
	 */
	private static MediaPlayer mSoundPlayer;

	/**
	 * Maximum index of the music stream, read once in onCreate.
	 */
	protected int maxVolume;

	/**
	 * onCreate sets this to maxVolume, e.g. 15.0 when the stream reports 15, and uses it for the
	 * main player; each cue player gets it too, and playSound casts it to an int stream index.
	 */
	private float mVolume = 1;

	protected void setVolume(float value) {
		this.mVolume = value;
	}

	/**
	 * True only while a call has paused music that was playing; the idle state then resumes that
	 * music, and until then playAlert and playSound do nothing.
	 */
	private boolean callAndPause = false;

	/**
	 * Kept so onDestroy can unregister the same listener.
	 */
	private PhoneStateListener mCallListener;

	protected abstract TextView getArtistName();

	protected abstract TextView getSongName();

	protected abstract ImageView getAlbumImage();

	protected abstract View getButtonPause();

	protected abstract View getButtonPlay();

	protected abstract Button getPlayPauseButton();

	/**
	 * Compared with "PAUSE" when a call starts; on a match the call handler clicks the play/pause
	 * button.
	 */
	protected abstract String getState();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The activity's own onCompletion applies only until playMusic(String) installs a listener
		// that moves to the next track.
		mMediaPlayer.setOnCompletionListener(this);

		AudioManager audioManager = (AudioManager) getBaseContext()
				.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		setVolume(maxVolume);
		mMediaPlayer.setVolume(mVolume, mVolume);
		mAudioHelper = new AudioFocusHelper(this, mMediaPlayer);

		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// Ringing and off-hook are handled alike: music is paused only if it is playing, so
		// callAndPause marks a pause made here, and the idle state never starts music the user had
		// paused.
		PhoneStateListener listener = new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					if (callAndPause) {
						mMediaPlayer.start();
						callAndPause = false;
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					if (mMediaPlayer.isPlaying()) {
						mMediaPlayer.pause();
						callAndPause = true;
					}
					// Clicking runs whatever handler the subclass attached to that button.
					if (getState().equals("PAUSE")) {
						getPlayPauseButton().performClick();
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					if (mMediaPlayer.isPlaying()) {
						mMediaPlayer.pause();
						callAndPause = true;
					}
					if (getState().equals("PAUSE")) {
						getPlayPauseButton().performClick();
					}
					break;
				default:
					break;
				}
			}
		};

		manager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		mCallListener = listener;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// The extras are the query and the row position the picker returns with this request code.
		if (requestCode == 1010101
				&& resultCode == Activity.RESULT_OK) {
			Uri uri = intent.getData();
			String[] projection = intent.getStringArrayExtra("projection");
			String selection = intent.getStringExtra("selection");
			// Defaults to 0 if the picker sent no position.
			mMediaCursorPos = intent.getIntExtra("position", 0);

			// managedQuery hands the cursor's lifecycle to the activity; this class never closes
			// it.
			mMediaCursor = managedQuery(uri, projection, selection, null, null);
			mMediaCursor.moveToPosition(mMediaCursorPos);
			startMusicPlaying();
		}
	}

	protected void startMusicPlaying() {
		// Focus is requested through the helper before each start from a picker result.
		mAudioHelper.requestFocus();

		playMusic();
	}

	protected void playMusic() {
		if (mMediaCursor != null) {
			// Re-syncs the cursor to mMediaCursorPos; out-of-range rows, such as -1 before
			// anything was chosen, end here and leave the screen unchanged.
			mMediaCursor.moveToPosition(mMediaCursorPos);

			if (mMediaCursor.getPosition() < 0
					|| mMediaCursor.getPosition() >= mMediaCursor.getCount()) {
				return;
			}

			// Artist and title are optional: getColumnIndex gives -1 when the projection lacks
			// them, and the label keeps its old text.
			int music_column_index;
			music_column_index = mMediaCursor.getColumnIndex("artist");
			if (music_column_index != -1)
				getArtistName().setText(mMediaCursor.getString(music_column_index));

			music_column_index = mMediaCursor.getColumnIndex("title");
			if (music_column_index != -1)
				getSongName().setText(mMediaCursor.getString(music_column_index));

			// The pause button is shown before loading; playMusic(String) switches back to play if
			// loading fails.
			getButtonPause().setVisibility(View.VISIBLE);
			getButtonPlay().setVisibility(View.GONE);

			playMusic(mMediaCursor.getString(mMediaCursor.getColumnIndex("_data")));

			music_column_index = mMediaCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM_ID);

			// Album art is found by appending the row's album id to this content URI, e.g. album
			// id 42 gives .../albumart/42.
			Uri sArtworkUri = Uri
					.parse("content://media/external/audio/albumart");

			Uri uri = ContentUris.withAppendedId(sArtworkUri, mMediaCursor.getLong(music_column_index));
			ContentResolver res = getContentResolver();
			InputStream in = null;
			try {
				BitmapFactory.Options o = new BitmapFactory.Options();
				// Decodes at half width and half height, a quarter of the pixels.
				o.inSampleSize = 2;
				in = res.openInputStream(uri);
				Bitmap artwork = BitmapFactory.decodeStream(in, null, o);
				getAlbumImage().setImageBitmap(artwork);
			} catch (FileNotFoundException e) {
				getAlbumImage().setImageDrawable(
						getResources().getDrawable(Config.ICON));
			} finally {
				// Errors while closing the stream are ignored.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	protected void playMusic(String musicPath) {

		// An empty path means resume: the current source starts again without reloading.
		if (musicPath.length() != 0) {
			try {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}

				// reset returns the player to the idle state, which setDataSource requires whether
				// the old track was playing, paused or finished.
				mMediaPlayer.reset();
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mMediaPlayer.setDataSource(musicPath);
				// prepare blocks until the file is ready, so start can follow at once.
				mMediaPlayer.prepare();
				mMediaPlayer.start();

				// Installed again on every load; it makes a finished track advance through
				// nextSong.
				mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {

					public void onCompletion(MediaPlayer mp) {

						nextSong();
					}
				});
			} catch (Throwable t) {
				t.printStackTrace();
				// Any failure to load leaves the buttons in the stopped state.
				getButtonPause().setVisibility(View.GONE);
				getButtonPlay().setVisibility(View.VISIBLE);
			}
		} else {

			getButtonPause().setVisibility(View.VISIBLE);
			getButtonPlay().setVisibility(View.GONE);
			mMediaPlayer.start();
		}
	}

	protected void prevSong() {
		if (mMediaCursor != null) {
			// From row 0 this goes to -1, moveToPosition fails, and the wrap lands back on row 0,
			// so the first track restarts.
			mMediaCursorPos--;
			if (mMediaCursor.moveToPosition(mMediaCursorPos)) {
				playMusic();
			} else {
				mMediaCursor.moveToFirst();
				mMediaCursorPos = mMediaCursor.getPosition();
				playMusic();
			}
		}
	}

	protected void nextSong() {

		// This runs from the completion callback, so any error is caught and logged instead of
		// propagating.
		try {
			if (mMediaCursor != null) {
				// Past the last row, e.g. row 4 of 5 stepping to 5, the move fails and playback
				// wraps to row 0.
				mMediaCursorPos++;
				if (mMediaCursor.moveToPosition(mMediaCursorPos)) {
					playMusic();
				} else {
					mMediaCursor.moveToFirst();
					mMediaCursorPos = mMediaCursor.getPosition();
					playMusic();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	protected void MusicVolumeSet(float left, float right) {
		// A paused or stopped player keeps its old volume.
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.setVolume(left, right);
		}
	}

	protected void stopMusic() {
		// Pauses rather than stops, so playMusic with an empty path can resume the same track.
		if (mMediaPlayer.isPlaying())
			mMediaPlayer.pause();
	}

	/**
	 * Created in onCreate around mMediaPlayer.
	 */
	protected AudioFocusHelper mAudioHelper;

	protected void playAlert(final int nextsound) {
		// Cue sounds are skipped while callAndPause is set.
		if (!callAndPause) {
			try {
				final AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				mSoundPlayer = MediaPlayer.create(this, R.raw.alert);
				if (mSoundPlayer != null) {
					Log.d("alert volume", "" + mVolume);
					mSoundPlayer.setVolume(mVolume, mVolume);

					// Transient focus that lets other audio duck; without a grant the new player
					// is released and nothing plays.
					int result = mgr.requestAudioFocus(afChangeListener,
							AudioManager.STREAM_NOTIFICATION,
							AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
					if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
						mSoundPlayer.start();
					else {
						mSoundPlayer.release();
						return;
					}

					mSoundPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								// A non-zero nextsound chains a second cue, which makes its own
								// focus request, so focus is abandoned here only when nothing
								// follows.
								public void onCompletion(MediaPlayer mp) {
									mp.release();
									if (nextsound != 0) {
										playSound(nextsound, true);
									} else {
										mgr.abandonAudioFocus(afChangeListener);
									}
								}

							});

					mSoundPlayer.setOnErrorListener(new OnErrorListener() {

						// Releases the player and gives up focus on failure; returning false
						// leaves the error unhandled.
						public boolean onError(MediaPlayer mp, int what,
								int extra) {
							mp.release();
							mgr.abandonAudioFocus(afChangeListener);
							return false;
						}
					});
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	protected void playSound(final int sound, final boolean isDown) {
		if (!callAndPause) {
			try {
				final AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				mSoundPlayer = MediaPlayer.create(this, sound);
				if (mSoundPlayer != null) {
					mSoundPlayer.setVolume(mVolume, mVolume);

					// The click cue skips the focus request and the stream volume change and plays
					// at once.
					if (sound == R.raw.click) {
						mSoundPlayer.start();
					} else {
						int result = mgr.requestAudioFocus(afChangeListener,
								AudioManager.STREAM_NOTIFICATION,
								AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
						// Sets the notification stream to (int) mVolume, e.g. 15, whether or not
						// focus is granted, with the flag that suppresses the sound and vibration
						// of the volume change.
						mgr.setStreamVolume(
								AudioManager.STREAM_NOTIFICATION, (int)this.mVolume,
								AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				
						if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
							mSoundPlayer.setVolume(mVolume, mVolume);
							mSoundPlayer.start();
						} else {
							mSoundPlayer.release();
							return;
						}
					}
					mSoundPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								public void onCompletion(MediaPlayer mp) {
									mp.release();
									Log.d("SOUND", "on complete");
									// The welcome cue chains the warmup cue; other non-click cues
									// give up focus, and the click took no focus to give up.
									if (sound == Config.WELCOME) {
										playSound(R.raw.warmup, true);
									} else if (sound != R.raw.click ) {
										mgr.abandonAudioFocus(afChangeListener);
									}
								}

							});

					mSoundPlayer.setOnErrorListener(new OnErrorListener() {

						public boolean onError(MediaPlayer mp, int what,
								int extra) {
							Log.d("SOUND", "on error");
							mp.release();
							mgr.abandonAudioFocus(afChangeListener);
							return false;
						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The same object is used for every focus request and abandon call so they refer to the same
	 * request; focus changes are ignored.
	 */
	private final OnAudioFocusChangeListener afChangeListener = new OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
		}
	};

	/**
	 * Shows the play button when the main player finishes while this activity is still its
	 * completion listener.
	 */
	public void onCompletion(MediaPlayer arg0) {
		getButtonPause().setVisibility(View.GONE);
		getButtonPlay().setVisibility(View.VISIBLE);

	}

	@Override
	protected void onDestroy() {
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// LISTEN_NONE stops call events from reaching this activity once it is destroyed.
		manager.listen(mCallListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait is requested again after each configuration change.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

}
