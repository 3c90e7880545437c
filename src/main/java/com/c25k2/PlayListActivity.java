/*
 * Picker activity that lists either every song or every playlist from the media store and returns
 * the chosen song's query and row to its caller. At start, LoadingPlaylistTask queries both lists
 * in the background, then clicks the songs button to show songs. Tapping a playlist loads that
 * playlist's music members through LoadingPlayListSongsTask. Tapping a song puts mUri,
 * mProjection, mSelection and the row position into the result, so those three fields must
 * describe the list on screen.
 */
package com.c25k2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Playlists;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

public class PlayListActivity extends Activity {

	private ListView mListView;
	/**
	 * Members of the last opened playlist; it is replaced and the old cursor closed each time a
	 * playlist is opened.
	 */
	private Cursor songs = null;
	private Cursor soundCursor;
	private Cursor playlistCursor;
	private ProgressDialog progress_dialog = null;
	private LoadingPlaylistTask loading_task;
	/** The columns of the all-songs list. */
	private static final String[] SONGS_PROJECTION = {
			android.provider.MediaStore.Audio.Media._ID,
			android.provider.MediaStore.Audio.Media.DATA,
			android.provider.MediaStore.Audio.Media.ARTIST,
			android.provider.MediaStore.Audio.Media.TITLE,
			android.provider.MediaStore.Audio.Media.ALBUM_ID };
	private String[] mProjection;
	private String mSelection;
	private Uri mUri;

	/**
	 * True while playlists are shown; it decides whether a tap opens a playlist or returns a song.
	 */
	private boolean mIsPlaylist;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.actv_playlist);

		loading_task = new LoadingPlaylistTask();
		progress_dialog = ProgressDialog
				.show(PlayListActivity.this, "", "Loading...");

		mListView = (ListView) findViewById(R.id.listView1);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (mIsPlaylist) {
					// Cleared before the members load, so the next tap on a member returns a
					// result.
					mIsPlaylist = false;

					playlistCursor.moveToPosition(position);

					long playListId = playlistCursor.getLong(playlistCursor
							.getColumnIndex(android.provider.MediaStore.Audio.Playlists._ID));
					String[] projection = {
							android.provider.MediaStore.Audio.Media._ID,
							android.provider.MediaStore.Audio.Media.ARTIST,
							android.provider.MediaStore.Audio.Media.TITLE,
							android.provider.MediaStore.Audio.Media.DATA,
							android.provider.MediaStore.Audio.Media.ALBUM_ID };
					mProjection = projection;

					// Keeps only members flagged as music.
					mSelection = android.provider.MediaStore.Audio.Media.IS_MUSIC
							+ " != 0 ";

					mUri = Playlists.Members.getContentUri("external",
							playListId);

					progress_dialog = ProgressDialog.show(
							PlayListActivity.this, "", "Loading...");
					new LoadingPlayListSongsTask().execute();
				} else {
					Intent intent = new Intent();
					intent.setData(mUri);
					intent.putExtra("projection", mProjection);
					intent.putExtra("selection", mSelection);
					// The caller re-runs the same query and moves to this position to find the
					// chosen track.
					intent.putExtra("position", position);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		findViewById(R.id.btnSounds).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the shared query fields to the all-songs query so a tap returns a
				// matching result.
				mIsPlaylist = false;
				mProjection = SONGS_PROJECTION;
				mUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				mSelection = null;
				mListView
						.setAdapter(new MusicAdapter(PlayListActivity.this,
								soundCursor,mIsPlaylist));
			}
		});
		findViewById(R.id.btnPlaylist).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						// The query fields stay unchanged; a tap on a playlist sets them again.
						mIsPlaylist = true;
						mListView.setAdapter(new MusicAdapter(
								PlayListActivity.this, playlistCursor,mIsPlaylist));
					}
				});

		loading_task.execute();

	}

	public class LoadingPlayListSongsTask extends
			AsyncTask<String, Void, Cursor> {

		@Override
		protected Cursor doInBackground(String... params) {
			// Reads the shared query fields set by the click handler just before execute.
			return getContentResolver().query(mUri, mProjection, mSelection,
					null, null);
		}

		@Override
		protected void onPostExecute(Cursor result) {
			Cursor oldSongs = songs;
			songs = result;

			if (progress_dialog != null && progress_dialog.isShowing()) {
				progress_dialog.dismiss();
			}

			mListView.setAdapter(new MusicAdapter(PlayListActivity.this, songs,mIsPlaylist));
			// The old cursor is closed only after the new adapter is set, so no adapter still
			// reads it.
			if (oldSongs != null)
				oldSongs.close();

		}
	}

	public class LoadingPlaylistTask extends AsyncTask<String, Void, Cursor> {

		@Override
		protected Cursor doInBackground(String... params) {
			// Writes the shared query fields for the playlist query, then for the songs query, so
			// they end up describing all songs.
			String[] projection = { Playlists._ID, Playlists.NAME };

			mProjection = projection;
			mUri = Playlists.EXTERNAL_CONTENT_URI;
			mSelection = null;
			if (playlistCursor != null)
				playlistCursor.close();
			playlistCursor = getContentResolver().query(mUri, mProjection,
					mSelection, null, null);

			mProjection = SONGS_PROJECTION;
			mUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			mSelection = null;
			if (soundCursor != null)
				soundCursor.close();
			soundCursor = getContentResolver().query(mUri, mProjection,
					mSelection, null, null);
			return soundCursor;
		}

		@Override
		protected void onPostExecute(Cursor result) {

			if (progress_dialog != null && progress_dialog.isShowing()) {
				progress_dialog.dismiss();
			}
			// Shows the songs list, which also resets the query fields to the all-songs query.
			findViewById(R.id.btnSounds).performClick();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All three cursors are closed here; the adapters share them.
		if (songs != null)
			songs.close();
		if (soundCursor != null)
			soundCursor.close();
		if (playlistCursor != null)
			playlistCursor.close();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
