/*
 * Points the shared music options list at one of two adapters and makes the mixes tab strip and
 * the playlist options label visible. Both methods run the same four steps and differ only in the
 * adapter passed in, so whichever one is called last decides what the list shows.
 */
package com.c25k.reboot.music.localMusic;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.c25k.reboot.RunningApp;
import com.c25k.reboot.music.zenPowerMusic.ZenPowerMusicPlayingAdapter;

public class UpdateMusicLayout {

    public static void setupLayoutOnZenPowerMusicSelected(MusicLayoutItems musicLayoutItems, ZenPowerMusicPlayingAdapter zenMusicPlayingAdapter) {
        // A new vertical, non-reversed LinearLayoutManager is installed on every call rather than
        // reused.
        musicLayoutItems.recyclerViewMusicPlayingOptionsList.setLayoutManager(new LinearLayoutManager(RunningApp.getApp(), LinearLayoutManager.VERTICAL, false));
        musicLayoutItems.recyclerViewMusicPlayingOptionsList.setAdapter(zenMusicPlayingAdapter);
        musicLayoutItems.tabLayoutZenPowerMixes.setVisibility(View.VISIBLE);
        musicLayoutItems.txtPlaylistOptions.setVisibility(View.VISIBLE);
    }

    public static void setupLocalMusicDataLayout(MusicLayoutItems musicLayoutItems, MusicPlayingOptionAdapter musicPlayingOptionAdapter) {
        musicLayoutItems.recyclerViewMusicPlayingOptionsList.setLayoutManager(new LinearLayoutManager(RunningApp.getApp(), LinearLayoutManager.VERTICAL, false));
        musicLayoutItems.recyclerViewMusicPlayingOptionsList.setAdapter(musicPlayingOptionAdapter);
        musicLayoutItems.tabLayoutZenPowerMixes.setVisibility(View.VISIBLE);
        musicLayoutItems.txtPlaylistOptions.setVisibility(View.VISIBLE);
    }

}
