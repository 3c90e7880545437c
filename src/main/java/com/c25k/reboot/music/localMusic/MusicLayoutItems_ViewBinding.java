/*
 * Wires a MusicLayoutItems instance to the views of an inflated layout and later releases them.
 * The constructor looks up each of the 22 ids under source and stores each result in the matching
 * field. unbind clears the stored target and nulls the same 22 fields. The calls must come in that
 * order, once each: a second unbind throws, and fields read after unbind are null. The @UiThread
 * and @CallSuper marks ask that construction run on the main thread and that overrides of unbind
 * call this one.
 */
package com.c25k.reboot.music.localMusic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;
import com.c25k.reboot.view.CustomImageViewWithBadge;

public class MusicLayoutItems_ViewBinding implements Unbinder {
    /**
     * The bound object, set by the constructor and cleared by unbind, which uses null here to
     * detect a repeated call.
     */
    private MusicLayoutItems target;

    @UiThread
    public MusicLayoutItems_ViewBinding(MusicLayoutItems target, View source) {
        // Stored before any lookup so that unbind can later reach the same object.
        this.target = target;

        // Each lookup throws IllegalStateException if source has no view with that id or if the
        // view is not of the given class. The quoted field name goes into the message to show
        // which binding failed, so a layout missing any of these ids fails here rather than later.
        target.fullScreenHelper = Utils.findRequiredViewAsType(source, R.id.fullScreenHelper, "field 'fullScreenHelper'", ConstraintLayout.class);
        target.musicList = Utils.findRequiredViewAsType(source, R.id.musicList, "field 'musicList'", ConstraintLayout.class);
        target.layoutSongDetails = Utils.findRequiredViewAsType(source, R.id.layoutSongDetails, "field 'layoutSongDetails'", ConstraintLayout.class);
        target.imgViewAlbum = Utils.findRequiredViewAsType(source, R.id.imgViewSongAlbum, "field 'imgViewAlbum'", ImageView.class);
        target.layoutMusicList = Utils.findRequiredViewAsType(source, R.id.layoutMusicList, "field 'layoutMusicList'", ConstraintLayout.class);
        target.musicRoot = Utils.findRequiredViewAsType(source, R.id.musicRoot, "field 'musicRoot'", ConstraintLayout.class);
        target.recyclerViewMusicPlayingOptionsList = Utils.findRequiredViewAsType(source, R.id.recyclerViewMusicPlayingOptionsList, "field 'recyclerViewMusicPlayingOptionsList'", RecyclerView.class);
        target.imgBtnPlayPauseMusic = Utils.findRequiredViewAsType(source, R.id.imgBtnPlayPauseMusic, "field 'imgBtnPlayPauseMusic'", ImageButton.class);
        target.imgViewNextMusic = Utils.findRequiredViewAsType(source, R.id.imgViewNextMusic, "field 'imgViewNextMusic'", ImageView.class);
        target.imgViewPreviousMusic = Utils.findRequiredViewAsType(source, R.id.imgViewPreviousMusic, "field 'imgViewPreviousMusic'", ImageView.class);
        target.txtViewSongDetails = Utils.findRequiredViewAsType(source, R.id.txtViewSongDetails, "field 'txtViewSongDetails'", TextView.class);
        target.txtViewChooseGenres = Utils.findRequiredViewAsType(source, R.id.txtViewChooseGenres, "field 'txtViewChooseGenres'", TextView.class);
        target.imgViewZenMusic = Utils.findRequiredViewAsType(source, R.id.imgViewZenMusic, "field 'imgViewZenMusic'", CustomImageViewWithBadge.class);
        target.imgViewPlaylist = Utils.findRequiredViewAsType(source, R.id.imgViewPlaylist, "field 'imgViewPlaylist'", CustomImageViewWithBadge.class);
        target.btnCancelMusic = Utils.findRequiredViewAsType(source, R.id.btnCancelMusic, "field 'btnCancelMusic'", Button.class);
        target.progressBarLoadingZenMusic = Utils.findRequiredViewAsType(source, R.id.progressBarLoadingZenMusic, "field 'progressBarLoadingZenMusic'", ProgressBar.class);
        target.progressBarLoadingMusic = Utils.findRequiredViewAsType(source, R.id.progressBarLoadingMusic, "field 'progressBarLoadingMusic'", ProgressBar.class);
        target.constraintPlaylist = Utils.findRequiredViewAsType(source, R.id.constraintPlaylist, "field 'constraintPlaylist'", ConstraintLayout.class);
        target.tabLayoutZenPowerMixes = Utils.findRequiredViewAsType(source, R.id.tabLayoutZenPowerMusic, "field 'tabLayoutZenPowerMixes'", TabLayout.class);
        target.txtPlaylistOptions = Utils.findRequiredViewAsType(source, R.id.txtPlaylistOptions, "field 'txtPlaylistOptions'", TextView.class);
        // The field is typed View, so no cast is needed and findRequiredView only checks that the
        // id exists.
        target.viewTopMarginHelper = Utils.findRequiredView(source, R.id.viewTopMarginHelper, "field 'viewTopMarginHelper'");
        // Bound last although it is declared second in MusicLayoutItems; each lookup is
        // independent of the others, so the order has no effect.
        target.imgViewBlurredBackground = Utils.findRequiredViewAsType(source, R.id.imgViewBlurredBackground, "field 'imgViewBlurredBackground'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so this.target can be cleared before the fields are nulled.
        MusicLayoutItems target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the holder's references to the views, so a MusicLayoutItems
        // that outlives its layout does not keep that layout in memory.
        target.fullScreenHelper = null;
        target.musicList = null;
        target.layoutSongDetails = null;
        target.imgViewAlbum = null;
        target.layoutMusicList = null;
        target.musicRoot = null;
        target.recyclerViewMusicPlayingOptionsList = null;
        target.imgBtnPlayPauseMusic = null;
        target.imgViewNextMusic = null;
        target.imgViewPreviousMusic = null;
        target.txtViewSongDetails = null;
        target.txtViewChooseGenres = null;
        target.imgViewZenMusic = null;
        target.imgViewPlaylist = null;
        target.btnCancelMusic = null;
        target.progressBarLoadingZenMusic = null;
        target.progressBarLoadingMusic = null;
        target.constraintPlaylist = null;
        target.tabLayoutZenPowerMixes = null;
        target.txtPlaylistOptions = null;
        target.viewTopMarginHelper = null;
        target.imgViewBlurredBackground = null;
    }
}
