/*
 * Holds references to the music screen's views: layouts, the album and blurred background images,
 * playback controls, loading spinners, the options list and the mix tab bar. Each field carries
 * its view id in @BindView. MusicLayoutItems_ViewBinding fills every field from a root view and
 * nulls them again on unbind, so the fields can only be used between those two calls.
 */
package com.c25k.reboot.music.localMusic;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.c25k.reboot.R;
import com.c25k.reboot.view.CustomImageViewWithBadge;

/**
 * Fields are package-private so the binding class in the same package can assign them directly.
 */
public class MusicLayoutItems {

    @BindView(R.id.fullScreenHelper)
    ConstraintLayout fullScreenHelper;

    @BindView(R.id.musicList)
    ConstraintLayout musicList;

    @BindView(R.id.layoutSongDetails)
    ConstraintLayout layoutSongDetails;

    /**
     * Bound to id imgViewSongAlbum, so the field name and the id differ.
     */
    @BindView(R.id.imgViewSongAlbum)
    ImageView imgViewAlbum;

    @BindView(R.id.imgViewBlurredBackground)
    ImageView imgViewBlurredBackground;

    @BindView(R.id.layoutMusicList)
    ConstraintLayout layoutMusicList;

    @BindView(R.id.musicRoot)
    ConstraintLayout musicRoot;

    @BindView(R.id.recyclerViewMusicPlayingOptionsList)
    RecyclerView recyclerViewMusicPlayingOptionsList;

    @BindView(R.id.imgBtnPlayPauseMusic)
    ImageButton imgBtnPlayPauseMusic;

    @BindView(R.id.imgViewNextMusic)
    ImageView imgViewNextMusic;

    @BindView(R.id.imgViewPreviousMusic)
    ImageView imgViewPreviousMusic;

    @BindView(R.id.txtViewSongDetails)
    TextView txtViewSongDetails;

    @BindView(R.id.txtViewChooseGenres)
    TextView txtViewChooseGenres;

    @BindView(R.id.imgViewZenMusic)
    CustomImageViewWithBadge imgViewZenMusic;

    @BindView(R.id.imgViewPlaylist)
    CustomImageViewWithBadge imgViewPlaylist;

    @BindView(R.id.btnCancelMusic)
    Button btnCancelMusic;

    @BindView(R.id.progressBarLoadingZenMusic)
    ProgressBar progressBarLoadingZenMusic;

    @BindView(R.id.progressBarLoadingMusic)
    ProgressBar progressBarLoadingMusic;
    @BindView(R.id.constraintPlaylist)
    ConstraintLayout constraintPlaylist;

    /**
     * Bound to id tabLayoutZenPowerMusic, although the field name ends in Mixes.
     */
    @BindView(R.id.tabLayoutZenPowerMusic)
    TabLayout tabLayoutZenPowerMixes;

    @BindView(R.id.txtPlaylistOptions)
    TextView txtPlaylistOptions;

    /**
     * Declared as a plain View, so its binding looks it up without a type cast.
     */
    @BindView(R.id.viewTopMarginHelper)
    View viewTopMarginHelper;
}
