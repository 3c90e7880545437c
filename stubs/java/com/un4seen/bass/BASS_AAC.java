// Stand-in for the BASS AAC add-on (com.un4seen.bass): opens AAC files and URLs as BASS streams over MediaPlayer.
package com.un4seen.bass;

public class BASS_AAC {

    /** A stream of a local file, ready at once; 0 when the file cannot be opened. */
    public static int BASS_AAC_StreamCreateFile(String file, long offset, long length, int flags) {
        return BASS.open(file, false);
    }

    /** A stream of a URL, which buffers in the background; 0 when the URL cannot be opened. */
    public static int BASS_AAC_StreamCreateURL(String url, int offset, int flags, BASS.DOWNLOADPROC proc, Object user) {
        return BASS.open(url, true);
    }
}
