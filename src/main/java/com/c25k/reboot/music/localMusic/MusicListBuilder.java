package com.c25k.reboot.music.localMusic;

import android.app.Activity;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.utils.Utils;
import com.quamevio.sdk.models.Mix;

import java.util.ArrayList;

import static com.c25k.reboot.utils.SharedPreferencesUtils.SHARED_PREF_KEY_ZEN_MUSIC_SUBSCRIPTION_ACTIVATED;

public class MusicListBuilder {

    /**
     * Row types: 0 shuffle (switchable, always first), 1 none, 2 popup, 3 all music, 4 device
     * playlist. zenMixItems keep their own types and come last. When both checks below pass, two
     * type-2 popup rows are added. Null popups, playlists or mixes are skipped.
     */
    public static ArrayList<MusicPlayingOptionItem> buildMusicPlayingOptions(MusicPopup zenSubscriptionMusicPopup, MusicPopup zenProVersionMusicPopup, ArrayList<PlayList> devicePlaylistSongs, ArrayList<MusicPlayingOptionItem> zenMixItems, ArrayList<Song> allMusic) {

        ArrayList<MusicPlayingOptionItem> musicPlayingOptions = new ArrayList<>();
        musicPlayingOptions.add(new MusicPlayingOptionItem(MusicServiceUtils.MusicPlayingType.SHUFFLE, RunningApp.getApp().getString(R.string.text_shuffle), true));
        musicPlayingOptions.add(new MusicPlayingOptionItem(MusicServiceUtils.MusicPlayingType.NONE, RunningApp.getApp().getString(R.string.text_none)));
        //Add Zen Power music
        //if Zen Music Subscription is not activated, add the subscription music popup to the list
        if (zenSubscriptionMusicPopup != null && !SharedPreferencesUtils.getInstance().get(SHARED_PREF_KEY_ZEN_MUSIC_SUBSCRIPTION_ACTIVATED, false)) {
            musicPlayingOptions.add(new MusicPlayingOptionItem(MusicServiceUtils.MusicPlayingType.MUSIC_POPUP, zenSubscriptionMusicPopup));
        }

        //if Pro version of app is not activated then add music popup
        if (zenProVersionMusicPopup != null && !Utils.isProVersionOfTheApp()) {
            musicPlayingOptions.add(new MusicPlayingOptionItem(MusicServiceUtils.MusicPlayingType.MUSIC_POPUP, zenProVersionMusicPopup));
        }

        //Add All Music option in the list

        musicPlayingOptions.add(new MusicPlayingOptionItem(MusicServiceUtils.MusicPlayingType.ALL, RunningApp.getApp().getString(R.string.text_all_music), allMusic));


        //Add PlayList Songs
        if (devicePlaylistSongs != null) {
            for (PlayList playList : devicePlaylistSongs) {
                musicPlayingOptions.add(new MusicPlayingOptionItem(MusicServiceUtils.MusicPlayingType.ALBUM, playList.getName(), playList.getSongs()));
            }
        }

        //Add Zen Mixes
        if (zenMixItems != null && zenMixItems.size() > 0) {
            musicPlayingOptions.addAll(zenMixItems);
        }
        return musicPlayingOptions;
    }

    /**
     * Adds the mix to the saved favorites, creating the list when none is stored. Duplicates are
     * skipped through contains, so this depends on Mix.equals.
     */
    public static void addNewFavoriteToZenMixes(Activity activity, Mix favoriteMix) {
          ArrayList<Mix> zenMixes = SharedPreferencesUtils.getInstance().getZenMusicFavoriteMixes(activity);
        if (zenMixes == null) {
            zenMixes = new ArrayList<>();
        }
        if (!zenMixes.contains(favoriteMix)) {
            zenMixes.add(favoriteMix);
        }
        SharedPreferencesUtils.getInstance().saveZenMusicFavoriteMixes(activity, zenMixes);
    }

    /**
     * When nothing is stored, null is saved back and returned, so callers must handle null.
     */
    public static ArrayList<Mix> removeFavoriteFromZenMixes(Activity activity,Mix favoriteMix){

        ArrayList<Mix> zenMixes = SharedPreferencesUtils.getInstance().getZenMusicFavoriteMixes(activity);
        if (zenMixes != null) {
            zenMixes.remove(favoriteMix);
        }
        SharedPreferencesUtils.getInstance().saveZenMusicFavoriteMixes(activity, zenMixes);
        return zenMixes;
    }
}
