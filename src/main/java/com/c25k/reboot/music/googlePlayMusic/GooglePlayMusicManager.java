/*
 * Reads playlists and their member songs from the Google Play Music content provider and turns
 * them into MusicPlayingOptionItem objects of type GOOGLE_PLAY. getGooglePlayMusics queries the
 * playlists table, and buildPlaylistCursor walks its rows, calling getSongsListByPlaylist once for
 * each distinct playlist name. That method queries the playlist's members, passes them through
 * buildSongsCursor to get an in-memory cursor keyed by the MediaStore audio id, then looks up a
 * path and album artwork for each row before building a Song. Every query runs synchronously
 * through the application's ContentResolver, with one extra album query per song.
 */
package com.c25k.reboot.music.googlePlayMusic;

import android.content.ContentUris;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import com.c25k.reboot.RunningApp;
import com.c25k.reboot.music.localMusic.MusicPlayingOptionItem;
import com.c25k.reboot.music.localMusic.Song;
import com.c25k.reboot.music.localMusic.MusicServiceUtils;
import com.c25k.reboot.utils.LogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GooglePlayMusicManager {
    //------------------------------------ Constants ------------------------------------------------
    private static final String GOOGLE_PLAY_MUSIC_URI = "content://com.google.android.music.MusicContent/playlists";
    private static final String GOOGLE_PLAY_MUSIC_PLAYLIST_ID = "_id";
    private static final String GOOGLE_PLAY_MUSIC_PLAYLIST_NAME = "playlist_name";
    private static final String GOOGLE_PLAY_MUSIC_SOURCE_ID = "SourceId";

    //------------------------------------ Member Variables -----------------------------------------
    private static String TAG = GooglePlayMusicManager.class.getSimpleName();

    //------------------------------------ Public Interface -----------------------------------------
    public static ArrayList<MusicPlayingOptionItem> getGooglePlayMusics() {
        String[] projection = new String[]{GOOGLE_PLAY_MUSIC_PLAYLIST_ID, GOOGLE_PLAY_MUSIC_PLAYLIST_NAME};
        Cursor playlistCursor;
        ArrayList<MusicPlayingOptionItem> playlistsList = new ArrayList<>();
        try {
            Uri playlistContentUri = Uri.parse(GOOGLE_PLAY_MUSIC_URI);
            // A null cursor leaves the empty list in place, so an absent or unanswering provider
            // yields no playlists rather than an error.
            playlistCursor = RunningApp.getApp().getContentResolver().query(playlistContentUri, projection, null, null, null);
            if (playlistCursor != null) {
                playlistsList = buildPlaylistCursor(playlistCursor);
                playlistCursor.close();
            }
        } catch (SecurityException e) {
            // A denied query is only logged and the empty list is returned, so callers cannot tell
            // a refusal apart from having no playlists.
            LogService.log(TAG, e.getMessage());
        }
        return playlistsList;
    }

    //------------------------------------ Private Implementation -----------------------------------
    private static ArrayList<MusicPlayingOptionItem> buildPlaylistCursor(Cursor cursor) {
        Map<String, Long> checkIfPlaylistAlreadyInList = new HashMap<>();
        ArrayList<MusicPlayingOptionItem> playlistList = new ArrayList<>();
        MusicPlayingOptionItem currentPlaylist;
        String playlistName;
        long playlistId;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow raises IllegalArgumentException when a column is missing,
                // and getGooglePlayMusics catches only SecurityException, so that error reaches
                // the caller.
                playlistId = cursor.getLong(cursor.getColumnIndexOrThrow(GOOGLE_PLAY_MUSIC_PLAYLIST_ID));
                playlistName = cursor.getString(cursor.getColumnIndexOrThrow(GOOGLE_PLAY_MUSIC_PLAYLIST_NAME));
                // Only the first playlist with a given name is added
                if (checkIfPlaylistAlreadyInList.put(playlistName, playlistId) == null) {
                    currentPlaylist = new MusicPlayingOptionItem(MusicServiceUtils.MusicPlayingType.GOOGLE_PLAY, playlistName, playlistId);
                    // Each kept playlist triggers its own members query here, so the total cost
                    // grows with the number of distinct playlists.
                    currentPlaylist.setSongsList(getSongsListByPlaylist(playlistId));
                    playlistList.add(currentPlaylist);
                }
            }
        }
        checkIfPlaylistAlreadyInList.clear();
        return playlistList;
    }



    private static ArrayList<Song> getSongsListByPlaylist(long playlistId) {
        // For playlist id 12 this addresses the playlists URI followed by "/12/members".
        Uri contentUri = Uri.parse(GOOGLE_PLAY_MUSIC_URI + "/" + playlistId + "/members");
        Cursor cursor;
        Cursor songsCursor;
        ArrayList<Song> songList = new ArrayList<>();
        String path, artworkPath;
        // This order fixes the indexes read below: 0 MediaStore audio id, 1 artist, 2 title, 3 data
        // path, 5 album id.
        String[] songColumn = {
                Media._ID,
                Media.ARTIST,
                Media.TITLE,
                Media.DATA,
                Media.DISPLAY_NAME,
                Media.ALBUM_ID
        };
        // Order matters because buildSongsCursor reads artist, title and album id by position 1, 2
        // and 3; only SourceId is looked up by name.
        String[] projection = new String[]{ Media._ID, Media.ARTIST, Media.TITLE, Media.ALBUM_ID, GOOGLE_PLAY_MUSIC_SOURCE_ID};
        try {
            cursor = RunningApp.getApp().getContentResolver().query(contentUri, projection, null, null, null);
            if (cursor != null) {
                // The provider cursor can be closed right after copying, since every later read
                // comes from the in-memory cursor.
                songsCursor = buildSongsCursor(cursor, songColumn);
                cursor.close();

                while (songsCursor.moveToNext()) {
                    // Index 0 holds the MediaStore audio id. The URI built from it is used as the
                    // path only when index 3 is null.
                    Uri uri = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, songsCursor.getLong(0));
                    if (songsCursor.getString(3) != null) {
                        path = "file://" + songsCursor.getString(3);
                    } else {
                        path = uri.toString();
                    }

                    // One MediaStore album query per song, filtered by the album id from column 5,
                    // which is read as an int.
                    Cursor cursor1 = RunningApp.getApp().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Audio.AlbumColumns.ALBUM_ART},
                            MediaStore.Audio.Albums._ID + " = ?",
                            new String[]{String.valueOf(songsCursor.getInt(5))},
                            null);

                    // A song whose album query returns a null cursor is skipped entirely, not
                    // added without artwork.
                    if (cursor1 != null) {
                        // Reset for every song so artwork from the previous row never carries
                        // over.
                        artworkPath = "";
                        if (cursor1.moveToNext()) {
                            if (cursor1.getString(0) != null) {
                                artworkPath = cursor1.getString(0);
                            }
                        }
                        cursor1.close();

                        Song song = new Song();
                        song.setId(songsCursor.getLong(0));
                        song.setTitle(songsCursor.getString(2));
                        song.setPath(path);
                        // The Song's album field receives the artwork path, or "" when the album
                        // has no row or no art.
                        song.setAlbum(artworkPath);
                        song.setArtist(songsCursor.getString(1));
                        songList.add(song);
                        cursor1.close();
                    }
                }
                songsCursor.close();
            }
        } catch(SecurityException e){
            LogService.log(TAG, e.getMessage());
        }

        return songList;
    }

    /**
     * Copies provider rows into an in-memory cursor laid out like songColumn. Column 0 takes the
     * SourceId (the MediaStore audio id that MusicService plays), DISPLAY_NAME is always "", and
     * column 5 takes column 3 of the query, which is ALBUM_ID.
     */
    private static Cursor buildSongsCursor(Cursor cursor, String[] songColumn) {
        MatrixCursor matrixCursor = new MatrixCursor(songColumn);
        Object[] rowArray;
        String path;
        if (cursor != null) {
            long sourceId;
            while (cursor.moveToNext()) {
                sourceId = cursor.getLong(cursor.getColumnIndex(GOOGLE_PLAY_MUSIC_SOURCE_ID));
                Uri uri = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, sourceId);
                // Whatever this returns lands in column 3, and a null there makes
                // getSongsListByPlaylist fall back to the content URI.
                path = FileChooser.getPath(RunningApp.getApp().getBaseContext(), uri);
                rowArray = new Object[]{sourceId,
                        cursor.getString(1),
                        cursor.getString(2),
                        path,
                        "",
                        cursor.getInt(3)};
                matrixCursor.addRow(rowArray);
            }
        }
        return matrixCursor;
    }
}
