package com.quamevio.sdk.models;

/**
 * What a PlaybackListener is told on each player change: the state (RMRPlayer.STATE_*), the mix,
 * the position and length in seconds, and the track playing at that position (null before the
 * first track).
 */
public class RMRPlayerInfo {
    private final int state;
    private final Mix mix;
    private final int position;
    private final int length;
    private final MixTrack currentTrack;

    public RMRPlayerInfo(int state, Mix mix, int position, int length, MixTrack currentTrack) {
        this.state = state;
        this.mix = mix;
        this.position = position;
        this.length = length;
        this.currentTrack = currentTrack;
    }

    public int getState() {
        return state;
    }

    public Mix getMix() {
        return mix;
    }

    public int getPosition() {
        return position;
    }

    public int getLength() {
        return length;
    }

    public MixTrack getCurrentTrack() {
        return currentTrack;
    }
}
