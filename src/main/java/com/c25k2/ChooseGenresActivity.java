/*
 * Lets the user pick music genres from a two-column grid and then opens the station search for
 * them. onCreate binds the views with ButterKnife, takes any genres already chosen from the
 * intent, and starts an async task that loads genre names and images; its callback builds the
 * grid. The adapter receives the same selectedGenresList that the selection callback edits, so the
 * grid's ticks and the list stay in step. The see-stations action forwards the list and finishes,
 * or shows a warning when nothing is picked.
 */
package com.c25k2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c25k2.adapters.ZenPowerGenresAdapter;
import com.c25k2.tasks.GetZenMusicGenresAsyncTask;
import com.c25k2.utils.GenreUtils;
import com.c25k2.utils.Utils;
import com.c25k2.views.CustomItemDecoration;

import java.util.ArrayList;

public class ChooseGenresActivity extends Activity {

    @BindView(R.id.recycler_view_genres_list_choose_genres)
    RecyclerView recyclerViewGenres;
    @BindView(R.id.txt_title_zen_music_header)
    TextView txtScreenTitle;
    @BindView(R.id.txt_see_stations_choose_genres)
    TextView txtSeeStations;

    private int NR_OF_GRID_ITEMS_PER_ROW = 2;

    /**
     * Called by the genre loading task with the loaded genre names and their image list.
     */
    public interface IGenresListCallback {
        void onGenresLoded(ArrayList<String> genresList, ArrayList<String> genresImagesList);
    }

    /**
     * Used by the grid adapter to report a genre being ticked or unticked by name.
     */
    public interface IOnItemSelectedCallback {
        void onItemSelected(String name);
        void onItemUnSelected(String name);
    }
    private String TAG = ChooseGenresActivity.class.getSimpleName();
    /**
     * Shared with the adapter by reference. It is replaced by the intent's list when the caller
     * passes one, so later edits go to that list.
     */
    public ArrayList<String> selectedGenresList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_genres);
        ButterKnife.bind(this);
        if(getIntent() != null) {
            // getStringArrayListExtra can yield null, hence the null checks in the callbacks and
            // in seeStations.
            if(getIntent().hasExtra(GenreUtils.BUNDLE_EXTRA_GENRE_LIST)) {
                selectedGenresList = getIntent().getStringArrayListExtra(GenreUtils.BUNDLE_EXTRA_GENRE_LIST);
            }
        }
        setupGenresRecyclerView();
    }

    private IGenresListCallback genresListCallback = new IGenresListCallback() {
        @Override
        public void onGenresLoded(ArrayList<String> genresList, ArrayList<String> genresImagesList) {
            // The grid is built only after the genres arrive, with 20 and 20 passed to
            // CustomItemDecoration for item spacing.
            GridLayoutManager gridLayoutManager =
                    new GridLayoutManager(ChooseGenresActivity.this, NR_OF_GRID_ITEMS_PER_ROW);
            recyclerViewGenres.setLayoutManager(gridLayoutManager);
            recyclerViewGenres.addItemDecoration(new CustomItemDecoration(20, 20));
            ZenPowerGenresAdapter zenPowerGenresAdapter =
                    new ZenPowerGenresAdapter(ChooseGenresActivity.this, genresList,
                            genresImagesList, selectedGenresList, genreItemSelectedCallback);
            recyclerViewGenres.setAdapter(zenPowerGenresAdapter);
        }
    };

    private IOnItemSelectedCallback genreItemSelectedCallback = new IOnItemSelectedCallback() {

        @Override
        public void onItemSelected(String name) {
            if(selectedGenresList != null) {
                selectedGenresList.add(name);
            }
        }

        @Override
        public void onItemUnSelected(String name) {
            if(selectedGenresList != null) {
                // ArrayList.remove(Object) drops only the first equal entry.
                selectedGenresList.remove(name);
            }
        }
    };

    @OnClick(R.id.img_back_zen_music_header)
    void submitBack() {
        onBackPressed();
    }

    @OnClick(R.id.txt_see_stations_choose_genres)
    void submitSeeStationsClick() {
        seeStations();
    }

    private void setupGenresRecyclerView() {
        txtScreenTitle.setText(getString(R.string.text_choose_genres));
        new GetZenMusicGenresAsyncTask(this, genresListCallback).execute();
    }

    /**
     * A null or empty selection shows an alert and stays on screen. Otherwise the list goes to
     * StationsSearchResultsActivity under the same extra key, and this screen is finished so back
     * skips it.
     */
    private void seeStations() {
        if(selectedGenresList == null || selectedGenresList.isEmpty()) {
            Utils.showAlertDialog(this, getString(R.string.text_select_genre));
        } else {
            Intent stationsIntent = new Intent(this, StationsSearchResultsActivity.class);
            stationsIntent.putStringArrayListExtra(GenreUtils.BUNDLE_EXTRA_GENRE_LIST, selectedGenresList);
            startActivity(stationsIntent);
            finish();
        }
    }
}
