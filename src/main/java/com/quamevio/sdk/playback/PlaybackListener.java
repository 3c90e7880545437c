/*
 * Callbacks that receive player-state changes and requests to build or update a mix notification.
 */
package com.quamevio.sdk.playback;

import com.quamevio.sdk.models.Mix;
import com.quamevio.sdk.models.RMRPlayerInfo;

public interface PlaybackListener {

    public void onPlayerStateChanged(RMRPlayerInfo playerInfo);

    public void buildNotification(Mix myMix);

    public void updateNotification(Mix myMix);
}
