/*
 * Gathers audio from the device: all MediaStore songs, MediaStore playlists and the contents of
 * the Music folder on external storage, each row becoming a Song. These queries run on the calling
 * thread; getDeviceMusicLists hands the work to DeviceMusicListAsync. Its IntDef groups give the
 * play-mode values and the Message.what codes that MusicService's handler reads.
 */
package com.c25k.reboot.music.localMusic;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IntDef;

import com.c25k.reboot.RunningApp;
import com.c25k.reboot.music.DeviceMusicListAsync;
import com.c25k.reboot.utils.LogService;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;

public class MusicServiceUtils {
    static void getDeviceMusicLists(DevicePlayListsListener deviceMusicListeners) {
        new DeviceMusicListAsync(deviceMusicListeners).execute();
    }

    /**
     * Every row of the external audio collection, with no filter and the provider's default order.
     * An empty list is returned when the query yields nothing.
     */
    public static ArrayList<Song> getAllSongsList() {
        ArrayList<Song> songsList = new ArrayList<>();
        ContentResolver contentResolver = RunningApp.getApp().getContentResolver();
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST
        };
        Cursor musicCursor = contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null, null);

        if (musicCursor != null && musicCursor.moveToFirst()) {
            do {
                Song song = new Song();
                // Columns are read by position, so indexes 0 to 4 must match the projection order:
                // id, data, title, album, artist.
                song.setId(musicCursor.getLong(0));
                song.setPath(musicCursor.getString(1));
                song.setTitle(musicCursor.getString(2));
                song.setAlbum(musicCursor.getString(3));
                song.setArtist(musicCursor.getString(4));
                songsList.add(song);
                LogService.log("ALBUMS",song.toString());
            } while (musicCursor.moveToNext());
        }
        if (musicCursor != null) {
            musicCursor.close();
        }
        return songsList;
    }

    /**
     * Builds playlists in this order: MediaStore playlists, then one per subfolder of the Music
     * directory, then one list named Music for files lying directly in that directory. That last
     * list is added only if it found songs.
     */
    public static ArrayList<PlayList> getDevicePlayLists() {
        ArrayList<PlayList> playListArrayList = new ArrayList<>();
        String[] playListProjection = {MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME};
        String[] playListItemsProject = {
                MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Playlists.Members.DATA,
                MediaStore.Audio.Playlists.Members.TITLE,
                MediaStore.Audio.Playlists.Members.ALBUM,
                MediaStore.Audio.Playlists.Members.ARTIST
        };
        ContentResolver contentResolver = RunningApp.getApp().getContentResolver();
        Cursor playListCursor = contentResolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playListProjection, null, null, null);
        if (playListCursor != null && playListCursor.moveToFirst()) {
            // Column positions are looked up by name here, while the member rows below are read by
            // projection position.
            final int playListNameIndex = playListCursor.getColumnIndex(MediaStore.Audio.Playlists.NAME);
            final int playListIdIndex = playListCursor.getColumnIndex(MediaStore.Audio.Playlists._ID);
            do {
                long playListId = playListCursor.getLong(playListIdIndex);
                String playListName = playListCursor.getString(playListNameIndex);
                PlayList playList = new PlayList(playListId, playListName);
                ArrayList<Song> songArrayList = new ArrayList<>();
                // Member rows use AUDIO_ID as the song id, so the ids match the media ids that
                // MusicService turns into content URIs.
                Cursor musicCursor = contentResolver.query(
                        MediaStore.Audio.Playlists.Members.getContentUri("external", playListId),
                        playListItemsProject,
                        null,
                        null, null);

                if (musicCursor != null && musicCursor.moveToFirst()) {
                    do {
                        Song song = new Song();
                        song.setId(musicCursor.getLong(0));
                        song.setPath(musicCursor.getString(1));
                        song.setTitle(musicCursor.getString(2));
                        song.setAlbum(musicCursor.getString(3));
                        song.setArtist(musicCursor.getString(4));
                        LogService.log("ALBUMS",song.toString());
                        songArrayList.add(song);
                    }
                    while (musicCursor.moveToNext());
                }
                if (musicCursor != null) {
                    musicCursor.close();
                }
                playList.setSongs(songArrayList);
                playListArrayList.add(playList);
            } while (playListCursor.moveToNext());
        }
        if (playListCursor != null) {
            playListCursor.close();
        }

        LogService.log("PLAYLIST",Arrays.asList(playListArrayList.toArray()).toString());

        String songsPath = Environment.getExternalStorageDirectory().toString() + "/Music";
        File directory = new File(songsPath);
        // listFiles returns null when the directory is missing or unreadable, and then no folder
        // playlists are added.
        File[] files = directory.listFiles();
        ArrayList<Song> songsWithoutFolderArrayList = new ArrayList<>();
        if (files != null) {
            // Folder lists take ids from the clock rather than MediaStore, so they match no
            // playlist _ID and can repeat within one millisecond.
            PlayList playList = new PlayList(System.currentTimeMillis(), "Music");
            for (int i = 0; i < files.length; i++) {
                PlayList playListFolder = new PlayList(System.currentTimeMillis(), files[i].getName());
                ArrayList<Song> songArrayList = new ArrayList<>();
                // listFiles on a plain file returns null, which sends that entry to the root list.
                // An empty subfolder still adds an empty playlist.
                File[] subFolderFiles = (new File(files[i].getPath())).listFiles();
                if (subFolderFiles != null) {
                    for (File subFolderFile : subFolderFiles) {
                        // Only files whose exact path is indexed by MediaStore contribute songs.
                        // Nested folders add nothing, because their path is no audio row.
                        songArrayList.addAll(getSongIdFromMediaStore(subFolderFile.getPath()));
                    }
                    playListFolder.setSongs(songArrayList);
                    playListArrayList.add(playListFolder);
                } else {
                    songsWithoutFolderArrayList.addAll(getSongIdFromMediaStore(files[i].getPath()));
                }
            }
            if (songsWithoutFolderArrayList.size() > 0) {
                playList.setSongs(songsWithoutFolderArrayList);
                playListArrayList.add(playList);
            }
        }
        return playListArrayList;
    }

    /**
     * Looks up audio rows whose DATA column equals the path exactly. The result holds zero or more
     * songs, in the same column order as getAllSongsList.
     */
    private static ArrayList<Song> getSongIdFromMediaStore(String audioPath) {
        ArrayList<Song> songsList = new ArrayList<>();
        ContentResolver contentResolver = RunningApp.getApp().getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.Media.DATA + "=?";
        String[] selectionArgs = {audioPath};
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST};
        Cursor c = contentResolver.query(musicUri, projection, selection, selectionArgs, "");
        if (c != null) {
            while (c.moveToNext()) {
                Song song = new Song();
                song.setId(c.getLong(0));
                song.setPath(c.getString(1));
                song.setTitle(c.getString(2));
                song.setAlbum(c.getString(3));
                song.setArtist(c.getString(4));

                songsList.add(song);

            }
            c.close();
        }
        return songsList;
    }

    /**
     * Source-retention IntDef: it only lets lint check int arguments and leaves nothing at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MusicPlayingType.SHUFFLE, MusicPlayingType.NONE, MusicPlayingType.MUSIC_POPUP, MusicPlayingType.ALL, MusicPlayingType.ALBUM, MusicPlayingType.GOOGLE_PLAY})
    public @interface MusicPlayingType {
        /**
         * shuffle music from different playlist and folder
         */
        int SHUFFLE = 0;
        /**
         * stop music
         */
        int NONE = 1;
        /**
         * play music of a popup quamevio item
         */
        int MUSIC_POPUP = 2;
        /**
         * all music with shuffle
         */

        int ALL = 3;
        /**
         * all music of selected album with shuffle
         */

        int ALBUM = 4;

        /**
         * all music of selected google playLists with shuffle
         */

        int GOOGLE_PLAY = 5;
    }

    /**
     * These are the Message.what values that MusicIncomingHandler switches on. Any other value
     * falls through to the default Handler behavior.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MusicMsg.START_MUSIC, MusicMsg.PAUSE_MUSIC, MusicMsg.STOP_MUSIC, MusicMsg.NEXT_MUSIC, MusicMsg.PREVIOUS_MUSIC})
    public @interface MusicMsg {
        int START_MUSIC = 0;
        int PAUSE_MUSIC = 1;
        int STOP_MUSIC = 2;
        int NEXT_MUSIC = 3;
        int PREVIOUS_MUSIC = 4;
    }

    /**
     * Receives all songs, the playlists and the play options together once they are ready.
     */
    public interface DevicePlayListsListener {
        void onPlayListsPrepared(ArrayList<Song> songsList,
                                 ArrayList<PlayList> playListArrayList,
                                 ArrayList<MusicPlayingOptionItem> musicPlayingOptionItems);
    }

}
