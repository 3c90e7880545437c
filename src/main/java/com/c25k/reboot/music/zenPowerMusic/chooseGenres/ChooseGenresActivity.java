package com.c25k.reboot.music.zenPowerMusic.chooseGenres;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.flurry.FlurryEventManager;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.music.zenPowerMusic.CustomItemDecoration;
import com.c25k.reboot.music.zenPowerMusic.GenreUtils;
import com.c25k.reboot.music.zenPowerMusic.search.StationsSearchResultsActivity;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.view.SimpleAlertDialogBuilder;

import java.util.ArrayList;

/**
 * it will be the first screen and user will be asked to choose genres from the list.
 * 1. Setup the header of music screen.
 * 2. make a RecyclerView(grid) to show genres.
 * 3. call an async task to fill the list of genres.
 *
 * Once genres are selected and "see stations" is clicked, it will go to another screen called StationsSearchResultsActivity
 * where we will have search results of stations according to the selected genres.
 */
public class ChooseGenresActivity extends BaseActivity
{
    /**
     * Log tag taken from the class name, used by the selection logging below.
     */
    private String TAG = ChooseGenresActivity.class.getSimpleName();
    @BindView(R.id.rel_layout_header_choose_genres)
    RelativeLayout layoutMusicHeader;
    @BindView(R.id.rootChooseGenres)
    RelativeLayout rootChooseGenres;
    @BindView(R.id.recycler_view_genres_list_choose_genres)
    RecyclerView recyclerViewGenres;
    @BindView(R.id.txt_title_zen_music_header)
    TextView txtScreenTitle;
    @BindView(R.id.txt_see_stations_choose_genres)
    TextView txtSeeStations;
    @BindView(R.id.imgViewReloadGenres)
    ImageView imgViewReloadGenres;
    @BindView(R.id.img_back_zen_music_header)
    ImageView imgBack;
    private ArrayList<String> selectedGenresList = new ArrayList<>();
    /**
     * Runs on the main thread after each load, from the first load and from every reload tap.
     */
    private IGenresListCallback genresListCallback = new IGenresListCallback() {
        @Override
        public void onGenresLoded(ArrayList<String> genres, ArrayList<String> genreImages) {
            // The reload button shows when either list came back empty and hides once both have
            // entries.
            imgViewReloadGenres.setVisibility((genres.size() == 0 || genreImages.size() == 0) ? View.VISIBLE : View.GONE);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(ChooseGenresActivity.this, 2);
            recyclerViewGenres.setLayoutManager(gridLayoutManager);
            // One spacing decoration, however often the genres are reloaded.
            if (recyclerViewGenres.getItemDecorationCount() == 0) {
                recyclerViewGenres.addItemDecoration(new CustomItemDecoration(20, 20));
            }
            // If a load returns nothing, no adapter is set, so whatever the grid already showed
            // stays on screen.
            if (genres.size() > 0 && genreImages.size() > 0) {
                // The adapter gets this same selectedGenresList instance, so selections recorded
                // by the callback show up when cells are rebound.
                ZenPowerGenresAdapter adapter = new ZenPowerGenresAdapter(ChooseGenresActivity.this, genres, genreImages, selectedGenresList, genreItemSelectedCallback);
                recyclerViewGenres.setAdapter(adapter);
            }
        }
    };
    /**
     * Keeps selectedGenresList in step with the check marks.
     */
    private IOnItemSelectedCallback genreItemSelectedCallback = new IOnItemSelectedCallback() {
        @Override
        public void onItemSelected(String name) {
            LogService.log(TAG, "onItemSelected() called with: name = [" + name + "]");
            if (selectedGenresList != null) {
                selectedGenresList.add(name);
            }
        }

        @Override
        public void onItemUnSelected(String name) {
            if (selectedGenresList != null) {
                // remove(Object) drops only the first matching name.
                selectedGenresList.remove(name);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_genres);
        ButterKnife.bind(this);
        // Genres passed in by the caller start out selected. Without this extra, none are.
        if (getIntent() != null && getIntent().hasExtra(GenreUtils.BUNDLE_EXTRA_GENRE_LIST)) {
            selectedGenresList = getIntent().getStringArrayListExtra(GenreUtils.BUNDLE_EXTRA_GENRE_LIST);
        }
        // Every color comes from the current skin, so the header and root match the rest of the
        // app.
        rootChooseGenres.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
        layoutMusicHeader.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
        txtScreenTitle.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
        imgBack.setColorFilter(RunningApp.getApp().getSkinData().getTextColor());
        setupGenresRecyclerView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with endSession in onStop so each visible period of this screen is one analytics
        // session.
        FlurryEventManager.startSession(ChooseGenresActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryEventManager.endSession(ChooseGenresActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.img_back_zen_music_header)
    void submitBack() {
        onBackPressed();
    }

    @OnClick({R.id.txt_see_stations_choose_genres})
    void submitSeeStationsClick() {
        seeStations();
    }

    @OnClick(R.id.imgViewReloadGenres)
    void reloadData() {
        // Each tap starts a new task with its own progress dialog. The grid is rebuilt only when
        // that task returns data.
        new GetZenMusicGenresAsyncTask(ChooseGenresActivity.this, genresListCallback).execute();
    }

    private void setupGenresRecyclerView() {
        txtScreenTitle.setText(getString(R.string.text_choose_genres));
        new GetZenMusicGenresAsyncTask(ChooseGenresActivity.this, genresListCallback).execute();
    }

    private void seeStations() {
        if (selectedGenresList != null && !selectedGenresList.isEmpty()) {//user has to select at least one genre.
            Intent intent = new Intent(ChooseGenresActivity.this, StationsSearchResultsActivity.class);
            intent.putStringArrayListExtra(GenreUtils.BUNDLE_EXTRA_GENRE_LIST, selectedGenresList);
            // The screen that opened this picker gets its result when the chosen station closes
            // the results screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            // Finishing here means going back from the results screen skips this picker.
            finish();
        } else {
            // The dialog has no title and only an OK button. The user stays on this screen to pick
            // a genre.
            SimpleAlertDialogBuilder.showAlertDialog(ChooseGenresActivity.this
                    , null
                    , getString(R.string.text_select_genre)
                    , RunningApp.getApp().getString(R.string.text_ok)
                    , null);
        }
    }

    /**
     * we getting genres list from AsyncTask and these genres are passed to the ZenPowerGenresAdapter
     * to select the multiple genres.
     */
    public interface IGenresListCallback {
        /**
         * genres and genresImages are parallel: index i of genresImages is the drawable name for
         * genre i.
         */
        void onGenresLoded(ArrayList<String> genres, ArrayList<String> genresImages);
    }

    public interface IOnItemSelectedCallback {
        void onItemSelected(String name);

        void onItemUnSelected(String name);
    }
}
