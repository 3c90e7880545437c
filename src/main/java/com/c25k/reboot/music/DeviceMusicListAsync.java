/*
 * Loads the device's album playlists, its full song list and the Google Play Music options off the
 * main thread, then passes all three to a listener. doInBackground fills three fields on a
 * background thread, and onPostExecute, which AsyncTask runs afterwards on the UI thread, reads
 * them, so the listener only receives them once loading is done.
 */
package com.c25k.reboot.music;

import android.os.AsyncTask;

import com.c25k.reboot.music.googlePlayMusic.GooglePlayMusicManager;
import com.c25k.reboot.music.localMusic.MusicPlayingOptionItem;
import com.c25k.reboot.music.localMusic.MusicServiceUtils;
import com.c25k.reboot.music.localMusic.PlayList;
import com.c25k.reboot.music.localMusic.Song;
import com.c25k.reboot.utils.LogService;

import java.util.ArrayList;

public class DeviceMusicListAsync extends AsyncTask<Void, Void, Void> {


    private String TAG = DeviceMusicListAsync.class.getSimpleName();

    private MusicServiceUtils.DevicePlayListsListener devicePlayListsListener;

    public DeviceMusicListAsync(MusicServiceUtils.DevicePlayListsListener devicePlayListsListener) {
        this.devicePlayListsListener = devicePlayListsListener;
    }


    /**
     * List of all PlayLists
     */
    private ArrayList<PlayList> playListsByAlbum;
    private ArrayList<Song> allMusicList;
    private ArrayList<MusicPlayingOptionItem> googlePlayMusics ;

    @Override
    protected Void doInBackground(Void... params) {

        LogService.log(TAG, "doInBackground() called ");

        // Results are kept in fields because doInBackground returns nothing; onPostExecute reads
        // them later.
        this.playListsByAlbum = MusicServiceUtils.getDevicePlayLists();

        this.allMusicList = MusicServiceUtils.getAllSongsList();

        this.googlePlayMusics = GooglePlayMusicManager.getGooglePlayMusics();

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // With no listener the loaded lists are dropped.
        if (devicePlayListsListener != null) {

            devicePlayListsListener.onPlayListsPrepared(allMusicList, playListsByAlbum, googlePlayMusics);
        }
    }

}
