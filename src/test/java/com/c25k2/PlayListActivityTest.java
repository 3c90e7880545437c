/*
 * Drives PlayListActivity against a fake media store registered under MediaStore.AUTHORITY, and
 * checks what it lists and what it returns. The provider picks its rows from the last segment of
 * the query URI, so one class serves the all-songs list, the playlist list and a playlist's
 * members. The test clicks through all songs, then playlists, then one playlist's members, then
 * back to all songs, reading the result intent for each song chosen. Each step after a load waits
 * through MainLoop.until on the condition that load should bring about.
 */
package com.c25k2;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.c25k.reboot.MainLoop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The playlist picker lists what the media store holds and returns the song chosen. */
@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {

    /** The device's media store: three songs, and a playlist "Long runs" holding the last two. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * One row per song, in the order of SONG_COLUMNS: id, artist, title, file path, album id
         * and a music flag of 1.
         */
        private static final Object[][] SONGS = {
                {1L, "Artist A", "Song A", "/music/a.mp3", 10L, 1},
                {2L, "Artist B", "Song B", "/music/b.mp3", 11L, 1},
                {3L, "Artist C", "Song C", "/music/c.mp3", 12L, 1}};
        private static final String[] SONG_COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.IS_MUSIC};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Selection, its arguments and the sort order are ignored, so only the last path
            // segment decides the rows: .../audio/playlists gives the playlist and
            // .../playlists/7/members gives the members, whatever the playlist id.
            List<String> path = uri.getPathSegments();
            MatrixCursor cursor = new MatrixCursor(projection);
            if (path.get(path.size() - 1).equals("playlists")) {
                cursor.addRow(row(projection, new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, new Object[]{7L, "Long runs"}));
            } else {
                boolean members = path.get(path.size() - 1).equals("members");
                // Members start at index 1, so the playlist holds songs B and C, and its row 1 is
                // Song C.
                for (int i = members ? 1 : 0; i < SONGS.length; i++) {
                    cursor.addRow(row(projection, SONG_COLUMNS, SONGS[i]));
                }
            }
            return cursor;
        }

        /**
         * Builds a row in projection order by finding each projected column in columns; with
         * projection {TITLE, _ID} and song A this gives {"Song A", 1L}. A projected column that
         * columns lacks gives index -1 and throws.
         */
        private static Object[] row(String[] projection, String[] columns, Object[] values) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = values[Arrays.asList(columns).indexOf(projection[i])];
            }
            return row;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void listsSongsAndPlaylistsAndReturnsTheSongChosen() {
        // Registered before the activity is built so that its queries reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        PlayListActivity picker = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        ListView list = picker.findViewById(R.id.listView1);
        MainLoop.until(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Artist B", rowText(list, 1, R.id.tvArtist));

        picker.findViewById(R.id.btnPlaylist).performClick();
        assertEquals("Long runs", rowText(list, 0, R.id.tvTitle));
        // Position 0 with id 7, the playlist's _ID, opens that playlist's members.
        list.performItemClick(null, 0, 7);
        MainLoop.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("Song C", rowText(list, 1, R.id.tvTitle));

        list.performItemClick(null, 1, 3);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(MediaStore.Audio.Playlists.Members.getContentUri("external", 7), result.getData());
        assertEquals(1, result.getIntExtra("position", -1));

        // Back to all songs after a playlist: the song chosen is looked up among all songs.
        picker.findViewById(R.id.btnSounds).performClick();
        list.performItemClick(null, 1, 2);
        result = shadowOf(picker).getResultIntent();
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, result.getData());
        assertNull(result.getStringExtra("selection"));
    }

    /**
     * Asks the adapter for a fresh view of the row, with no view to reuse, and reads the text of
     * one of its views.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
