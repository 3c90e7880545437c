/*
 * Runs mixes through the BASS audio library as a single shared instance. loadMix builds a decode
 * stream, from a registered local file or from the mix's server URL, and wraps it in a BASS_FX
 * tempo stream; play, pause, seek, skip and tempo calls then act on that stream. playerState gates
 * most calls: BUFFERING and ENDED refuse play and pause, and IDLE blocks seeking and tempo
 * changes. An end sync either restarts the mix or marks it ENDED. stop frees BASS entirely, so the
 * next loadMix runs prepare again.
 */
package com.quamevio.sdk.playback;

import android.support.v4.util.Pair;

import com.c25k.reboot.utils.Utils;
import com.quamevio.sdk.models.Mix;
import com.quamevio.sdk.models.MixTrack;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_AAC;
import com.un4seen.bass.BASS_FX;

import java.util.List;

/**
 * BASS player implementation for Rock My Run.  Can be used as a singleton.  Player states:
 *	-1 = IDLE
 *	0 = PREPARED 	- after initialization or loading a mix
 *	1 = PLAYING	    - playing, made by play()
 *	2 = BUFFERING	- buffering, made by loadMix()
 *	3 = ENDED 		- stopped, after playing the mix
 * 	4 = PAUSED		- paused, made by pause()
 */
public class RMRPlayer implements Player {
    private static final String TAG = RMRPlayer.class.getSimpleName();

    public static final int STATE_IDLE        = -1;
    public static final int STATE_PREPARED    = 0;
    public static final int STATE_PLAYING     = 1;
    public static final int STATE_BUFFERING   = 2;
    public static final int STATE_ENDED       = 3;
    public static final int STATE_PAUSED      = 4;
    
	private int playerState = STATE_IDLE;
	private int channel, maxLength, currentPosition;
	private boolean loopingEnabled;
	private Mix currentMix;
	private List<MixTrack> tracks;
    private Pair<Integer, String> localMixFile;

    /**
     * Registered on each decode stream by loadMix. When looping, it seeks back to 0 and playback
     * continues; otherwise the state becomes ENDED, which blocks play and pause until a new
     * loadMix.
     */
    private BASS.SYNCPROC endSync = new BASS.SYNCPROC() {
		@Override
		public void SYNCPROC(int handle, int channel, int data, Object user) {
			if (isLoopingEnabled()) {
				restart();
			} else {
				playerState = STATE_ENDED;
			}
		}
	};

    /**
     * Private constructor; instance() builds it lazily through the holder class on first call.
     */
    private RMRPlayer() {
        prepare();
    }

    final private static class RMRPlayerHolder {
        final static RMRPlayer INSTANCE = new RMRPlayer();
    }

    final protected static RMRPlayer instance() {
        return RMRPlayerHolder.INSTANCE;
    }

    /**
     * Preps the media player for playback
     */
	private void prepare() {
		playerState = STATE_IDLE;
		// Only a successful BASS_Init reaches PREPARED. On failure the config calls are skipped
		// and the state stays IDLE.
		if (BASS.BASS_Init(-1, 44100, 0)) {
			playerState = STATE_PREPARED;
		}

        if (playerState != STATE_PREPARED) return;


        BASS.BASS_SetConfig(21, 1);
        BASS.BASS_SetConfig(15, 0);
	}

    /**
     * Gets the status of the player
     * @return			true should it be playing, false otherwise
     */
    protected boolean isPlaying() {
        return playerState == STATE_PLAYING;
    }

    /**
     * Sets the net volume
     */
    protected void setVolume(float volume) {
        BASS.BASS_SetVolume(volume);
    }

    /**
     * Gets the net volume
     */
    protected float getVolume() {
        return BASS.BASS_GetVolume();
    }

	@Override
	public boolean play() {
        // loadMix holds BUFFERING only while it runs, ending in PREPARED or IDLE.
        if ((playerState == STATE_BUFFERING) || (playerState == STATE_ENDED)) {
            return false;

        }
        if (playerState != STATE_IDLE) {
            // Any loaded state resumes the tempo channel from its current position.
            BASS.BASS_ChannelPlay(channel, false);
            playerState = STATE_PLAYING;
        } else if (currentMix != null && !currentMix.getAacFile().equals("")) {
            return loadMix(currentMix);
        }

        // This is reached with IDLE and either no mix or an empty AAC path, in which case it
        // returns true without playing.
        return currentMix != null;
	}

	@Override
	public boolean pause() {
		// The channel is paused before the state check, so BUFFERING and ENDED also pause it while
		// returning false.
		BASS.BASS_ChannelPause(channel);
        if ((playerState == STATE_BUFFERING) || (playerState == STATE_ENDED)) {
            return false;
        }
        // Only PLAYING becomes PAUSED; PREPARED keeps its state.
        if (isPlaying()) {
            playerState = STATE_PAUSED;
		}
        return currentMix != null;
	}

	@Override
	public void stop() {
		// This frees the whole BASS output, not just the channel. With currentMix null and the
		// state ENDED, play() then returns false until loadMix runs.
		BASS.BASS_Free();
		BASS_FX.BASS_FX_BPM_Free(channel);
        playerState = STATE_ENDED;
        currentMix = null;
	}

	@Override
	public void restart() {
        if ((playerState != STATE_IDLE) && (playerState != STATE_BUFFERING)) {
            // Seeks to the byte offset of second 0.
            BASS.BASS_ChannelSetPosition(channel, BASS.BASS_ChannelSeconds2Bytes(channel, 0), 0);
        }
	}

	@Override
	public void seekTo(double position) {
        // Position is in seconds and must be below maxLength. For example, with maxLength 3600,
        // 3599.5 seeks and 3600 is ignored.
        if ((playerState != STATE_BUFFERING) && (playerState != STATE_IDLE) && (position < maxLength)) {
            BASS.BASS_ChannelSetPosition(channel, BASS.BASS_ChannelSeconds2Bytes(channel, position), 0);
        }
	}

	@Override
	public boolean skip() {
        if ((playerState == STATE_PLAYING) || (playerState == STATE_PAUSED)) {
		    // Jumps 150 seconds ahead, converting bytes to seconds and back. For example, 600 s
		    // becomes 750 s.
		    double pos = BASS.BASS_ChannelBytes2Seconds(channel, BASS.BASS_ChannelGetPosition(channel, BASS.BASS_POS_BYTE)) + 150;
		    BASS.BASS_ChannelSetPosition(channel, BASS.BASS_ChannelSeconds2Bytes(channel, pos), 0);
            return true;
        }
        return false;
	}

	@Override
	public void updateTempo(int bpm) {
        if (playerState != STATE_IDLE) {
            // The bpm value is passed unchanged as the BASS_FX tempo attribute.
            BASS.BASS_ChannelSetAttribute(channel, BASS_FX.BASS_FX_TEMPO_ATTRIB_TEMPO, bpm);
        }
	}

	@Override
	public void changeVolume(float volume) {
		// Same call as setVolume.
		BASS.BASS_SetVolume(volume);
	}

	/**
	 * Loads mix object into the media player
	 * @return			Whether or not the mix was successfully loaded
	 */
    protected boolean loadMix(Mix mix) {
		if (mix == null) {
			return false;
		}
        // currentMix is stored before any failure, so a failed load still leaves it current, and
        // play() from IDLE retries it.
        currentMix = mix;

        tracks = mix.getTrackListing();

		if (this.isPlaying()) {
			pause();
            maxLength = mix.getTechnicalLength();
            currentPosition = 0;
		}

		// Re-initialize the player if stopped or ended.
		if ((playerState == STATE_IDLE) || (playerState == STATE_ENDED)) {
			prepare();
		}

		// Free existing BPM/Streams.
		BASS_FX.BASS_FX_BPM_Free(channel);
		BASS.BASS_StreamFree(channel);

		playerState = STATE_BUFFERING;

        // The local path is used only when setAvailableMixFile registered this mix's id. If both
        // the AAC and the music loaders fail, the registration is cleared, channel stays 0 and the
        // load ends IDLE; a retry then streams from the URL.
        if (getLocalMixFile().first == mix.getId()) {
            channel = BASS_AAC.BASS_AAC_StreamCreateFile(getLocalMixFile().second, 0, 0, BASS.BASS_STREAM_DECODE);
            if (channel == 0) {
                if ((channel = BASS.BASS_MusicLoad(getLocalMixFile().second, 0, 0, 1075839488, 1)) == 0) {
                    localMixFile = null;
                }
            }
        } else {
            // Decode-only, so the audio plays through the tempo stream created below.
            channel = BASS_AAC.BASS_AAC_StreamCreateURL(Utils.serverUrl(mix.getAacFile()), 0, BASS.BASS_STREAM_DECODE, null, null);
        }

        // The end sync goes on the decode stream before it is wrapped.
        BASS.BASS_ChannelSetSync(channel, BASS.BASS_SYNC_END, 0, endSync, 0);
        int decodeChannel = channel;
        // From here on, channel is the tempo stream that every other method targets.
        channel = BASS_FX.BASS_FX_TempoCreate(decodeChannel, BASS_FX.BASS_FX_FREESOURCE);

		if (channel == 0) {
			BASS.BASS_StreamFree(decodeChannel);
			playerState = STATE_IDLE;
			return false;
		} else {
			playerState = STATE_PREPARED;
            maxLength = mix.getTechnicalLength();
            currentPosition = 0;
			return true;
		}
	}

	/**
	 * Gets the length of the player's current mix
	 */
	protected int getLength() {
        // Refreshes maxLength; currentMix must be non-null.
        maxLength = currentMix.getTechnicalLength();
		return maxLength;
	}

	/**
	 * Gets the current mix object as recorded by the player
	 */
	protected Mix getCurrentMix() {
		return currentMix;
	}

	/**
	 * Gets the current state of the player
	 */
	protected int getCurrentState() {
		return playerState;
	}

	/**
	 * Gets the current position of the player
	 * @return int position in seconds
	 */
	protected int getCurrentPosition() {
        // The cached value is what getCurrentTrack compares against, so the track reflects the
        // last call here, or 0 right after loadMix.
        currentPosition = (int) BASS.BASS_ChannelBytes2Seconds(channel, BASS.BASS_ChannelGetPosition(channel, BASS.BASS_POS_BYTE));
		return currentPosition;
	}

	/**
	 * Gets the current buffer percentage of the player
	 */
	protected int getBufferProgress() {

        // A registered local file reports 100 without querying BASS.
        if (getLocalMixFile().first == getCurrentMix().getId()) {
            return 100;
        }

        // Buffered bytes as a percentage of file length. For example, 3,000,000 of 12,000,000
        // gives 25.
        return (int)((100*BASS.BASS_StreamGetFilePosition(channel, BASS.BASS_FILEPOS_BUFFER))/BASS.BASS_StreamGetFilePosition(channel, BASS.BASS_FILEPOS_END));
	}

    protected MixTrack getCurrentTrack() {
        if ((tracks == null) || tracks.isEmpty()) {
            return null;
        }

        MixTrack musicTrack = null;
        try {
            int index;
            // Scans backward for the last track whose start is at or before the position. For
            // example, with starts 0, 180 and 400 and position 250, the index is 1. A position
            // before the first start leaves -1, and the method returns null.
            for (index = tracks.size() - 1; index > -1; index--) {
                if (this.currentPosition >= tracks.get(index).getTrackStart()) {
                    break;
                }
            }
            if ((index > tracks.size() - 1) || (index <= -1)) {
                return null;
            }
            musicTrack = tracks.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return musicTrack;
    }

    protected Pair<Integer, String> getLocalMixFile() {
        // When nothing is registered, the default pair has id 0 and an empty path.
        return localMixFile != null ? localMixFile : new Pair<Integer, String>(0, "");
    }

    protected void setAvailableMixFile(Mix mix, String filePath) {
        // Must be called before loadMix of the same mix for the file to be used.
        localMixFile = new Pair<Integer, String>(mix.getId(), filePath);
    }

    protected void setCurrentState(int currentState) {
        // This changes only the recorded state and never touches the BASS channel.
        this.playerState = currentState;
    }

    protected void setLoopingEnabled(boolean enabled) {
        loopingEnabled = enabled;
    }

    protected boolean isLoopingEnabled() {
        return loopingEnabled;
    }
}
