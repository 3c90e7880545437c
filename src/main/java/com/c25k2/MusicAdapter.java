/*
 * Fills row_playlist views from a cursor, either as a song row with title and artist or as a
 * playlist row with only the name, chosen by the flag given at construction.
 */
package com.c25k2;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class MusicAdapter extends CursorAdapter {
	private boolean mIsPlaylist;

	public MusicAdapter(Context context, Cursor c,boolean isPlaylist) {
		// The same flag is also passed as CursorAdapter's autoRequery argument.
		super(context, c,isPlaylist);
		mIsPlaylist = isPlaylist;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		if(!mIsPlaylist){
			int music_column_index;
			// getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the
			// column, so song cursors need the title and artist columns.
			music_column_index = cursor
					.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.TITLE);
			((TextView)view.findViewById(R.id.tvTitle)).setText(cursor.getString(music_column_index));
			
			music_column_index = cursor
					.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.ARTIST);
			((TextView)view.findViewById(R.id.tvArtist)).setText(cursor.getString(music_column_index));
			// Visibility is set in both branches, so a row never keeps the state from an earlier
			// bind.
			view.findViewById(R.id.tvArtist).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.tvArtist).setVisibility(View.GONE);
			
			// Playlist cursors need the playlist name column.
			int music_column_index = cursor
									.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Playlists.NAME);
			((TextView)view.findViewById(R.id.tvTitle)).setText(cursor.getString(music_column_index));
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// when the view will be created for first time,
		// we need to tell the adapters, how each item will look
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View retView = inflater.inflate(R.layout.row_playlist, null);
		return retView;
	}

	
}
