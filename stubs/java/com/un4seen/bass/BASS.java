// Stand-in for the BASS audio library (com.un4seen.bass): streams and files play through android.media.MediaPlayer.
package com.un4seen.bass;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Each stream handle stands for one MediaPlayer. Positions are counted in bytes of 16-bit stereo
 * at 44100 Hz, as a decoded stream of that format would be, and mapped to milliseconds of the
 * player. Only the calls the app makes are here.
 */
public class BASS {
    public static final int BASS_POS_BYTE = 0;
    public static final int BASS_SYNC_END = 2;
    public static final int BASS_FILEPOS_END = 2;
    public static final int BASS_FILEPOS_BUFFER = 5;
    public static final int BASS_STREAM_DECODE = 0x200000;

    /** Bytes per second of the decoded format (44100 Hz, 2 channels, 2 bytes). */
    private static final int BYTES_PER_SECOND = 44100 * 2 * 2;

    public interface SYNCPROC {
        void SYNCPROC(int handle, int channel, int data, Object user);
    }

    public interface DOWNLOADPROC {
        void DOWNLOADPROC(java.nio.ByteBuffer buffer, int length, Object user);
    }

    /** One open stream. */
    static class Stream {
        final MediaPlayer player = new MediaPlayer();
        boolean prepared;
        boolean playWhenPrepared;
        int bufferedPercent;
        int pendingSeekMs = -1;
        float tempo = 1f;
    }

    private static final Map<Integer, Stream> streams = new HashMap<>();
    private static final Map<Integer, Object> config = new HashMap<>();
    private static int nextHandle = 1;
    private static boolean initialized;
    private static float volume = 1f;

    /**
     * Device, frequency and flags are ignored and the call always succeeds, whereas BASS opens
     * that output device and returns false on failure, such as when it is already initialized.
     */
    public static synchronized boolean BASS_Init(int device, int freq, int flags) {
        initialized = true;
        return true;
    }

    /** Frees every stream and the output. */
    public static synchronized boolean BASS_Free() {
        for (Stream stream : streams.values()) {
            stream.player.release();
        }
        streams.clear();
        initialized = false;
        return true;
    }

    public static synchronized boolean BASS_SetConfig(int option, int value) {
        config.put(option, value);
        return true;
    }

    /** Output volume, 0 to 1, applied to every stream. */
    public static synchronized boolean BASS_SetVolume(float value) {
        if (value < 0f || value > 1f) {
            return false;
        }
        volume = value;
        for (Stream stream : streams.values()) {
            stream.player.setVolume(volume, volume);
        }
        return true;
    }

    public static synchronized float BASS_GetVolume() {
        return volume;
    }

    /** Opens a stream over a file or URL; 0 when the source cannot be opened. */
    static synchronized int open(String source, boolean async) {
        if (!initialized || source == null || source.isEmpty()) {
            return 0;
        }
        final Stream stream = new Stream();
        try {
            stream.player.setDataSource(source);
            stream.player.setVolume(volume, volume);
            stream.player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    stream.bufferedPercent = percent;
                }
            });
            stream.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    synchronized (BASS.class) {
                        stream.prepared = true;
                        if (stream.pendingSeekMs >= 0) {
                            mp.seekTo(stream.pendingSeekMs);
                            stream.pendingSeekMs = -1;
                        }
                        if (stream.playWhenPrepared) {
                            start(stream);
                        }
                    }
                }
            });
            if (async) {
                stream.player.prepareAsync();
            } else {
                stream.player.prepare();
                stream.prepared = true;
                stream.bufferedPercent = 100;
            }
        } catch (Exception e) {
            stream.player.release();
            return 0;
        }
        int handle = nextHandle++;
        streams.put(handle, stream);
        return handle;
    }

    static synchronized Stream get(int handle) {
        return streams.get(handle);
    }

    /** Gives an existing stream a second handle (a tempo stream wraps its source). */
    static synchronized int alias(int handle) {
        Stream stream = streams.remove(handle);
        if (stream == null) {
            return 0;
        }
        int newHandle = nextHandle++;
        streams.put(newHandle, stream);
        return newHandle;
    }

    private static void start(Stream stream) {
        if (Build.VERSION.SDK_INT >= 23 && stream.tempo != 1f) {
            stream.player.setPlaybackParams(new PlaybackParams().setSpeed(stream.tempo));
        }
        stream.player.start();
    }

    /**
     * Offset, length, flags and freq are ignored and the file is opened as any MediaPlayer source,
     * while BASS loads MOD music formats here.
     */
    public static synchronized int BASS_MusicLoad(String file, long offset, int length, int flags, int freq) {
        return open(file, false);
    }

    public static synchronized boolean BASS_StreamFree(int handle) {
        Stream stream = streams.remove(handle);
        if (stream == null) {
            return false;
        }
        stream.player.release();
        return true;
    }

    public static synchronized boolean BASS_ChannelPlay(int handle, boolean restart) {
        Stream stream = streams.get(handle);
        if (stream == null) {
            return false;
        }
        if (restart) {
            BASS_ChannelSetPosition(handle, 0, BASS_POS_BYTE);
        }
        if (stream.prepared) {
            start(stream);
        } else {
            stream.playWhenPrepared = true;
        }
        return true;
    }

    public static synchronized boolean BASS_ChannelPause(int handle) {
        Stream stream = streams.get(handle);
        if (stream == null) {
            return false;
        }
        stream.playWhenPrepared = false;
        if (stream.prepared && stream.player.isPlaying()) {
            stream.player.pause();
        }
        return true;
    }

    public static synchronized boolean BASS_ChannelSetPosition(int handle, long pos, int mode) {
        Stream stream = streams.get(handle);
        if (stream == null) {
            return false;
        }
        // The mode is not checked, so pos is always taken as a byte count, unlike BASS, which also
        // takes other position modes.
        int ms = (int) (BASS_ChannelBytes2Seconds(handle, pos) * 1000);
        if (stream.prepared) {
            stream.player.seekTo(ms);
        } else {
            stream.pendingSeekMs = ms;
        }
        return true;
    }

    public static synchronized long BASS_ChannelGetPosition(int handle, int mode) {
        Stream stream = streams.get(handle);
        // An unknown handle gives 0 here, where BASS returns -1.
        if (stream == null || !stream.prepared) {
            return 0;
        }
        return BASS_ChannelSeconds2Bytes(handle, stream.player.getCurrentPosition() / 1000.0);
    }

    public static long BASS_ChannelSeconds2Bytes(int handle, double pos) {
        // The handle is ignored and the fixed format above is assumed, so 1.5 s gives 264600 bytes
        // for any stream.
        long bytes = (long) (pos * BYTES_PER_SECOND);
        return bytes - bytes % 4;
    }

    public static double BASS_ChannelBytes2Seconds(int handle, long pos) {
        return (double) pos / BYTES_PER_SECOND;
    }

    /**
     * BASS_FILEPOS_END gives 100 and BASS_FILEPOS_BUFFER the percent buffered so far, so their
     * ratio is the buffered share of the file.
     */
    public static synchronized long BASS_StreamGetFilePosition(int handle, int mode) {
        Stream stream = streams.get(handle);
        if (stream == null) {
            return -1;
        }
        return mode == BASS_FILEPOS_END ? 100 : stream.bufferedPercent;
    }

    /** Only the tempo attribute (percent change of speed) is supported. */
    public static synchronized boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        Stream stream = streams.get(handle);
        if (stream == null || attrib != BASS_FX.BASS_FX_TEMPO_ATTRIB_TEMPO) {
            return false;
        }
        stream.tempo = Math.max(0.1f, 1f + value / 100f);
        if (Build.VERSION.SDK_INT >= 23 && stream.prepared && stream.player.isPlaying()) {
            stream.player.setPlaybackParams(new PlaybackParams().setSpeed(stream.tempo));
        }
        return true;
    }

    /** Only BASS_SYNC_END: the proc runs when the stream has played to its end. */
    public static synchronized int BASS_ChannelSetSync(final int handle, int type, long param, final SYNCPROC proc, final Object user) {
        // Each call replaces the stream's one completion listener, so only the latest sync fires,
        // whereas BASS keeps every sync set on a channel.
        Stream stream = streams.get(handle);
        if (stream == null || type != BASS_SYNC_END || proc == null) {
            return 0;
        }
        final int syncHandle = nextHandle++;
        stream.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                proc.SYNCPROC(syncHandle, handle, 0, user);
            }
        });
        return syncHandle;
    }
}
