/*
 * Process-wide singleton that binds an Android context to MusicService and bridges callers to it.
 * Songs given before binding are stored and handed to the service in onServiceConnected, together
 * with a listener that forwards song changes to the registered MusicUpdateManager. Controls go out
 * as Messenger messages once the bound flag is true. Direct calls such as updateSongsList and
 * getCurrentPlayingSong use the service instance when it is known.
 */
package com.c25k.reboot.music.localMusic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.c25k.reboot.utils.LogService;
import com.quamevio.sdk.models.Mix;
import com.quamevio.sdk.models.MixTrack;

import java.util.ArrayList;

public class MusicServiceManager {
    private static final String TAG = MusicServiceManager.class.getSimpleName();
    private static MusicServiceManager instance;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Reads the static instance that MusicService.onBind set before returning the binder
            // delivered here.
            musicService = MusicService.getInstance();
            // Hands over whatever list setSongsList or updateSongsList stored before the
            // connection came up.
            musicService.init(songs);
            musicService.registerListener(musicChangeListener);
            musicMessenger = new Messenger(iBinder);
            // From here on sendMusicMessage actually sends.
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (musicService != null) {
                musicService.unregisterListener();
            }
            // musicService keeps its reference, so later direct calls still reach the old
            // instance.
            bound = false;
        }
    };
    private MusicService musicService;
    private Messenger musicMessenger;
    private boolean bound;
    /**
     * Set as soon as a bind is requested, so unbindService can undo a bind whose connection has
     * not arrived yet.
     */
    private boolean bindRequested;
    private ArrayList<Song> songs;

    /**
     * Relays only the Song overload. The Mix overload of MusicUpdateManager is never called from
     * here.
     */
    private MusicService.MusicChangeListener musicChangeListener = new MusicService.MusicChangeListener() {
        @Override
        public void onMusicChanged(Song song) {
            if (musicUpdateManager != null) {
                musicUpdateManager.onMusicChanged(song);
            }
        }
    };
    private MusicUpdateManager musicUpdateManager;

    private MusicServiceManager() {

    }

    public static synchronized MusicServiceManager getInstance() {
        if (instance == null) {
            instance = new MusicServiceManager();
        }
        return instance;
    }

    public void init(MusicUpdateManager musicUpdateManager) {
        this.musicUpdateManager = musicUpdateManager;
    }


    void setSongsList(ArrayList<Song> songs) {
        this.songs = songs;
    }

    /**
     * Before connection the list is only stored and later passed through init, which does not
     * shuffle. After connection updateSongs shuffles it and may restart playback.
     */
    void updateSongsList(ArrayList<Song> songs, boolean update) {
        this.songs = songs;
        if (musicService != null) {
            musicService.updateSongs(this.songs, update);
        }
    }

    void sendMusicMessage(int what) {
        LogService.log(TAG, "sendMusicMessage() called with: what = [" + what + "]");
        // Messages sent before the connection exists are dropped, not queued.
        if (!bound) return;
        // arg1 and arg2 are 0. The service's handler looks only at what.
        Message msg = Message.obtain(null, what, 0, 0);
        try {
            LogService.log("MusicServiceManager", "send " + msg);
            musicMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            LogService.log("MusicServiceManager", "sendMusicMessage " + e.getLocalizedMessage());
        }
    }

    void bindService(Context context) {
        LogService.log(TAG, "bindService() called with: context = [" + context + "]");
        // bound turns true only in onServiceConnected, so this check does not cover the gap
        // between request and connection.
        if (!bound) {
            context.bindService(new Intent(context, MusicService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);
            bindRequested = true;
        }
    }

    public void unbindService(Context context) {
        LogService.log(TAG, "unbindService() called with: context = [" + context + "]");
        if (bound || bindRequested) {
            if (musicService != null) {
                musicService.unregisterListener();
            }
            try {
                if (context != null && serviceConnection != null) {
                    context.unbindService(serviceConnection);
                }
            } catch (IllegalArgumentException e) {
                LogService.log(TAG, e.getMessage());
            }

            bound = false;
            bindRequested = false;
        }
    }

    /**
     * null until the first connection supplies the service instance.
     */
    public Song getCurrentPlayingSong() {
        if (musicService != null) {
            return musicService.getCurrentPlayingSong();
        }
        return null;
    }

    public interface MusicUpdateManager {
        void onMusicChanged(Mix mix, MixTrack mixTrack);

        void onMusicChanged(Song song);
    }
}
