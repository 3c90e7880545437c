/*
 * Music player screen that drives two playback engines: a bound MusicService, reached through its
 * AIDL interface, for songs on the device, and the quamevio Rocker for streamed mixes. After
 * onCreateView binds the service, onServiceConnected loads all MediaStore music on a background
 * task into both the local songs list and the service playlist; the service then pushes position
 * and play state back through updateListener. The two mix flags decide whether play and next go to
 * the service or to Rocker, and choosing a device playlist row clears both. QueryPlaylists fills
 * the playlist panel with fixed rows followed by playlists, and a tapped row is mapped to an
 * action by its position. Writes to songs from the loaders and the shuffle toggle happen under the
 * fragment's monitor.
 */
package com.c25k2.fragments;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.database.StaleDataException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.c25k2.ChooseGenresActivity;
import com.c25k2.MainActivity;
import com.c25k2.R;
import com.c25k2.SetupQuameVioUserId;
import com.c25k2.StationsSearchResultsActivity;
import com.c25k2.adapters.MusicAdapter;
import com.c25k2.adapters.ZenPowerMyMixesAdapter;
import com.c25k2.music.MusicService;
import com.c25k2.music.MusicServiceInterface;
import com.c25k2.music.Song;
import com.c25k2.music_popup.MusicPopup;
import com.c25k2.tasks.GetZenMusicAllMixesAsyncTask;
import com.c25k2.utils.BitmapManager;
import com.c25k2.utils.C25kLog;
import com.c25k2.utils.FileChooser;
import com.c25k2.utils.IOnItemSelectedCallback;
import com.c25k2.utils.OnClickListenerWithSound;
import com.c25k2.utils.Settings;
import com.c25k2.views.ZenPowerPlaylistPromoView;
import com.quamevio.sdk.Rocker;
import com.quamevio.sdk.models.Mix;
import com.quamevio.sdk.models.MixTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

public class MusicFragment extends BaseFragment {
    private static final String TAG = MusicFragment.class.getSimpleName();
    /**
     * Names of the optional promo rows that QueryPlaylists inserts into the playlist list; they
     * share id 0 with the other fixed rows.
     */
    public static final String MUSIC_POPUP_1_ID = "MUSIC_POPUP_1";
    public static final String MUSIC_POPUP_2_ID = "MUSIC_POPUP_2";
    /**
     * Column names of the Google Play Music playlists provider, used both for the projection in
     * QueryPlaylists and to read rows in buildPlaylistCursor.
     */
    public static final String GOOGLE_PLAY_MUSIC_PLAYLIST_NAME = "playlist_name";
    public static final String GOOGLE_PLAY_MUSIC_PLAYLIST_ID = "_id";
    public static String PUBLIC_KEY_2 = "YOUR_PUBLIC_KEY_PART_2";

    private int DIALOG_APPEARING_DELAY = 200;

    private RelativeLayout layoutMyMixes;
    private RecyclerView recyclerViewMyMixes;
    private TextView txtChooseGenres;
    private TextView txtRMRRedAlert;

    private TextView artist, title, bpm;
    private ImageView album;
    private ImageButton previous, play, next;
    private ToggleButton shuffle;
    private ImageView imgShowDevicePlaylist, imgShowZenMusicPlaylist;
    private ListView playlists;
    private LinearLayout playListLayout;
    /**
     * Local mirror of the service playlist. onUpdate and the load tasks replace it, and the
     * loaders and the shuffle toggle add to it while holding MusicFragment.this.
     */
    private List<Song> songs = new ArrayList<Song>();
    /**
     * -1 means no current song. startMusic turns -1 into 0, and playlist clicks reset it to -1 so
     * that auto-play starts from the first loaded song.
     */
    private int currentPosition = -1;
    /**
     * isPlaylist is true while the device playlist panel is open; checkBlur and the panel buttons
     * read it to decide whether to show or hide.
     */
    private boolean isPlaying = false, isPlaylist = false, isShuffle = false,
            isMusicPopup1Activated = false, isMusicPopup2Activated = false;
    /**
     * -1 stands for "all music". Turning shuffle off uses it to choose which updateSongList
     * overload reloads the list.
     */
    private long playlistId = -1;
    /**
     * At most one load should feed the service at a time, so each updateSongList overload cancels
     * both of these tasks before starting its own.
     */
    private AsyncTask<Void, Void, Void> songListTask;
    private AsyncTask<Integer, Void, Void> playListSongsTask;
    private MainActivity.ZenMusicPurchaseManager zenMusicPurchaseManager;

    private MusicServiceInterface musicServiceInterface;
    private MusicService.OnUpdateListener updateListener;

    /**
     * isZenPowerMixes marks that a mix is loaded; isZenPowerMixesPlaying marks that Rocker is
     * currently playing. If either is true, startMusic and nextSong take the mix path.
     */
    private boolean isZenPowerMixes = false, isZenPowerMixesPlaying = false;

    /**
     * Holds the mixes in displayed order, which populateZenMusicMixes reverses in place from the
     * stored order.
     */
    private ArrayList<Mix> mixesList;
    private Mix selectedMix;

    private Rocker rocker;
    /**
     * Index of the shown track within selectedMix's track listing. It is reset to 0 whenever a new
     * mix is chosen and moved forward only by nextSong.
     */
    private int currentZenPowerMix = 0;
    private RelativeLayout background;
    /**
     * Read later by populateZenMusicMixes, which may run after an async fetch, to decide whether
     * to start playing a mix at once.
     */
    private boolean reloadFirstMix = false;

    /**
     * Set once MainActivity hands back the blurred screenshot through blurredImageListener; until
     * then startBlurring leaves the background unchanged.
     */
    private Bitmap blurredBitmap;
    private BlurredImageListener blurredImageListener;

    private Dialog dialogMusicPopup1, dialogMusicPopup2;
    /**
     * Set while ChooseGenresActivity is open, so that the onStop it causes keeps the mix panel
     * visible; that onStop then clears the flag.
     */
    private boolean chooseGenresInProgress = false;

    private BitmapManager bitmapManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up here, and the listeners below capture these fields, so every click
        // handler depends on this method having run first.
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        bitmapManager = new BitmapManager(getActivity());
        blurredImageListener = new BlurredImageListener() {
            @Override
            public void onBlurredImageCreated(Bitmap bitmap) {
                blurredBitmap = bitmap;
            }
        };
        artist = (TextView) view.findViewById(R.id.tvName);
        title = (TextView) view.findViewById(R.id.tvGroup);
        album = (ImageView) view.findViewById(R.id.imageAlbum);
        bpm = (TextView) view.findViewById(R.id.tvBpm);
        previous = (ImageButton) view.findViewById(R.id.btn_prev_music);
        play = (ImageButton) view.findViewById(R.id.btn_play_music);
        next = (ImageButton) view.findViewById(R.id.btn_next_music);
        ImageView imgMusicPopup2 = (ImageView) view.findViewById(R.id.btn_quamevio);
        // The popup icon is shown only when MainActivity has a popup2 with a music-bar icon;
        // otherwise the button keeps its layout image.
        if (MainActivity.musicPopup2 != null && MainActivity.musicPopup2.getIconMusicBar() != null) {
            imgMusicPopup2.setTag(MainActivity.musicPopup2.getIconMusicBar());
            bitmapManager.displayImage(MainActivity.musicPopup2.getIconMusicBar(), imgMusicPopup2, null);
        }
        imgShowDevicePlaylist = (ImageView) view.findViewById(R.id.btn_playlists);
        imgShowZenMusicPlaylist = (ImageView) view.findViewById(R.id.img_zen_music);
        // Subscribers toggle the mix panel, and the device playlist is closed first so only one
        // panel is open; anyone else gets the promo. Both branches clear the red-alert setting
        // first.
        imgShowZenMusicPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Settings.getZenMusicSubscriptionActivated(getContext())) {
                    Settings.setRMRRedAlertVisibility(getActivity(), false);
                    view.setSelected(!view.isSelected());
                    if (isPlaylist) {
                        hidePlaylist();
                    }
                    // If the panel is already visible this closes it; otherwise
                    // setupZenPowerUserId(false) opens it without starting a mix automatically.
                    if (layoutMyMixes.getVisibility() == View.VISIBLE) {
                        hideZenPowerMusicPlayList();
                    } else {
                        setupZenPowerUserId(false);
                    }
                } else {
                    Settings.setRMRRedAlertVisibility(getActivity(), false);
                    // Each promo callback refreshes the alert label and then calls the purchase
                    // manager, which stays null unless setZenMusicPurchaseManager has been called.
                    ZenPowerPlaylistPromoView.setupZenPowerPLaylistPromo(getActivity(), new ZenPowerPlaylistPromoView.ZenPowerSubscriptionManager() {
                        @Override
                        public void subscribeToOneMonth() {
                            refreshRMRAlertVisibility();
                            if (zenMusicPurchaseManager != null) {
                                zenMusicPurchaseManager.purchaseForOneMonth();
                                zenMusicPurchaseManager.updateMusicRedAlertVisbility();
                            }
                        }

                        @Override
                        public void subscribeToAnnual() {
                            refreshRMRAlertVisibility();
                            if (zenMusicPurchaseManager != null) {
                                zenMusicPurchaseManager.purchaseForAnnual();
                                zenMusicPurchaseManager.updateMusicRedAlertVisbility();
                            }
                        }

                        @Override
                        public void onClose() {
                            refreshRMRAlertVisibility();
                            if (zenMusicPurchaseManager != null) {
                                zenMusicPurchaseManager.updateMusicRedAlertVisbility();
                            }
                        }
                    });
                }
            }
        });


        // OnClickListenerWithSound wraps each transport handler, so a button press plays its sound
        // before previousSong, startMusic or nextSong runs.
        previous.setOnClickListener(new OnClickListenerWithSound(getActivity().getBaseContext(), new View.OnClickListener() {

            public void onClick(View v) {

                previousSong();

            }
        }));
        play.setOnClickListener(new OnClickListenerWithSound(getActivity().getBaseContext(), new View.OnClickListener() {

            public void onClick(View v) {

                startMusic();
            }
        }));
        next.setOnClickListener(new OnClickListenerWithSound(getActivity().getBaseContext(), new View.OnClickListener() {

            public void onClick(View v) {

                nextSong();

            }
        }));
        // The mix panel is closed before the device playlist is toggled, so the two panels are
        // never open together.
        imgShowDevicePlaylist.setOnClickListener(new OnClickListenerWithSound(getActivity().getBaseContext(), new View.OnClickListener() {

            public void onClick(View view) {
                view.setSelected(!view.isSelected());
                if (layoutMyMixes.getVisibility() == View.VISIBLE) {
                    hideZenPowerMusicPlayList();
                }
                if (isPlaylist) {
                    hidePlaylist();
                } else {
                    showPlaylist();
                }
            }
        }));
        imgMusicPopup2.setOnClickListener(new OnClickListenerWithSound(getActivity().getBaseContext(), new View.OnClickListener() {

            public void onClick(View v) {
                hidePlaylist();
                showOrHideMusicPopup2Dialog();
            }
        }));

        // The service calls this with its state. Because the method is synchronized on the
        // listener object rather than on MusicFragment.this, it does not share the lock that
        // guards songs in the loaders.
        updateListener = new MusicService.OnUpdateListener() {
            @Override
            public synchronized void onUpdate(int position, boolean isPlaying, List<Song> newlist, boolean shuffle, long playList) {
                try {

                    currentPosition = position;
                    isShuffle = shuffle;
                    MusicFragment.this.shuffle.setChecked(shuffle);
                    playlistId = playList;
                    // A position other than -1 means the service has a current song. With -1 the
                    // view shows mix details if a mix flag is set, and is cleared otherwise.
                    if (currentPosition != -1) {
                        // A fresh ArrayList is built from newlist, so later changes the service
                        // makes to its own list do not alter songs.
                        songs = new ArrayList<Song>(newlist);
                        Song song = songs.get(currentPosition);
                        artist.setText(song.getArtist());
                        title.setText(song.getTitle());
                        title.setMaxLines(2);
                        bpm.setVisibility(View.GONE);
                        // An empty album-art path, as the loaders store when MediaStore has no
                        // art, shows the default music icon.
                        if (!song.getAlbum_art().equals("")) {
                            album.setImageBitmap(BitmapFactory.decodeFile(song.getAlbum_art()));
                        } else {
                            album.setImageResource(R.drawable.music_white);
                        }
                        if (isPlaying) {
                            play.setSelected(true);
                        } else {
                            play.setSelected(false);
                        }
                        MusicFragment.this.isPlaying = isPlaying;
                    } else if (isZenPowerMixes || isZenPowerMixesPlaying) {
                        if (selectedMix == null && mixesList != null && mixesList.size() > 0) {
                            // Falls back to the first mix in displayed order when a mix flag is
                            // set but no mix has been picked yet.
                            selectedMix = mixesList.get(0);
                        }
                        setupViewWithZenMusicDetails();
                    } else {
                        artist.setText("");
                        title.setText("");
                        album.setImageResource(R.drawable.music_white);
                        play.setSelected(false);
                    }
                } catch (Throwable e) {
                    C25kLog.d(TAG, e.getMessage());
                }
            }
        };

        playlists = (ListView) view.findViewById(R.id.playlists);
        playListLayout = (LinearLayout) view.findViewById(R.id.playlist);
        shuffle = (ToggleButton) view.findViewById(R.id.shuffle);
        shuffle.setChecked(isShuffle);

        // Turning shuffle on shuffles the local list and rebuilds the service playlist in that
        // order. Turning it off reloads from MediaStore; for a playlist, updateSongList(long,
        // boolean) then reads in provider order because isShuffle is false.
        shuffle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    isShuffle = isChecked;
                    if (isChecked) {
                        // A load still running adds to songs under the same lock.
                        synchronized (MusicFragment.this) {
                            Collections.shuffle(songs);
                            musicServiceInterface.clearPlaylist();
                            for (int i = 0; i < songs.size(); i++) {
                                musicServiceInterface.addSongPlaylist(songs.get(i));
                            }
                        }
                    } else {
                        // -1 reloads all music; any other id reloads that playlist.
                        if (playlistId == -1)
                            updateSongList(false);
                        else
                            updateSongList(playlistId, false);
                    }
                    musicServiceInterface.setShuffle(isChecked);
                } catch (RemoteException e) {
                    // A NullPointerException from the empty catch below occurs when the toggle is
                    // used before the service connects, and is ignored.
                    e.printStackTrace();
                } catch (NullPointerException e) {
                }
            }
        });
        playlists.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The playlist list is filled on its own task, so the panel has content before the user
        // opens it.
        queryPlaylist();
        background = (RelativeLayout) view.findViewById(R.id.background);
        // A tap on the blurred background calls checkBlur, which removes the blur only when the
        // playlist panel is closed.
        background.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkBlur();

            }
        });
        // Binding is asynchronous, so musicServiceInterface stays null for now. startMusic does
        // nothing meanwhile because songs is still empty until the service connects.
        doBindService();

        layoutMyMixes = (RelativeLayout) view.findViewById(R.id.layout_zen_power_my_mixes);
        recyclerViewMyMixes = (RecyclerView) view.findViewById(R.id.recycler_view_my_mixes);
        txtChooseGenres = (TextView) view.findViewById(R.id.txt_view_choose_genres_my_mixes);
        txtRMRRedAlert = (TextView) view.findViewById(R.id.txt_zen_music_alert);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requested only once per fragment instance; the bitmap arrives later through
        // blurredImageListener.
        if (getActivity() != null && blurredBitmap == null) {
            ((MainActivity) getActivity()).getBlurredBackground(blurredImageListener);
        }
    }

    public void setZenMusicPurchaseManager(MainActivity.ZenMusicPurchaseManager zenMusicPurchaseManager) {
        this.zenMusicPurchaseManager = zenMusicPurchaseManager;
    }

    private void queryPlaylist() {

        // THREAD_POOL_EXECUTOR lets this query run alongside a song load instead of queuing behind
        // it on AsyncTask's default serial executor.
        new QueryPlaylists().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void refreshRMRAlertVisibility() {
        if (txtRMRRedAlert != null) {
            // The alert label's visibility follows the persisted setting, which the zen button and
            // the promo callbacks clear.
            int visibility = Settings.getRMRRedAlertVisibility(getActivity()) ? View.VISIBLE : View.GONE;
            txtRMRRedAlert.setVisibility(visibility);
        }
    }

    @Override
    public void onStart() {
        // Only an already connected binding is refreshed. On the first start the connection has
        // usually not arrived yet, so this is skipped.
        if (musicServiceInterface != null) {
            try {
                musicServiceInterface.refresh();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        checkBlur();
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the mix panel is open and the genres screen asked for a reload, the service is
        // stopped, the track index reset, and the flag cleared before setupZenPowerUserId(true)
        // reloads the mixes and plays the first one.
        if (layoutMyMixes != null && layoutMyMixes.getVisibility() == View.VISIBLE) {
            previous.setEnabled(false);
            boolean reloadZenMixes = Settings.getReloadZenMixes(getActivity());
            if (reloadZenMixes) {
                clearCurrentMusicLayout();
                previous.setEnabled(false);
                if (musicServiceInterface != null) {
                    try {
                        musicServiceInterface.stop();
                    } catch (RemoteException e) {
                        C25kLog.d(TAG, e.getMessage());
                    }
                }
                currentZenPowerMix = 0;
                Settings.setReloadZenMixes(getActivity(), false);
                setupZenPowerUserId(reloadZenMixes);
            }
        }
        // Re-shows the current mix's details after returning from another screen.
        if (isZenPowerMixes || isZenPowerMixesPlaying) {
            if (selectedMix != null) {
                setupViewWithZenMusicDetails();
            }
        }
        if (isZenPowerMixesPlaying) {
            play.setSelected(true);
        }
        // previous is enabled only when both mix flags are false.
        if (isZenPowerMixes || isZenPowerMixesPlaying) {
            previous.setEnabled(false);
        } else {
            previous.setEnabled(true);
        }
        refreshRMRAlertVisibility();
    }

    private void setupZenPowerUserId(final boolean reloadZenMixes) {
        // With no stored user id, one is fetched first, and the panel opens only on success. On
        // error nothing happens, and the zen button stays selected even though the panel did not
        // open.
        if (Settings.getRMRUserId(getActivity()) == null) {
            SetupQuameVioUserId.getQuameVioUserId(getActivity(), new SetupQuameVioUserId.RMRUserIDManager() {
                @Override
                public void onSetupUserId() {
                    showZenPowerMyMixes(reloadZenMixes);
                }

                @Override
                public void onSetupUserIdError() {
                }
            });
        } else {
            showZenPowerMyMixes(reloadZenMixes);
        }
    }

    public void showZenPowerMyMixes(boolean reloadFirstMix) {
        // Stored as a field because populateZenMusicMixes may run later, after an async fetch. If
        // the playlist panel was open, hidePlaylist removes the blur; otherwise the blur is
        // applied.
        this.reloadFirstMix = reloadFirstMix;
        layoutMyMixes.setVisibility(View.VISIBLE);
        if (isPlaylist) {
            hidePlaylist();
        } else {
            startBlurring();
        }
        setupZenPowerMyMixes();
    }

    private void setupZenPowerMyMixes() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewMyMixes.setLayoutManager(linearLayoutManager);
        rocker = Rocker.getInstance();
        // Stored mixes are used directly when there are at least 5. Otherwise the full list is
        // fetched: a stored list is topped up to 5 from its start, and a null stored list is
        // replaced by a copy of all the fetched mixes.
        mixesList = Settings.getZenMusicMixes(getActivity());
        if (mixesList == null || mixesList.isEmpty() || mixesList.size() < 5) {
            new GetZenMusicAllMixesAsyncTask(getActivity(), new StationsSearchResultsActivity.IMixesCallback() {
                @Override
                public void onMixesLoaded(ArrayList<Mix> allMixesList) {
                    if (mixesList != null) {
                        int position = 0;
                        // Example: with 3 stored mixes the loop appends the fetched mixes at
                        // positions 0 and 1, giving 5.
                        for (int i = mixesList.size(); i < 5; i++) {
                            mixesList.add(allMixesList.get(position));
                            position++;
                        }
                    } else {
                        mixesList = new ArrayList<Mix>(allMixesList);
                    }
                    populateZenMusicMixes(mixesList);
                }
            }).execute();
        } else {
            populateZenMusicMixes(mixesList);
        }

        // The flag is set before the activity starts so that the onStop this causes keeps the mix
        // panel open.
        txtChooseGenres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseGenresInProgress = true;
                startActivity(new Intent(getActivity(), ChooseGenresActivity.class));
            }
        });
    }

    private void populateZenMusicMixes(ArrayList<Mix> allMixesList) {
        // Reverses the list in place, so the list shown is the stored order backwards. Example:
        // stored [A, B, C] is shown as [C, B, A], and the auto-play below picks its last element,
        // A.
        Collections.reverse(allMixesList);
        mixesList = allMixesList;
        ZenPowerMyMixesAdapter zenPowerMyMixesAdapter = new ZenPowerMyMixesAdapter(getActivity(), allMixesList, new IOnItemSelectedCallback() {
            @Override
            public void onItemSelected(Mix currentSelectedMix) {
                C25kLog.d(TAG, "paly selected mix");
                clearCurrentMusicLayout();
                previous.setEnabled(false);
                if (musicServiceInterface != null) {
                    try {
                        musicServiceInterface.stop();
                    } catch (RemoteException e) {
                        C25kLog.d(TAG, e.getMessage());
                    }
                }
                currentZenPowerMix = 0;
                selectedMix = currentSelectedMix;
                playSelectedMix();
            }
        });
        recyclerViewMyMixes.setAdapter(zenPowerMyMixesAdapter);
        if (reloadFirstMix) {
            currentZenPowerMix = 0;
            // The last element in displayed order, which is the first in stored order.
            selectedMix = allMixesList.get(allMixesList.size() - 1);
            playSelectedMix();
        }
    }

    private void clearCurrentMusicLayout() {
        artist.setText("");
        title.setText("");
        album.setImageResource(R.drawable.music_white);
    }

    private void playSelectedMix() {
        // Any Rocker playback is stopped first, so isZenPowerMixesPlaying is false when startMusic
        // runs. With selectedMix set, startMusic then takes its rocker.play branch.
        if (rocker != null && selectedMix != null) {
            if (isZenPowerMixesPlaying) {
                rocker.stop();
                play.setSelected(false);
                isZenPowerMixesPlaying = false;
            }
            rocker.loadMix(selectedMix);
            isZenPowerMixes = true;
            startMusic();
            setupViewWithZenMusicDetails();
        }
    }

    private void setupViewWithZenMusicDetails() {
        if (selectedMix != null) {
            // Needs currentZenPowerMix to be within the track listing; index 0 needs a listing
            // that is not empty.
            MixTrack mixTrack = selectedMix.getTrackListing().get(currentZenPowerMix);
            artist.setText(selectedMix.getTitle());
            title.setText(mixTrack.getTrackArtist() + " - " + mixTrack.getTrackTitle());
            title.setMaxLines(1);
            bpm.setText(getString(R.string.text_bpm) + ": " + selectedMix.getBpm());
            bpm.setVisibility(View.VISIBLE);
            // Glide loads the mix art into the same album view that device songs use.
            Glide.with(getActivity()).load(selectedMix.getArt()).into(album);
        }
    }

    private void hideZenPowerMusicPlayList() {
        stopBlurring();
        layoutMyMixes.setVisibility(View.GONE);
        imgShowZenMusicPlaylist.setSelected(false);
    }

    private void hideMusicPopupDialog1() {
        // The flag is reset only when the dialog is actually showing.
        if (dialogMusicPopup1 != null && dialogMusicPopup1.isShowing()) {
            dialogMusicPopup1.dismiss();
            isMusicPopup1Activated = false;
        }
    }

    private void hideMusicPopupDialog2() {
        if (dialogMusicPopup2 != null && dialogMusicPopup2.isShowing()) {
            dialogMusicPopup2.dismiss();
            isMusicPopup2Activated = false;
        }
    }

    private void checkBlur() {

        // While the playlist panel is open the blur stays and the background keeps taking taps.
        if (!isPlaylist) {
            stopBlurring();
            background.setClickable(false);
        }
    }

    /**
     * Play toggle. Device path: no current song (-1) starts at 0, playing pauses, otherwise
     * playFile(currentPosition). The mix path is used while either mix flag is set: playing pauses, otherwise it
     * resumes or picks a mix. With no songs and no mix flags, nothing happens.
     */
    private void startMusic() {
        C25kLog.d(TAG, "START " + isZenPowerMixes + " || " + isZenPowerMixesPlaying);
        if (!isZenPowerMixes && !isZenPowerMixesPlaying) {
            if (songs.size() > 0) {
                try {
                    // The first press after a load starts at song 0. This is also the path
                    // clickPlay takes after a playlist click resets currentPosition to -1.
                    if (currentPosition == -1) {
                        currentPosition = 0;
                        musicServiceInterface.playFile(currentPosition);
                        play.setSelected(true);
                    } else if (isPlaying) {
                        musicServiceInterface.pause();
                        play.setSelected(false);
                    } else {
                        musicServiceInterface.playFile(currentPosition);
                        play.setSelected(true);
                    }
                } catch (RemoteException e) {
                    C25kLog.d(TAG, e.getMessage());
                    return;
                } catch (ConcurrentModificationException e1) {
                    C25kLog.d(TAG, e1.getMessage());
                    return;
                }
            }
        } else if (rocker != null) {
            if (isZenPowerMixesPlaying) {
                rocker.pause();
                play.setSelected(false);
                isZenPowerMixesPlaying = false;
            } else {
                // With no mix chosen, the last displayed mix is loaded. playSelectedMix calls
                // startMusic again, and that second call finds selectedMix set and so plays it.
                if (selectedMix == null && mixesList != null && mixesList.size() > 0) {
                    C25kLog.d(TAG, "START play no mix");
                    selectedMix = mixesList.get(mixesList.size() - 1);
                    playSelectedMix();
                } else {
                    // Resumes the mix Rocker already has loaded.
                    rocker.play();
                    C25kLog.d("PLAY_RMR_MIX1111", "play " + selectedMix.getTitle());
                    play.setSelected(true);
                    isZenPowerMixesPlaying = true;
                }
                setupViewWithZenMusicDetails();
            }
        }
    }

    private void nextSong() {
        // Device mode skips through the service; the resulting state arrives back through
        // updateListener.
        if (!isZenPowerMixes && !isZenPowerMixesPlaying) {
            try {
                musicServiceInterface.skipForward();
            } catch (RemoteException e) {
                C25kLog.d(TAG, e.getMessage());
            }
        } else {
            // Rocker skips at once, while the shown track index moves 200 ms later on a
            // main-thread Handler.
            rocker.skip();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clamped at the last track. Example: with 4 tracks, index 1 becomes 2, and
                    // index 3 stays 3.
                    currentZenPowerMix = currentZenPowerMix == selectedMix.getTrackListing().size() - 1 ? selectedMix.getTrackListing().size() - 1 : ++currentZenPowerMix;
                    setupViewWithZenMusicDetails();
                }
            }, 200);
        }
    }

    private void previousSong() {
        // skipBack runs unless both mix flags are true.
        if (!isZenPowerMixes || !isZenPowerMixesPlaying) {
            try {
                musicServiceInterface.skipBack();
            } catch (RemoteException e) {
                C25kLog.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Cancels running loads and clears the service playlist before refilling it.
     * Otherwise songs from two loads could mix in the service.
     */
    private synchronized void updateSongList(final boolean autoPlay) {
        if (songListTask != null && songListTask.getStatus() == AsyncTask.Status.RUNNING) {
            // cancel(true) interrupts the running task; its loop also checks isCancelled before
            // each song and before each add.
            songListTask.cancel(true);
        }
        if (playListSongsTask != null && playListSongsTask.getStatus() == AsyncTask.Status.RUNNING) {
            playListSongsTask.cancel(true);
        }

        try {
            // Cleared at once on the calling thread, before the new task adds its first song.
            musicServiceInterface.clearPlaylist();
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        songListTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                synchronized (MusicFragment.this) {
                    // Swapped in under the lock, so the shuffle toggle never iterates a list this
                    // load is replacing.
                    songs = new ArrayList<Song>();
                }

                Cursor cursor;
                String[] proj = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ALBUM_ID};
                String selection1 = MediaStore.Audio.Media.IS_MUSIC + " != 0";
                // Marks the load as "all music"; this value is sent to the service with
                // setPlaylistId when the loop ends.
                playlistId = -1;
                if (getActivity() != null) {
                    // managedQuery ties this cursor's lifetime to the activity, so it is not
                    // closed here. Its rows can go stale, which is why StaleDataException is
                    // caught below.
                    cursor = getActivity().managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, selection1, null, null);
                    if (songs != null) {
                        songs.clear();
                    }
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            if (isCancelled() || getActivity() == null) {
                                break;
                            }
                            int album_id = cursor.getInt(5);
                            String[] projAlbums = {MediaStore.Audio.Albums.ALBUM_ART};
                            // One album-art lookup per song using ALBUM_ID (column 5). A missing
                            // album or a null art column leaves the path empty.
                            Cursor cur1 = getActivity().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projAlbums, "_id =?",
                                    new String[]{String.valueOf(album_id)}, null);
                            String path = "";
                            if (cur1.moveToNext()) {
                                if (cur1.getString(0) != null) {
                                    path = cur1.getString(0);
                                }
                            }
                            cur1.close();
                            if (!cursor.isClosed()) {
                                try {
                                    Song song = new Song(cursor.getString(1), cursor.getString(2), path,
                                            "file://" + cursor.getString(3), cursor.getString(4));
                                    if (isCancelled()) {
                                        break;
                                    }
                                    // The song goes into the local list and the service playlist
                                    // under one lock, so the two stay in the same order.
                                    synchronized (MusicFragment.this) {
                                        songs.add(song);
                                        musicServiceInterface.addSongPlaylist(song);
                                    }
                                } catch (StaleDataException ex) {
                                    ex.printStackTrace();
                                } catch (RemoteException ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // When the first song lands, clickPlay presses play, so playback
                            // starts while the rest of the list is still loading.
                            if (true == autoPlay && songs.size() == 1) {
                                clickPlay();
                            }
                        }
                    }
                    try {
                        // Runs even after cancellation, so the service receives this task's
                        // playlist id.
                        musicServiceInterface.setPlaylistId(playlistId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
                return null;
            }

        };
        songListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void clickPlay(){
        if (getActivity() == null){
            return;
        }
        // The click is posted to the play button on the UI thread, so the press goes through
        // OnClickListenerWithSound and startMusic just like a real tap.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                play.post(new Runnable() {
                    @Override
                    public void run() {
                        play.performClick();
                    }
                });
            }
        });
    }

    private synchronized void updateSongList(long id, final boolean autoPlay) {
        Log.d("SHUFFLE", "" + isShuffle);


        if (songListTask != null && songListTask.getStatus() == AsyncTask.Status.RUNNING) {
            songListTask.cancel(true);
        }
        if (playListSongsTask != null && playListSongsTask.getStatus() == AsyncTask.Status.RUNNING) {
            playListSongsTask.cancel(true);
        }
        try {
            musicServiceInterface.clearPlaylist();
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        playListSongsTask = new AsyncTask<Integer, Void, Void>() {
            @Override
            protected Void doInBackground(Integer... params) {
                synchronized (MusicFragment.this) {
                    songs = new ArrayList<Song>();
                }

                // The playlist id reaches the task as an int, narrowed from long at execute time.
                int id = params[0];

                playlistId = id;
                if (getActivity() != null) {
                    String selection1 = MediaStore.Audio.Media.IS_MUSIC + " != 0 ";
                    // With shuffle on, the provider returns the members in random order, so the
                    // service receives an already shuffled list.
                    String orderBy = "RANDOM()";
                    Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", id);
                    C25kLog.d("SHUFFLE", "" + isShuffle);
                    String[] proj = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
                            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Playlists.Members.AUDIO_ID};
                    Cursor cursor = getActivity().getContentResolver().query(uri, proj, selection1, null, isShuffle ? orderBy : null);
                    if (cursor != null) {
                        try {
                            // No MediaStore members for this id means it came from the Google Play
                            // Music provider. Its members are reshaped by buildSongsCursor so the
                            // loop below reads the same column indexes.
                            if (cursor.getCount() == 0) {
                                cursor.close();
                                // Fall back to the Google Play Music playlist members
                                uri = Uri.parse("content://com.google.android.music.MusicContent/playlists/" + playlistId + "/members");
                                String[] projection = {"_id", "artist", "title", "album_id", "SourceId"};
                                Cursor providerCursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
                                cursor = buildSongsCursor(providerCursor, proj);
                                if (providerCursor != null) {
                                    providerCursor.close();
                                }
                            }
                            while (cursor.moveToNext()) {

                                if (isCancelled() || getActivity() == null) {
                                    break;
                                }
                                // Column 6 is the member's audio id and serves as a content URI
                                // when there is no file path.
                                Uri uri1 = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                        cursor.getLong(6));
                                C25kLog.d("song_path", cursor.getString(0) + " " + cursor.getString(3));
                                String songPath;
                                if (cursor.getString(3) != null) {
                                    songPath = "file://" + cursor.getString(3);
                                } else {
                                    songPath = uri1.toString();
                                }

                                String[] projAlbums = {MediaStore.Audio.Albums.ALBUM_ART};
                                Cursor cur = getActivity().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projAlbums,
                                        MediaStore.Audio.Albums._ID + " = ?",
                                        new String[]{String.valueOf(cursor.getInt(5))}, null);
                                String path = "";
                                if (cur.moveToNext()) {
                                    if (cur.getString(0) != null) {
                                        path = cur.getString(0);
                                    }
                                }
                                cur.close();
                                Song song = new Song(cursor.getString(1), cursor.getString(2), path,
                                        songPath, cursor.getString(4));
                                if (isCancelled()) {
                                    break;
                                }
                                synchronized (MusicFragment.this) {
                                    songs.add(song);
                                    try {
                                        musicServiceInterface.addSongPlaylist(song);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Auto-play starts the first song as soon as it has been added, as
                                // in the all-music load.
                                if (autoPlay && songs.size() == 1) {
                                    clickPlay();
                                }
                            }
                            cursor.close();
                        } catch (SecurityException ex) {
                            ex.printStackTrace();
                        }
                    }
                    try {
                        musicServiceInterface.setPlaylistId(playlistId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        };

        // Before Honeycomb there is no executeOnExecutor, so plain execute is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            playListSongsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (int) id);
        } else {
            playListSongsTask.execute((int) id);
        }
    }

    private void findSongPath() {
        // Logs the MIME type (column 6), id and path of every music row in MediaStore.
        ContentResolver cr = getActivity().getContentResolver();
        String selection1 = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        String proj[] = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.ALBUM_ID};
        Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, selection1, null, null);

        while (cursor.moveToNext()) {
            Log.i("isMusic", cursor.getString(6));
            Log.d("song_path", cursor.getString(0) + " " + cursor.getString(3));
            Log.i("song to add isMusic", cursor.getString(6));
        }
    }

    public void doBindService() {
        Intent serviceIntent = new Intent(getActivity().getBaseContext(), MusicService.class);

        // BIND_AUTO_CREATE starts the service if needed. mBindRequested is set right away so
        // doUnbindService can unbind even before the connection arrives.
        getActivity().bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
        mBindRequested = true;

    }

    public void doUnbindService() {
        // The listener is detached first, so the service stops calling into this fragment's views
        // before the unbind.
        if (mIsBound || mBindRequested) {
            // Detach our existing connection.
            if (mBoundService != null) {
                mBoundService.setOnUpdateListner(null);
            }
            getActivity().unbindService(mConnection);
            mIsBound = false;
            mBindRequested = false;
        }

    }

    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            // Once connected, the full device library is loaded into the service. Only after that
            // is the listener attached to the service instance returned by
            // MusicService.getInstance.
            musicServiceInterface = MusicServiceInterface.Stub.asInterface(service);
            updateSongList(false);

            mBoundService = MusicService.getInstance();
            mBoundService.setOnUpdateListner(updateListener);

            mIsBound = true;

        }


        public void onServiceDisconnected(ComponentName className) {
            // mBindRequested is left set, so a later doUnbindService still calls unbindService.
            musicServiceInterface = null;
            mIsBound = false;

        }
    };
    private MusicService mBoundService;
    private boolean mIsBound;
    private boolean mBindRequested;

    private void showPlaylist() {
        try {
            if (!isPlaylist) {
                isPlaylist = true;
                playListLayout.setVisibility(View.VISIBLE);
                background.setClickable(true);
                // The panel is disabled and then enabled again straight away, as hidePlaylist also
                // does.
                playListLayout.setEnabled(false);
                playListLayout.setEnabled(true);
                imgShowDevicePlaylist.setSelected(true);
                imgShowDevicePlaylist.setClickable(true);
                // Opening the device playlist clears isZenPowerMixes; isZenPowerMixesPlaying is
                // left as it is.
                isZenPowerMixes = false;

                startBlurring();
            }
        } catch (ConcurrentModificationException ex) {
            ex.printStackTrace();
        }
    }

    private void hidePlaylist() {
        playListLayout.setEnabled(false);
        playListLayout.setEnabled(true);
        playListLayout.setVisibility(View.GONE);
        isPlaylist = false;
        stopBlurring();
        imgShowDevicePlaylist.setSelected(false);
        imgShowDevicePlaylist.setClickable(true);


    }

    private void startBlurring() {
        if (getActivity() != null && blurredBitmap != null) {
            // Does nothing until MainActivity has delivered the blurred bitmap.
            background.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), blurredBitmap));
        }
    }

    /**
     * Reshapes Google Play Music member rows into the MediaStore projection proj, so the loop in
     * updateSongList(long, boolean) reads the same indexes: 0 id, 1 artist, 2 title, 3 file path
     * resolved from SourceId, 4 empty display name, 5 the source's column 3 (album_id), 6 SourceId. A null
     * input gives an empty cursor, so that loop runs zero times. Rows read before the fragment
     * detaches are kept.
     */
    private Cursor buildSongsCursor(Cursor cursor, String[] proj) {
        MatrixCursor matrixCursor = new MatrixCursor(proj);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Uri uri1 = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(cursor.getColumnIndex("SourceId")));
                // The activity is needed to resolve the file path, so rows already built are
                // returned if the fragment has detached.
                if (getActivity() == null) {
                    return matrixCursor;
                }
                matrixCursor.addRow(new Object[]{
                        cursor.getString(0),   //id
                        cursor.getString(1),   //artist
                        cursor.getString(2),   //title
                        FileChooser.getPath(getActivity().getBaseContext(), uri1),
                        "",
                        cursor.getInt(3),
                        cursor.getLong(cursor.getColumnIndex("SourceId"))
                });
            }
        }
        return matrixCursor;
    }

    private void stopBlurring() {
        if (background != null) {
            // Background resource 0 removes the blurred drawable, leaving the view with no
            // background.
            background.destroyDrawingCache();
            background.setBackgroundResource(0);

        }

    }


    @Override
    public void onStop() {
        // Panels are closed when the screen stops. The mix panel stays open only while the genres
        // screen is being shown.
        if (isPlaylist) {
            hidePlaylist();
        }
        if (isZenPowerMixes && !chooseGenresInProgress) {
            hideZenPowerMusicPlayList();
        } else if (chooseGenresInProgress) {
            chooseGenresInProgress = false;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private Cursor buildPlaylistCursor(Cursor localPlaylistsCursor, Cursor googlePlayPlaylistCursor) {
        // Playlists are merged by name and the first one wins. Local playlists are read first, so
        // for local "Run" (id 5) and provider "Run" (id 12) only id 5 is listed.
        HashMap<String, Long> map = new HashMap<String, Long>();
        String[] proj = {MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME};
        MatrixCursor matrixCursor = new MatrixCursor(proj);

        if (localPlaylistsCursor != null) {
            while (localPlaylistsCursor.moveToNext()) {
                int id_column_index;
                try {
                    // If a column is missing, its index falls back to 0.
                    id_column_index = localPlaylistsCursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
                } catch (IllegalArgumentException e) {
                    id_column_index = 0;
                }

                long id = localPlaylistsCursor.getLong(id_column_index);

                int playlist_column_index;
                try {
                    playlist_column_index = localPlaylistsCursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME);
                } catch (IllegalArgumentException e) {
                    playlist_column_index = 0;
                }

                final String playlistName = localPlaylistsCursor.getString(playlist_column_index);
                // put returns null only for a name not seen before, so only first occurrences
                // become rows.
                if (map.put(playlistName, id) == null) {
                    matrixCursor.addRow(new Object[]{
                            id,
                            playlistName
                    });
                }
            }
        }

        if (googlePlayPlaylistCursor != null) {
            while (googlePlayPlaylistCursor.moveToNext()) {
                // Provider rows are copied into MediaStore-named columns, so later readers need
                // only one column layout.
                int id_column_index = googlePlayPlaylistCursor.getColumnIndexOrThrow(GOOGLE_PLAY_MUSIC_PLAYLIST_ID);
                long id = googlePlayPlaylistCursor.getLong(id_column_index);

                int playlist_column_index = googlePlayPlaylistCursor.getColumnIndexOrThrow(GOOGLE_PLAY_MUSIC_PLAYLIST_NAME);
                final String playlistName = googlePlayPlaylistCursor.getString(playlist_column_index);
                if (map.put(playlistName, id) == null) {
                    matrixCursor.addRow(new Object[]{
                            id,
                            playlistName
                    });
                }
            }
        }
        // The rows have been copied into matrixCursor, so the caller can close both source cursors
        // after this returns.
        map.clear();
        return matrixCursor;
    }

    private void showOrHideMusicPopup1Dialog() {
        // Opens the same subscription promo and callbacks as the zen button for non-subscribers.
        Settings.setRMRRedAlertVisibility(getActivity(), false);
        ZenPowerPlaylistPromoView.setupZenPowerPLaylistPromo(getActivity(), new ZenPowerPlaylistPromoView.ZenPowerSubscriptionManager() {
            @Override
            public void subscribeToOneMonth() {
                refreshRMRAlertVisibility();
                if (zenMusicPurchaseManager != null) {
                    zenMusicPurchaseManager.purchaseForOneMonth();
                    zenMusicPurchaseManager.updateMusicRedAlertVisbility();
                }
            }

            @Override
            public void subscribeToAnnual() {
                refreshRMRAlertVisibility();
                if (zenMusicPurchaseManager != null) {
                    zenMusicPurchaseManager.purchaseForAnnual();
                    zenMusicPurchaseManager.updateMusicRedAlertVisbility();
                }
            }

            @Override
            public void onClose() {
                refreshRMRAlertVisibility();
                if (zenMusicPurchaseManager != null) {
                    zenMusicPurchaseManager.updateMusicRedAlertVisbility();
                }
            }
        });
    }

    private void showOrHideMusicPopup2Dialog() {
        // Toggles popup 2: dismisses it if active; otherwise closes popup 1 and shows popup 2 from
        // MainActivity's current data.
        if (isMusicPopup2Activated) {
            if (dialogMusicPopup2 != null) {
                dialogMusicPopup2.dismiss();
            }
            isMusicPopup2Activated = false;
        } else {
            if (isMusicPopup1Activated) {
                hideMusicPopupDialog1();
            }
            showMusicPopup2Dialog(MainActivity.musicPopup2);
        }
    }

    private void showMusicPopup1Dialog(final MusicPopup musicPopup) {

        if (getActivity() != null && musicPopup != null) {
            dialogMusicPopup1 = new Dialog(getActivity(), R.style.TransparentFullscreenDialog);
            dialogMusicPopup1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogMusicPopup1.getWindow().getAttributes().windowAnimations =
                    R.style.AudioBookAnimation;
            dialogMusicPopup1.setCancelable(true);
            dialogMusicPopup1.setContentView(R.layout.dialog_music_popup);

            View.OnClickListener onDialogClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = musicPopup.getPopUpUrl();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    dialogMusicPopup1.dismiss();
                    isMusicPopup1Activated = false;
                }
            };

            ImageView imageView = (ImageView) dialogMusicPopup1.findViewById(R.id.imageView);
            WebView webView = (WebView) dialogMusicPopup1.findViewById(R.id.webView);


            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;

            // A non-empty popup URL takes precedence: the image opens that URL with ACTION_VIEW.
            // Otherwise the HTML content string is passed to loadUrl, so it is loaded as a URL.
            if (musicPopup.getPopUpUrl() != null && musicPopup.getPopUpUrl().length() > 0) {
                webView.setVisibility(View.GONE);
                imageView.setOnClickListener(onDialogClickListener);
            } else if (musicPopup.getHtmlContent() != null) {
                imageView.setVisibility(View.GONE);
                webView.loadUrl(musicPopup.getHtmlContent());

                LinearLayout closeView2 = (LinearLayout) dialogMusicPopup1.findViewById(R.id.closeView2);
                closeView2.setVisibility(View.VISIBLE);

                closeView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogMusicPopup1.dismiss();
                        isMusicPopup1Activated = false;
                    }
                });
            }

            dialogMusicPopup1.show();
            // Set after show; cancelling with the back button resets the flag just as the close
            // buttons do.
            dialogMusicPopup1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isMusicPopup1Activated = false;
                }
            });

            isMusicPopup1Activated = true;
        }
    }

    private void showMusicPopup2Dialog(final MusicPopup musicPopup) {

        if (getActivity() != null && musicPopup != null) {
            dialogMusicPopup2 = new Dialog(getActivity(), R.style.TransparentFullscreenDialog);
            dialogMusicPopup2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogMusicPopup2.getWindow().getAttributes().windowAnimations =
                    R.style.AudioBookAnimation;
            dialogMusicPopup2.setCancelable(true);
            dialogMusicPopup2.setContentView(R.layout.dialog_music_popup);

            View.OnClickListener onDialogClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = musicPopup.getPopUpUrl();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    dialogMusicPopup2.dismiss();
                    isMusicPopup2Activated = false;
                }
            };

            ImageView imageView = (ImageView) dialogMusicPopup2.findViewById(R.id.imageView);
            WebView webView = (WebView) dialogMusicPopup2.findViewById(R.id.webView);

            if (musicPopup.getPopUpUrl() != null && musicPopup.getPopUpUrl().length() > 0) {
                webView.setVisibility(View.GONE);
                if (getActivity() != null && musicPopup.getPopUpImage() != null) {
                    imageView.setTag(musicPopup.getPopUpImage());
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int width = displaymetrics.widthPixels;
                    // The image area is four sixths of the screen width, divided first. Example:
                    // 1080 px gives 4 × 180 = 720, and 1085 px also gives 720.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(4 * (width / 6), ViewGroup.LayoutParams.WRAP_CONTENT);
                    RelativeLayout relLayoutImage = (RelativeLayout) dialogMusicPopup2.findViewById(R.id.relative_layout_image);
                    relLayoutImage.setLayoutParams(params);
                    // The close button appears only after the image has loaded; until then the
                    // dialog can be closed only by cancelling it.
                    bitmapManager.displayImage(musicPopup.getPopUpImage(), imageView, new BitmapManager.ImageManager() {
                        @Override
                        public void imageLoaded() {
                            LinearLayout closeView1 = (LinearLayout) dialogMusicPopup2.findViewById(R.id.closeView1);
                            closeView1.setVisibility(View.VISIBLE);

                            closeView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogMusicPopup2.dismiss();
                                    isMusicPopup2Activated = false;
                                }
                            });
                        }
                    });
                }
                imageView.setOnClickListener(onDialogClickListener);
            } else {
                if (musicPopup.getHtmlContent() != null) {
                    imageView.setVisibility(View.GONE);
                    webView.loadUrl(musicPopup.getHtmlContent());
                }
                // Without a popup URL the close button is shown at once, even when there is no
                // HTML content.
                LinearLayout closeView2 = (LinearLayout) dialogMusicPopup2.findViewById(R.id.closeView2);
                closeView2.setVisibility(View.VISIBLE);

                closeView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogMusicPopup2.dismiss();
                        isMusicPopup2Activated = false;
                    }
                });
            }

            dialogMusicPopup2.show();
            dialogMusicPopup2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isMusicPopup2Activated = false;
                }
            });

            isMusicPopup2Activated = true;
        }
    }

    /**
     * Lets MainActivity return the blurred background bitmap once it has made it.
     */
    public interface BlurredImageListener {
        void onBlurredImageCreated(Bitmap bitmap);
    }

    private class QueryPlaylists extends AsyncTask<Void, Void, Cursor> {
        /**
         * Copied from MainActivity's statics in the background, so the adapter and the click
         * handler work from the same snapshot.
         */
        private boolean musicPopup1Active = false, musicPopup2Active = false;
        private MusicPopup musicPopup1, musicPopup2;

        @Override
        protected Cursor doInBackground(Void... params) {
            musicPopup2Active = MainActivity.musicPopup2Visibility;
            musicPopup1Active = MainActivity.musicPopup1Visibility;
            musicPopup1 = MainActivity.musicPopup1;
            musicPopup2 = MainActivity.musicPopup2;

            String[] proj = {MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME};

            String[] proj1 = {GOOGLE_PLAY_MUSIC_PLAYLIST_ID, GOOGLE_PLAY_MUSIC_PLAYLIST_NAME};

            Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
            Uri uriGooglePlayMusic = Uri.parse("content://com.google.android.music.MusicContent/playlists");

            Cursor psong = null;
            Cursor playlistsGooglePlay = null;
            // Failed queries are ignored and leave their cursor null; if the first query fails,
            // the second is not attempted. buildPlaylistCursor skips null cursors.
            try {
                psong = getActivity().getContentResolver().query(uri, proj, null, null, null);
                playlistsGooglePlay = getActivity().getContentResolver().query(uriGooglePlayMusic, proj1, null, null, null);
            } catch (Throwable ex) {
            }
            // Fixed rows come first, all with id 0: NONE, then popup 1 and popup 2 if active, then
            // ALL MUSIC, and after them the merged playlists.
            MatrixCursor matrixCursor = new MatrixCursor(proj);
            matrixCursor.addRow(new Object[]{
                    0,
                    "NONE"
            });
            if (musicPopup1Active) {
                matrixCursor.addRow(new Object[]{
                        0,
                        MUSIC_POPUP_1_ID
                });
            }

            if (musicPopup2Active) {
                matrixCursor.addRow(new Object[]{
                        0,
                        MUSIC_POPUP_2_ID
                });
            }
            matrixCursor.addRow(new Object[]{
                    0,
                    "ALL MUSIC"
            });
            MergeCursor mergeCursor = new MergeCursor(new Cursor[]{matrixCursor, buildPlaylistCursor(psong, playlistsGooglePlay)});
            if (psong != null) {
                psong.close();
            }
            if (playlistsGooglePlay != null) {
                playlistsGooglePlay.close();
            }
            return mergeCursor;
        }

        @Override
        protected void onPostExecute(Cursor result) {
            super.onPostExecute(result);
            if (result != null) {
                final MusicAdapter adapter = new MusicAdapter(getActivity(), result, bitmapManager, musicPopup1Active, musicPopup2Active, musicPopup1, musicPopup2);
                playlists.setAdapter(adapter);
                // Highlights position 1, the row right after NONE.
                playlists.setSelection(1);
                playlists.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        try {
                            previous.setEnabled(true);
                            clearCurrentMusicLayout();
                            // Positions follow the fixed rows. Example: with both popups active,
                            // NONE is 0, popup 1 is 1, popup 2 is 2, ALL MUSIC is 3, and playlists
                            // start at 4; with only popup 2, popup 2 is 1 and ALL MUSIC is 2.
                            int ALL_MUSIC_POSITION = 1;
                            int MUSIC_POPUP_1_POSITION = -1;
                            int MUSIC_POPUP_2_POSITION = -1;
                            // Any row tap, even a popup row, stops Rocker and leaves mix mode.
                            if (rocker != null) {
                                rocker.stop();
                                rocker.killService();
                            }
                            isZenPowerMixesPlaying = false;
                            isZenPowerMixes = false;
                            if (musicPopup1Active) {
                                MUSIC_POPUP_1_POSITION = 1;
                                ALL_MUSIC_POSITION = 2;
                                if (musicPopup2Active) {
                                    MUSIC_POPUP_2_POSITION = 2;
                                    ALL_MUSIC_POSITION = 3;
                                }
                            } else if (musicPopup2Active) {
                                MUSIC_POPUP_2_POSITION = 1;
                                ALL_MUSIC_POSITION = 2;
                            }

                            if (arg2 > ALL_MUSIC_POSITION) {
                                // Rows past ALL MUSIC are playlists. The merged cursor is moved to
                                // the tapped row to read its id, then the service is stopped and
                                // that playlist loads with auto-play.
                                adapter.getCursor().moveToPosition(arg2);
                                int id_column_index;
                                try {
                                    id_column_index = adapter.getCursor().getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
                                } catch (IllegalArgumentException e) {
                                    id_column_index = adapter.getCursor().getColumnIndexOrThrow(GOOGLE_PLAY_MUSIC_PLAYLIST_ID);
                                }
                                playlistId = adapter.getCursor().getLong(id_column_index);
                                musicServiceInterface.stop();
                                currentPosition = -1;
                                updateSongList(playlistId, true);
                            } else if (arg2 == ALL_MUSIC_POSITION) {
                                musicServiceInterface.stop();
                                currentPosition = -1;
                                updateSongList(true);
                            } else if (arg2 == MUSIC_POPUP_1_POSITION) {
                                showOrHideMusicPopup1Dialog();
                            } else if (arg2 == MUSIC_POPUP_2_POSITION) {
                                showOrHideMusicPopup2Dialog();
                            } else if (arg2 == 0) {
                                if (songs != null) {
                                    songs.clear();
                                }
                                musicServiceInterface.stop();
                                currentPosition = -1;
                                musicServiceInterface.clearPlaylist();
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

}
