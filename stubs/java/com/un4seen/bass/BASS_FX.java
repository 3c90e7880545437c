// Stand-in for the BASS_FX add-on (com.un4seen.bass): tempo streams map to the MediaPlayer's playback speed.
package com.un4seen.bass;

public class BASS_FX {
    public static final int BASS_FX_TEMPO_ATTRIB_TEMPO = 0x10000;
    public static final int BASS_FX_FREESOURCE = 0x10000;

    /** Wraps a decoding stream in a tempo stream: the same player under a new handle. */
    public static int BASS_FX_TempoCreate(int chan, int flags) {
        return BASS.alias(chan);
    }

    /** No BPM detection runs, so there is nothing to free. */
    public static boolean BASS_FX_BPM_Free(int handle) {
        return true;
    }
}
