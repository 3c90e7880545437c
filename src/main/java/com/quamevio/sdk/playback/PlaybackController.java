package com.quamevio.sdk.playback;

import android.content.Context;

import com.quamevio.sdk.models.Mix;
import com.quamevio.sdk.models.MixTrack;
import com.quamevio.sdk.models.RMRPlayerInfo;
import com.quamevio.sdk.utils.RockerUtils;

import java.io.File;
import java.util.List;

/**
 * Public face of the package's RMRPlayer singleton for Rocker: loads mixes (from the downloaded
 * file when there is one), drives play/pause/stop/skip and the volume, and reports each change to
 * the PlaybackListener, if one is set.
 */
public class PlaybackController {
    private final Context context;
    private final RMRPlayer player = RMRPlayer.instance();
    private PlaybackListener playbackListener;

    public PlaybackController(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public boolean loadMix(Mix mix) {
        if (mix == null) {
            return false;
        }
        File file = RockerUtils.getMixFile(context, mix);
        if (file != null) {
            player.setAvailableMixFile(mix, file.getPath());
        }
        boolean loaded = player.loadMix(mix);
        if (loaded && playbackListener != null) {
            playbackListener.buildNotification(mix);
        }
        notifyStateChanged();
        return loaded;
    }

    public boolean play() {
        boolean result = player.play();
        notifyStateChanged();
        return result;
    }

    public boolean pause() {
        boolean result = player.pause();
        notifyStateChanged();
        return result;
    }

    public void stop() {
        player.stop();
        notifyStateChanged();
    }

    /**
     * Jumps to the start of the next track of the mix. Without a next track (or without a track
     * list) the player's own skip applies.
     */
    public boolean skip() {
        if (player.getCurrentState() == RMRPlayer.STATE_PLAYING || player.getCurrentState() == RMRPlayer.STATE_PAUSED) {
            int position = player.getCurrentPosition();
            List<MixTrack> tracks = player.getCurrentMix() != null ? player.getCurrentMix().getTrackListing() : null;
            if (tracks != null) {
                for (MixTrack track : tracks) {
                    if (track.getTrackStart() > position) {
                        player.seekTo(track.getTrackStart());
                        notifyStateChanged();
                        return true;
                    }
                }
            }
        }
        boolean result = player.skip();
        notifyStateChanged();
        return result;
    }

    /**
     * @param volume 0 (silent) to 1 (full)
     */
    public void changeVolume(float volume) {
        player.changeVolume(Math.max(0f, Math.min(1f, volume)));
    }

    private void notifyStateChanged() {
        if (playbackListener != null) {
            Mix mix = player.getCurrentMix();
            int position = mix != null ? player.getCurrentPosition() : 0;
            playbackListener.onPlayerStateChanged(new RMRPlayerInfo(player.getCurrentState(), mix, position,
                    mix != null ? player.getLength() : 0, mix != null ? player.getCurrentTrack() : null));
            if (mix != null) {
                playbackListener.updateNotification(mix);
            }
        }
    }
}
