/*
 * Drives one shared music panel that switches between songs on the device and streamed mixes, with
 * play, pause, next, previous and cancel buttons. init must run before any other method, since
 * every handler reads the views, activity and sizes it stores. It asks MusicServiceUtils for the
 * device songs and playlists through a callback, sets up a two-tab strip for mixes, and attaches
 * field-held listeners to the buttons. The playlist button builds the option list, whose item
 * listener sends song lists and messages to MusicServiceManager. The mix button loads the mixes
 * for the selected tab into an adapter, whose item listener hands a mix to ZenPowerMixPlayer. Two
 * shared fields, musicType and selectedMusicType, decide which player the buttons address and
 * whether they act at all; both players report the current track to musicUpdateManager, which
 * fills the same title text and art view.
 */
package com.c25k.reboot.music.localMusic;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.OnTabSelectedListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.lockScreen.LockScreenManager;
import com.c25k.reboot.music.localMusic.MusicServiceManager.MusicUpdateManager;
import com.c25k.reboot.music.zenPowerMusic.ZenPowerMixPlayer;
import com.c25k.reboot.music.zenPowerMusic.ZenPowerMusicPlayingAdapter;
import com.c25k.reboot.utils.ActivityNavigationManager;
import com.c25k.reboot.utils.BlurBuilder;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.view.CustomTabTextView;
import com.quamevio.sdk.models.Mix;
import com.quamevio.sdk.models.MixTrack;

import java.util.ArrayList;

/**
 * Kept as one instance, so its fields outlive any single panel; a later init call replaces the
 * activity, views and popups it holds.
 */
@SuppressWarnings({"ConstantConditions", "WeakerAccess"})
public class MusicLayout {
    // Tag passed to LogService for the play, pause and button log lines.
    private static final String TAG = "MusicLayout";
    // Created lazily by getInstance; the constructor is private, so this is the only way to obtain
    // the object.
    private static MusicLayout instance;

    // Used to inflate the tab views, read display metrics, blur the background, read stored mixes,
    // show the popup dialog and start the genres screen.
    private BaseActivity baseActivity;
    // Pixel width and height, read only in initDeviceWidthAndHeight at init, so a later change of
    // display size keeps the values from init; both feed every animation call.
    private int deviceWidth;
    private int deviceHeight;
    private ConstraintLayout root;
    private MusicLayoutItems musicLayoutItems;
    private LockScreenManager lockScreenManager;
    // Which player play, pause, next and stop reach: LOCAL_MUSIC or ZEN_POWER_MUSIC, and null
    // until a local option or a mix is first chosen. It is never set to NONE.
    private MusicType musicType;
    // Starts as NONE in init and returns to NONE through the stop option; while it is NONE or
    // null, the play, next and previous buttons do nothing.
    private MusicType selectedMusicType;
    // Mirrors the play button's selected state; both change only through setupPlayButton, and the
    // toggle uses this value to choose pause or play.
    private boolean isMusicStarted;
    // Both adapters stay null until their list is first built and are replaced by a new object
    // each time it is rebuilt, so every use checks for null.
    private MusicPlayingOptionAdapter localMusicAdapter;
    private ZenPowerMusicPlayingAdapter zenPowerMusicAdapter;
    private ZenPowerMusicPopupDialogManager.MusicDialogListener musicDialogListener;
    // The list last handed to MusicServiceManager; it is always a copy, because the stop option
    // clears it in place.
    private ArrayList<Song> currentSelectedSongsList;
    // Never null once the device-list callback has run, because a null input is replaced by an
    // empty list.
    private ArrayList<MusicPlayingOptionItem> googlePlayMusicList;
    private ArrayList<Song> allSongsList;
    // The mixes for the tab in view: recent mixes for position 0 and favorites otherwise, reloaded
    // from SharedPreferencesUtils on tab changes.
    private ArrayList<Mix> zenPowerMixesList;
    private ArrayList<PlayList> playLists;
    // Both popups are passed only to MusicListBuilder when the local option list is built.
    private MusicPopup musicPopupRMRMusic;
    private MusicPopup musicPopupAudioBook;

    private MusicLayout() {
    }

    // Returns the same object on every call, creating it on the first one.
    public static MusicLayout getInstance() {
        if (instance == null) {
            instance = new MusicLayout();
        }
        return instance;
    }

    // Fields are stored before the setup calls because each of them reads the views or the
    // activity. selectedMusicType is set to NONE so the buttons ignore clicks until something is
    // chosen, and the mix player gets the same musicUpdateManager that the music service gets
    // later, so either source updates the one details line.
    public void init(final BaseActivity baseActivity, final LockScreenManager lockScreenManager, ConstraintLayout root,
                     MusicLayoutItems musicLayoutItems, MusicPopup musicPopupRMRMusic, MusicPopup musicPopupAudioBook,
                     ZenPowerMusicPopupDialogManager.MusicDialogListener musicDialogListener) {
        this.baseActivity = baseActivity;
        this.musicPopupRMRMusic = musicPopupRMRMusic;
        this.musicPopupAudioBook = musicPopupAudioBook;
        this.musicDialogListener = musicDialogListener;
        this.lockScreenManager = lockScreenManager;
        this.musicLayoutItems = musicLayoutItems;
        this.root = root;
        BlurBuilder.blurImage(baseActivity, musicLayoutItems.imgViewBlurredBackground);
        initDeviceWidthAndHeight();
        selectedMusicType = MusicType.NONE;
        setupZenPowerTabLayout();
        setupSongsList();
        setupClickListeners();
        ZenPowerMixPlayer.getInstance().init(musicUpdateManager, musicLayoutItems.progressBarLoadingZenMusic);
    }

    // Reads the default display's metrics through the activity's window manager.
    private void initDeviceWidthAndHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        baseActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        deviceWidth = metrics.widthPixels;
        deviceHeight = metrics.heightPixels;
    }

    // The callback fills allSongsList and playLists, which stay null until it runs;
    // setupLocalMusicData skips binding the music service while allSongsList is still null.
    private void setupSongsList() {
        MusicServiceUtils.getDeviceMusicLists(new MusicServiceUtils.DevicePlayListsListener() {
            @Override
            public void onPlayListsPrepared(ArrayList<Song> allSongsList, ArrayList<PlayList> playLists, ArrayList<MusicPlayingOptionItem> googlePlayMusicList) {
                MusicLayout.this.playLists = playLists;
                MusicLayout.this.allSongsList = allSongsList;
                // A fresh list is made every time, so a null googlePlayMusicList arrives as an
                // empty list.
                MusicLayout.this.googlePlayMusicList = new ArrayList<>();
                if (googlePlayMusicList != null) {
                    MusicLayout.this.googlePlayMusicList.addAll(googlePlayMusicList);
                }
            }
        });
    }

    // Adds two tabs from the same layout, recent at position 0 and favorites at position 1;
    // setCurrentZenPowerMusicList, setupZenPowerMusicData and onMixRemoved all rely on these
    // positions.
    private void setupZenPowerTabLayout() {
        CustomTabTextView tabTextViewRecent = (CustomTabTextView) LayoutInflater.from(baseActivity).inflate(R.layout.item_zen_power_music_tab, null);
        tabTextViewRecent.setText(RunningApp.getApp().getString(R.string.text_recent));
        CustomTabTextView tabTextViewFavorites = (CustomTabTextView) LayoutInflater.from(baseActivity).inflate(R.layout.item_zen_power_music_tab, null);
        tabTextViewFavorites.setText(RunningApp.getApp().getString(R.string.text_favorites));
        TabLayout.Tab tabRecent = musicLayoutItems.tabLayoutZenPowerMixes.newTab().setCustomView(tabTextViewRecent);
        TabLayout.Tab tabFavorites = musicLayoutItems.tabLayoutZenPowerMixes.newTab().setCustomView(tabTextViewFavorites);
        musicLayoutItems.tabLayoutZenPowerMixes.addTab(tabRecent);
        musicLayoutItems.tabLayoutZenPowerMixes.addTab(tabFavorites);
        // The listener is attached after both tabs are added, so TabLayout's selection of the
        // first tab added does not load a mix list during init.
        musicLayoutItems.tabLayoutZenPowerMixes.addOnTabSelectedListener(zenPowerMixesTabSelectedListener);
    }


    // Runs the expand animation with its final argument true, passing on whether the mix item
    // should be unselected.
    private void changeListAnimation(boolean unselectZenPowerItem) {
        MusicLayoutAnimationManager.expandViewAnimation(musicLayoutItems, lockScreenManager, deviceWidth, deviceHeight, unselectZenPowerItem, true);
    }

    // Uses the root's visibility as the open or closed state: a visible root is hidden, anything
    // else is shown.
    public void showHideDialog() {
        if (root.getVisibility() == View.VISIBLE) {
            MusicLayoutAnimationManager.hideDialog(root, lockScreenManager, musicLayoutItems, deviceWidth);
        } else {
            showDialog();
        }
    }

    // The skin is applied again on every show, so colors changed since the last show appear before
    // the open animation.
    public void showDialog() {
        setupViewSkin(musicLayoutItems, root);
        MusicLayoutAnimationManager.showDialog(musicLayoutItems, root, deviceWidth);
    }

    // Sets the button to playing first; a musicType with no case, such as NONE, changes only the
    // button.
    private void playMusic() {
        setupPlayButton(true);
        switch (musicType) {
            case LOCAL_MUSIC:
                LogService.log(TAG, "playMusic");
                MusicServiceManager.getInstance().sendMusicMessage(MusicServiceUtils.MusicMsg.START_MUSIC);
                break;
            case ZEN_POWER_MUSIC:
                ZenPowerMixPlayer.getInstance().playMix();
                break;
        }
    }

    // Mirrors playMusic: the button goes to paused first, then the player named by musicType is
    // told to pause.
    private void pauseMusic() {
        setupPlayButton(false);
        switch (musicType) {
            case LOCAL_MUSIC:
                LogService.log(TAG, "pauseMusic");
                MusicServiceManager.getInstance().sendMusicMessage(MusicServiceUtils.MusicMsg.PAUSE_MUSIC);
                break;
            case ZEN_POWER_MUSIC:
                ZenPowerMixPlayer.getInstance().pauseMix();
                break;
        }
    }

    // The one place that sets both the button state and isMusicStarted, which keeps the two in
    // step.
    private void setupPlayButton(boolean isMusicStarted) {
        musicLayoutItems.imgBtnPlayPauseMusic.setSelected(isMusicStarted);
        this.isMusicStarted = isMusicStarted;
    }

    // Leaves the button as it is; the next-button listener sets it to playing before calling this.
    private void nextMusic() {
        switch (musicType) {
            case LOCAL_MUSIC:
                MusicServiceManager.getInstance().sendMusicMessage(MusicServiceUtils.MusicMsg.NEXT_MUSIC);
                break;
            case ZEN_POWER_MUSIC:
                ZenPowerMixPlayer.getInstance().nextMix();
                break;
        }
    }

    // Every value other than ZEN_POWER_MUSIC, including null, sends STOP_MUSIC to the music
    // service.
    private void stopMusic() {
        if (musicType == MusicType.ZEN_POWER_MUSIC) {
            ZenPowerMixPlayer.getInstance().stopMix();
        } else {
            MusicServiceManager.getInstance().sendMusicMessage(MusicServiceUtils.MusicMsg.STOP_MUSIC);
        }
    }

    // The parameters shadow the fields of the same names, so the colors go to whatever views are
    // passed in. Backgrounds use the skin's background or toolbar color, icons and text the skin's
    // text color; both adapters are notified afterwards so their rows are bound again.
    public void setupViewSkin(MusicLayoutItems musicLayoutItems, ConstraintLayout root) {
        root.setBackgroundColor(Color.TRANSPARENT);
        musicLayoutItems.musicRoot.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
        musicLayoutItems.musicList.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
        musicLayoutItems.fullScreenHelper.setBackgroundColor(Color.TRANSPARENT);
        musicLayoutItems.imgBtnPlayPauseMusic.setColorFilter(RunningApp.getApp().getSkinData().getTextColor());
        musicLayoutItems.imgViewNextMusic.setColorFilter(RunningApp.getApp().getSkinData().getTextColor());
        musicLayoutItems.imgViewPreviousMusic.setColorFilter(RunningApp.getApp().getSkinData().getTextColor());
        musicLayoutItems.txtViewSongDetails.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
        musicLayoutItems.layoutSongDetails.setBackgroundColor(RunningApp.getApp().getSkinData().getToolbarColor());
        musicLayoutItems.btnCancelMusic.setBackgroundColor(RunningApp.getApp().getSkinData().getToolbarColor());
        musicLayoutItems.recyclerViewMusicPlayingOptionsList.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
        musicLayoutItems.imgViewBlurredBackground.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
        musicLayoutItems.tabLayoutZenPowerMixes.setBackgroundColor(RunningApp.getApp().getSkinData().getToolbarColor());
        BlurBuilder.blurImage(baseActivity, musicLayoutItems.imgViewBlurredBackground);
        if (localMusicAdapter != null) {
            localMusicAdapter.notifyDataSetChanged();
        }
        if (zenPowerMusicAdapter != null) {
            zenPowerMusicAdapter.notifyDataSetChanged();
        }
    }

    // The listener fields are set by their initializers when the instance is constructed, which is
    // before init, so none of them is null here.
    private void setupClickListeners() {
        musicLayoutItems.imgBtnPlayPauseMusic.setOnClickListener(playPauseMusicClickListener);
        musicLayoutItems.imgViewNextMusic.setOnClickListener(nextMusicClickListener);
        musicLayoutItems.imgViewPreviousMusic.setOnClickListener(previousMusicClickListener);
        musicLayoutItems.btnCancelMusic.setOnClickListener(cancelMusicClickListener);
        musicLayoutItems.imgViewPlaylist.setOnClickListener(showPlaylistClickListener);
        musicLayoutItems.imgViewZenMusic.setOnClickListener(showZenMusicClickListener);
        musicLayoutItems.txtViewChooseGenres.setOnClickListener(chooseZenMusicGenres);
    }

    // Toggles between pause and play using isMusicStarted, and ignores the click while nothing has
    // been chosen.
    private OnClickListener playPauseMusicClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            LogService.log(TAG, "playPauseMusicClickListener  Selected Music type " + selectedMusicType + "  " + isMusicStarted);

            if (selectedMusicType == null || selectedMusicType == MusicType.NONE) {
                return;
            }
            if (isMusicStarted) {
                pauseMusic();
            } else {
                playMusic();
            }
        }
    };

    // Sets the button to playing even if playback was paused, then skips on the player named by
    // musicType.
    private OnClickListener nextMusicClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedMusicType == null || selectedMusicType == MusicType.NONE) {
                return;
            }
            setupPlayButton(true);
            nextMusic();
        }
    };

    // Only local music has a previous step; with a mix playing the click changes nothing.
    private OnClickListener previousMusicClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedMusicType == null || selectedMusicType == MusicType.NONE) {
                return;
            }
            if (musicType == MusicType.LOCAL_MUSIC) {
                setupPlayButton(true);
                MusicServiceManager.getInstance().sendMusicMessage(MusicServiceUtils.MusicMsg.PREVIOUS_MUSIC);
            }
        }
    };

    // Only hides the panel; no stop message is sent, so playback continues.
    private OnClickListener cancelMusicClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            MusicLayoutAnimationManager.hideDialog(root, lockScreenManager, musicLayoutItems, deviceWidth);
        }
    };

    // A selected playlist button collapses the list. Otherwise the list expands, the playlist
    // button is selected and the mix button unselected, and the option list is built again through
    // setupLocalMusicData on every open.
    private OnClickListener showPlaylistClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (musicLayoutItems.imgViewPlaylist.isSelected()) {
                musicLayoutItems.imgViewPlaylist.setSelected(false);
                MusicLayoutAnimationManager.collapseViewAnimation(musicLayoutItems, lockScreenManager, deviceWidth);
            } else {
                MusicLayoutAnimationManager.expandViewAnimation(musicLayoutItems, lockScreenManager, deviceWidth, deviceHeight, false, true);
                musicLayoutItems.imgViewPlaylist.setSelected(true);
                selectPlaylistItems(true);
                setupLocalMusicData();

            }
        }
    };


    // Called back by the music service for songs and by the mix player for mix tracks; both write
    // the same details text and album image.
    private MusicUpdateManager musicUpdateManager = new MusicUpdateManager() {
        @Override
        public void onMusicChanged(Song playingSong) {
            // A null song leaves the previous text and art in place.
            if (playingSong != null) {
                musicLayoutItems.txtViewSongDetails.setText(RunningApp.getApp().getString(R.string.text_current_music_details, playingSong.getArtist(), playingSong.getTitle()));
                Glide.with(RunningApp.getApp()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_music_item_placeholder)).load(playingSong.getAlbum()).into(musicLayoutItems.imgViewAlbum);
            }
        }

        @Override
        public void onMusicChanged(Mix playingZenPowerMix, MixTrack mixTrack) {
            // Empty artist and title keep both format arguments filled when no track is known yet,
            // so the text still shows the format with blanks.
            String songTitle = "";
            String songArtist = "";
            if (mixTrack != null) {
                songArtist = mixTrack.getTrackArtist();
                songTitle = mixTrack.getTrackTitle();
            }
            musicLayoutItems.txtViewSongDetails.setText(RunningApp.getApp().getString(R.string.text_current_music_details, songArtist, songTitle));
            Glide.with(RunningApp.getApp()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_music_item_placeholder)).load(playingZenPowerMix.getArt()).into(musicLayoutItems.imgViewAlbum);

        }
    };

    // The badge is cleared at the start in every branch. With a subscription stored, a selected
    // mix button collapses the list and an unselected one opens the mixes; without one, the
    // red-alert flag is cleared and the promo screen is shown.
    private OnClickListener showZenMusicClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            musicLayoutItems.imgViewZenMusic.setBadgeAlertText(null);
            if (SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_KEY_ZEN_MUSIC_SUBSCRIPTION_ACTIVATED, false) && musicLayoutItems.imgViewZenMusic.isSelected()) {
                musicLayoutItems.imgViewZenMusic.setSelected(false);
                MusicLayoutAnimationManager.collapseViewAnimation(musicLayoutItems, lockScreenManager, deviceWidth);
            } else if (SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_KEY_ZEN_MUSIC_SUBSCRIPTION_ACTIVATED, false)) {
                // A list height of 1 pixel or less counts as collapsed: the panel expands and tab
                // 0 is picked. A taller list is already open, so only the switch and tab
                // animations run.
                if (musicLayoutItems.musicList.getHeight() <= 1) {
                    musicType = MusicType.ZEN_POWER_MUSIC;
                    MusicLayoutAnimationManager.expandViewAnimation(musicLayoutItems, lockScreenManager, deviceWidth, deviceHeight, false, true);
                    // If tab 0 is already selected, select() reports a reselect, which the tab
                    // listener ignores; if tab 1 was selected, onTabSelected runs too. The steps
                    // below load the list either way.
                    TabLayout.Tab tab = musicLayoutItems.tabLayoutZenPowerMixes.getTabAt(0);
                    if (tab != null) {
                        tab.select();
                    }
                } else {
                    changeListAnimation(false);
                    MusicLayoutAnimationManager.startTabAnimation(musicLayoutItems, deviceWidth, deviceHeight);
                }
                musicLayoutItems.imgViewZenMusic.setSelected(true);
                selectPlaylistItems(false);

                // Loads the list for the selected tab, then gives it to any existing adapter and
                // to the player before the adapter is rebuilt.
                setCurrentZenPowerMusicList();

                if (zenPowerMusicAdapter != null) {
                    zenPowerMusicAdapter.updateList(zenPowerMixesList, musicLayoutItems.tabLayoutZenPowerMixes.getSelectedTabPosition());
                }

                ZenPowerMixPlayer.getInstance().updateList(zenPowerMixesList);
                if (zenPowerMixesList != null) {
                    setupZenPowerMusicData(zenPowerMixesList);
                }
            } else if (musicDialogListener != null) {
                SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_KEY_ZEN_MUSIC_RED_ALERT, false);
                musicLayoutItems.imgViewZenMusic.setBadgeAlertText(null);
                musicDialogListener.showPromoScreen();
            }
        }
    };

    private MusicPlayingOptionAdapter.OnItemClickListener onLocalMusicItemClickListener = new MusicPlayingOptionAdapter.OnItemClickListener() {
        @Override
        public void onItemSelected(MusicPlayingOptionItem item) {
            // musicType is set for every option type that starts or stops local music, including
            // the stop option, which sets selectedMusicType to NONE. The shuffle switch (0) and a
            // popup (2) leave a playing mix in charge of the controls.
            if (musicType == null || (item.getType() != MusicServiceUtils.MusicPlayingType.SHUFFLE && item.getType() != MusicServiceUtils.MusicPlayingType.MUSIC_POPUP)) {
                musicType = MusicType.LOCAL_MUSIC;
            }
            // The details row is shown and the panel expanded before the switch; the shuffle,
            // popup and stop cases may hide the row again.
            musicLayoutItems.layoutSongDetails.setVisibility(View.VISIBLE);
            MusicLayoutAnimationManager.setMusicRootHeight(musicLayoutItems);
            MusicLayoutAnimationManager.expandViewAnimation(musicLayoutItems, lockScreenManager, deviceWidth, deviceHeight, false, false);
            switch (item.getType()) {
                // Stores the switch state and hands the current list again with false, as the stop
                // option does, while the list options pass true. If no song is playing afterwards,
                // the details row is hidden and the button shows paused.
                case MusicServiceUtils.MusicPlayingType.SHUFFLE: {
                    selectedMusicType = MusicType.LOCAL_MUSIC;
                    SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHUFFLE_MUSIC, item.isChecked());
                    MusicServiceManager.getInstance().updateSongsList(currentSelectedSongsList, false);
                    if (MusicServiceManager.getInstance().getCurrentPlayingSong() == null) {
                        musicLayoutItems.layoutSongDetails.setVisibility(View.GONE);
                        MusicLayoutAnimationManager.setMusicRootHeight(musicLayoutItems);
                        setupPlayButton(false);
                    }
                }
                break;
                // The details row is hidden only when no song list was ever chosen; a popup item
                // marked "1" by getIsRmr opens the promo screen and any other item opens the popup
                // dialog.
                case MusicServiceUtils.MusicPlayingType.MUSIC_POPUP: {
                    if (currentSelectedSongsList == null) {
                        musicLayoutItems.layoutSongDetails.setVisibility(View.GONE);
                    }
                    selectedMusicType = MusicType.LOCAL_MUSIC;
                    if (item.getMusicPopup() != null && "1".equals(item.getMusicPopup().getIsRmr())) {
                        if (musicDialogListener != null) {
                            musicDialogListener.showPromoScreen();
                        }
                    } else {
                        ZenPowerMusicPopupDialogManager.showMusicPopupDialog(baseActivity, item.getMusicPopup());
                    }
                }
                break;
                // Stops the mix, resets the selection, clears the song list in place and hands the
                // empty list to the service before stopMusic; since musicType is LOCAL_MUSIC here,
                // stopMusic sends STOP_MUSIC.
                case MusicServiceUtils.MusicPlayingType.NONE: {
                    ZenPowerMixPlayer.getInstance().stopMix();
                    selectedMusicType = MusicType.NONE;
                    musicLayoutItems.layoutSongDetails.setVisibility(View.GONE);
                    MusicLayoutAnimationManager.setMusicRootHeight(musicLayoutItems);
                    setupPlayButton(false);
                    if (currentSelectedSongsList != null) {
                        currentSelectedSongsList.clear();
                        MusicServiceManager.getInstance().updateSongsList(currentSelectedSongsList, false);
                    }
                    musicLayoutItems.txtViewSongDetails.setText(null);
                    stopMusic();
                }
                break;
                // Copies allSongsList so that a later stop option, which clears
                // currentSelectedSongsList in place, leaves the full list intact. If the device
                // lists have not arrived yet, the button shows playing but no list is sent.
                case MusicServiceUtils.MusicPlayingType.ALL: {
                    ZenPowerMixPlayer.getInstance().stopMix();
                    selectedMusicType = MusicType.LOCAL_MUSIC;
                    setupPlayButton(true);
                    if (allSongsList != null) {
                        currentSelectedSongsList = new ArrayList<>(allSongsList);
                        MusicServiceManager.getInstance().updateSongsList(currentSelectedSongsList, true);
                    }
                }
                break;
                // An album with no song list sends null to the service instead of a copy.
                case MusicServiceUtils.MusicPlayingType.ALBUM: {
                    ZenPowerMixPlayer.getInstance().stopMix();
                    selectedMusicType = MusicType.LOCAL_MUSIC;
                    setupPlayButton(true);
                    currentSelectedSongsList = item.getSongsList() == null ? null : new ArrayList<>(item.getSongsList());
                    MusicServiceManager.getInstance().updateSongsList(currentSelectedSongsList, true);
                }
                break;
                // A missing or empty list clears the details text and stops local music; unlike
                // the all-songs and album options, this case does not stop a running mix.
                case MusicServiceUtils.MusicPlayingType.GOOGLE_PLAY: {
                    selectedMusicType = MusicType.LOCAL_MUSIC;
                    if (item.getSongsList() == null || item.getSongsList().size() <= 0) {
                        musicLayoutItems.txtViewSongDetails.setText(null);
                        stopMusic();
                    } else {
                        setupPlayButton(true);
                        currentSelectedSongsList = new ArrayList<>(item.getSongsList());
                        MusicServiceManager.getInstance().updateSongsList(currentSelectedSongsList, true);
                    }
                }
                break;
                // Any other option type only sets musicType, after the shared steps above.
                default: {
                    musicType = MusicType.LOCAL_MUSIC;
                }
            }
        }
    };

    // Choosing a mix makes mixes the target of every button and shows the details row with the
    // button set to playing.
    private ZenPowerMusicPlayingAdapter.OnItemSelectedManager onZenPowerMusicItemClickListener = new ZenPowerMusicPlayingAdapter.OnItemSelectedManager() {
        @Override
        public void onItemSelected(Mix selectedMix, int selectedItemIndex) {
            selectedMusicType = MusicType.ZEN_POWER_MUSIC;
            musicType = MusicType.ZEN_POWER_MUSIC;
            musicLayoutItems.layoutSongDetails.setVisibility(View.VISIBLE);
            MusicLayoutAnimationManager.setMusicRootHeight(musicLayoutItems);
            setupPlayButton(true);
            // STOP_MUSIC is the message stopMusic sends for local music. Local playback is stopped
            // before the mix loads, so the two players never run together.
            MusicServiceManager.getInstance().sendMusicMessage(MusicServiceUtils.MusicMsg.STOP_MUSIC);
            ZenPowerMixPlayer.getInstance().loadMix(selectedMix, selectedItemIndex);
        }
    };

    // Adding a favorite only stores it; the list on screen is not rebuilt.
    private ZenPowerMusicPlayingAdapter.ZenMixFavoritesManager zenMixFavoritesManager = new ZenPowerMusicPlayingAdapter.ZenMixFavoritesManager() {
        @Override
        public void onMixAdded(Mix favoriteMix) {
            MusicListBuilder.addNewFavoriteToZenMixes(baseActivity, favoriteMix);

        }

        @Override
        public void onMixRemoved(Mix favoriteMix) {
            // The stored favorites are replaced, but the shown list changes only while the
            // favorites tab at position 1 is selected; on the recent tab the adapter and player
            // get the unchanged recent list.
            ArrayList<Mix> updatedList = MusicListBuilder.removeFavoriteFromZenMixes(baseActivity, favoriteMix);
            if (musicLayoutItems.tabLayoutZenPowerMixes.getSelectedTabPosition() == 1) {
                zenPowerMixesList = updatedList;
            }
            if (zenPowerMusicAdapter != null) {
                zenPowerMusicAdapter.updateList(zenPowerMixesList, musicLayoutItems.tabLayoutZenPowerMixes.getSelectedTabPosition());
            }
            // The player gets the updated list; the controls stay with whatever is playing.
            ZenPowerMixPlayer.getInstance().updateList(zenPowerMixesList);
        }
    };

    // Opens the genres screen through ActivityNavigationManager; nothing here reloads the mixes
    // when it returns.
    private OnClickListener chooseZenMusicGenres = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityNavigationManager.startChooseGenresScreen(baseActivity);

        }
    };

    // On a tab change, the list for the new position is loaded, given to the old adapter and the
    // player, the list is animated, and then a new adapter is built for it.
    private OnTabSelectedListener zenPowerMixesTabSelectedListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            setCurrentZenPowerMusicList();
            if (zenPowerMusicAdapter != null) {
                zenPowerMusicAdapter.updateList(zenPowerMixesList, musicLayoutItems.tabLayoutZenPowerMixes.getSelectedTabPosition());
            }
            ZenPowerMixPlayer.getInstance().updateList(zenPowerMixesList);
            changeListAnimation(true);
            setupZenPowerMusicData(zenPowerMixesList);
        }

        // Unselect and reselect need no work; a reselect keeps the list already shown.
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    // Builds the option list from both popups, playlists, the other-source list and all songs,
    // using a new adapter on each call. Once the device songs are in, the service's list is reset
    // to a copy of all songs and the service is bound and given musicUpdateManager, which happens
    // again on each open.
    private void setupLocalMusicData() {
        ArrayList<MusicPlayingOptionItem> musicPlayingOptions = MusicListBuilder.buildMusicPlayingOptions(musicPopupRMRMusic, musicPopupAudioBook, playLists, googlePlayMusicList, allSongsList);
        localMusicAdapter = new MusicPlayingOptionAdapter(onLocalMusicItemClickListener);
        localMusicAdapter.setMusicPlayingOptions(musicPlayingOptions);
        if (allSongsList != null) {
            currentSelectedSongsList = new ArrayList<>(allSongsList);
            MusicServiceManager.getInstance().setSongsList(currentSelectedSongsList);
            MusicServiceManager.getInstance().bindService(baseActivity);
            MusicServiceManager.getInstance().init(musicUpdateManager);
        }
        UpdateMusicLayout.setupLocalMusicDataLayout(musicLayoutItems, localMusicAdapter);
    }


    // Keeps the playlist and mix buttons opposite, so only one list appears selected.
    private void selectPlaylistItems(boolean isMusicSelected) {
        musicLayoutItems.imgViewPlaylist.setSelected(isMusicSelected);
        musicLayoutItems.imgViewZenMusic.setSelected(!isMusicSelected);
    }

    // The adapter always gets mixList and the selected tab position; on position 1 the field is
    // also reloaded with the stored favorites.
    private void setupZenPowerMusicData(ArrayList<Mix> mixList) {
        if (musicLayoutItems.tabLayoutZenPowerMixes.getSelectedTabPosition() == 1) {
            zenPowerMixesList = SharedPreferencesUtils.getInstance().getZenMusicFavoriteMixes(baseActivity);
        }
        zenPowerMusicAdapter = new ZenPowerMusicPlayingAdapter(baseActivity, mixList, musicLayoutItems.tabLayoutZenPowerMixes.getSelectedTabPosition(), onZenPowerMusicItemClickListener, zenMixFavoritesManager);
        UpdateMusicLayout.setupLayoutOnZenPowerMusicSelected(musicLayoutItems, zenPowerMusicAdapter);
    }

    // Position 0 loads recent mixes; any other value, including -1 when TabLayout has no
    // selection, loads favorites.
    private void setCurrentZenPowerMusicList() {
        if (musicLayoutItems.tabLayoutZenPowerMixes.getSelectedTabPosition() == 0) {
            zenPowerMixesList = SharedPreferencesUtils.getInstance().getZenMusicMixes(baseActivity);
        } else {
            zenPowerMixesList = SharedPreferencesUtils.getInstance().getZenMusicFavoriteMixes(baseActivity);
        }
    }

    // Acts only after init and while the panel is visible. With a subscription stored, it opens
    // the mix list on the recent mixes whatever tab is selected; otherwise it shows the promo
    // screen.
    public void zenPowerMusicPurchased() {
        if (musicLayoutItems != null && musicLayoutItems.musicRoot.getVisibility() == View.VISIBLE) {
            SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_KEY_ZEN_MUSIC_RED_ALERT, false);
            musicLayoutItems.imgViewZenMusic.setBadgeAlertText(null);
            if (SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_KEY_ZEN_MUSIC_SUBSCRIPTION_ACTIVATED, false)) {
                MusicLayoutAnimationManager.expandViewAnimation(musicLayoutItems, lockScreenManager, deviceWidth, deviceHeight, false, true);
                MusicLayoutAnimationManager.startTabAnimation(musicLayoutItems, deviceWidth, deviceHeight);
                musicLayoutItems.imgViewZenMusic.setSelected(true);
                selectPlaylistItems(false);
                zenPowerMixesList = SharedPreferencesUtils.getInstance().getZenMusicMixes(baseActivity);
                if (zenPowerMixesList != null) {
                    setupZenPowerMusicData(zenPowerMixesList);
                }
            } else if (musicDialogListener != null) {
                musicDialogListener.showPromoScreen();
            }
        }
    }


    /**
     * Called when the genre screens close: reloads the recent mixes and plays the first one when a
     * mix was asked for or a station was chosen there (the reload flag, which is then cleared).
     */
    public void updateMusicList(boolean playMix) {
        // The reload flag is cleared whichever condition let the call through, so a later call
        // with playMix false does not reload again.
        if (playMix || SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_KEY_ZEN_MUSIC_RELOAD, false)) {
            SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_KEY_ZEN_MUSIC_RELOAD, false);
            updateMusicList();
        }
    }

    // Stops whatever is playing first. Only when the recent list has at least one mix and the mix
    // adapter already exists does it switch the buttons to mixes and load the mix at index 0; with
    // an empty list, or before the mix list was ever opened, playback stays stopped.
    public void updateMusicList() {
        stopMusic();
        zenPowerMixesList = SharedPreferencesUtils.getInstance().getZenMusicMixes(baseActivity);
        if (zenPowerMixesList != null && zenPowerMixesList.size() > 0 && zenPowerMusicAdapter != null) {
            zenPowerMusicAdapter.updateList(zenPowerMixesList, musicLayoutItems.tabLayoutZenPowerMixes.getSelectedTabPosition());
            ZenPowerMixPlayer.getInstance().updateList(zenPowerMixesList);
            selectedMusicType = MusicType.ZEN_POWER_MUSIC;
            musicType = MusicType.ZEN_POWER_MUSIC;
            musicLayoutItems.layoutSongDetails.setVisibility(View.VISIBLE);
            MusicLayoutAnimationManager.setMusicRootHeight(musicLayoutItems);
            setupPlayButton(true);
            // Local playback gets STOP_MUSIC again because stopMusic above went to the mix player
            // when musicType was already ZEN_POWER_MUSIC.
            MusicServiceManager.getInstance().sendMusicMessage(MusicServiceUtils.MusicMsg.STOP_MUSIC);
            ZenPowerMixPlayer.getInstance().loadMix(zenPowerMixesList.get(0), 0);
        }
    }

    // Judges by the list view of the views passed in, not by the root; an invisible or gone list
    // counts as closed.
    public boolean isMusicDialogClosed(MusicLayoutItems musicLayoutItems) {
        return musicLayoutItems.musicList.getVisibility() != View.VISIBLE;
    }

    // musicType only ever holds the first two values or null; NONE is used by selectedMusicType to
    // mark that nothing is chosen.
    private enum MusicType {
        ZEN_POWER_MUSIC, LOCAL_MUSIC, NONE
    }
}
