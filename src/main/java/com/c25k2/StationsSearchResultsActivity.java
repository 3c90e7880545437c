/*
 * Shows the music mixes that match the genres passed in the launching intent and lets the user
 * pick one. onCreate reads the genre list first, then setupMusicList configures the list and
 * starts an async task. The task's mixesCallback installs an adapter once the mixes arrive.
 * Picking a mix puts it at the front of the saved mix list, trims that list to five, sets the
 * reload flag and closes the screen. Back navigation reopens the genre chooser with the same
 * genres.
 */
package com.c25k2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c25k2.adapters.ZenPowerMusicAdapter;
import com.c25k2.tasks.GetZenMusicMixesByGenresAsyncTask;
import com.c25k2.utils.GenreUtils;
import com.c25k2.utils.IOnItemSelectedCallback;
import com.c25k2.utils.Settings;
import com.c25k2.views.CustomItemDecoration;
import com.quamevio.sdk.models.Mix;

import java.util.ArrayList;

public class StationsSearchResultsActivity extends Activity{

    private static final String TAG = StationsSearchResultsActivity.class.getSimpleName();

    /**
     * Stays an empty list when the intent lacks the extra. It is passed both to the loading task
     * and back to the genre chooser.
     */
    private ArrayList<String> selectedGenresList;

    @BindView(R.id.recycler_view_music_list_search_results)
    RecyclerView recyclerViewMusic;
    @BindView(R.id.txt_title_zen_music_header)
    TextView txtScreenTitle;

    /**
     * Callback che popola la lista con le mixes caricate dal task asincrono
     * in base ai generi selezionati dall'utente
     */
    public IMixesCallback mixesCallback = new IMixesCallback() {

        @Override
        public void onMixesLoaded(ArrayList<Mix> mixesList) {

            // Passing musicItemSelectedCallback routes row taps to the selection handler below.
            // Each load replaces any previous adapter.
            ZenPowerMusicAdapter zenPowerMusicAdapter = new ZenPowerMusicAdapter(
                    StationsSearchResultsActivity.this,
                    mixesList,
                    musicItemSelectedCallback
            );

            recyclerViewMusic.setAdapter(zenPowerMusicAdapter);
        }
    };

    /**
     * Metodo invocato quando l'utente clicca su una delle mixes presenti nella lista
     */
    private IOnItemSelectedCallback musicItemSelectedCallback = new IOnItemSelectedCallback() {
        @Override
        public void onItemSelected(Mix selectedMix) {

            // Reads the previously saved mixes; a null or empty result starts a fresh list holding
            // only the selection.
            ArrayList<Mix> mixesList = Settings.getZenMusicMixes(StationsSearchResultsActivity.this);

            if (mixesList == null || mixesList.isEmpty()) {

                mixesList = new ArrayList<>();

                mixesList.add(selectedMix);

            } else {

                // Inserting at index 0 keeps the newest pick first, so the trim below drops the
                // oldest entries. Nothing checks for a mix already in the list, so picking it
                // again adds another copy.
                mixesList.add(0, selectedMix);

            }

            if (mixesList.size() > 5) {
                // Example: five saved mixes plus a new pick make six. subList(0, 5) keeps the new
                // pick and the four newest older ones, and copying into a new ArrayList frees the
                // result from the longer backing list.
                mixesList = new ArrayList<>(mixesList.subList(0, 5));
            }

            // Marks the stored mixes as changed, then persists the trimmed list before the screen
            // closes.
            Settings.setReloadZenMixes(StationsSearchResultsActivity.this, true);

            Settings.saveZenMusicMixes(StationsSearchResultsActivity.this, mixesList);

            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stations_search_results);

        ButterKnife.bind(this);

        // Must run before setupMusicList, because the task is built with selectedGenresList.
        getGenresList();

        setupMusicList();
    }

    @OnClick(R.id.img_back_zen_music_header)
    void submitBack() {

        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // After the default back handling, the genre chooser is started with the current genre
        // list so the earlier choices carry back.
        super.onBackPressed();

        Intent intent = new Intent(this, ChooseGenresActivity.class);

        intent.putStringArrayListExtra(GenreUtils.BUNDLE_EXTRA_GENRE_LIST, selectedGenresList);

        startActivity(intent);

        finish();
    }

    /**
     * Metodo per caricare la lista dei generi selezionati dall'utente
     */
    private void getGenresList() {

        selectedGenresList = new ArrayList<>();

        // The extra is read only when present, so the field otherwise keeps the empty list created
        // above.
        if (getIntent() != null && getIntent().hasExtra(GenreUtils.BUNDLE_EXTRA_GENRE_LIST)) {
            selectedGenresList =
                    getIntent().getStringArrayListExtra(GenreUtils.BUNDLE_EXTRA_GENRE_LIST);
        }
    }

    /**
     * Metodo per impostare la lista delle mixes. Avvia il task asincrono che carica le mixes
     * in base ai generi scelti dall'utente; il risultato viene gestito nella callback
     * {@link IMixesCallback} che popola la lista
     */
    private void setupMusicList() {

        txtScreenTitle.setText(getString(R.string.text_search_results));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerViewMusic.setLayoutManager(linearLayoutManager);

        recyclerViewMusic.addItemDecoration(

                new CustomItemDecoration(

                        20,

                        0));

        GetZenMusicMixesByGenresAsyncTask task =
                new GetZenMusicMixesByGenresAsyncTask(selectedGenresList, this, mixesCallback);

        // The list has no adapter and shows nothing until the task hands mixes to mixesCallback.
        task.execute();
    }

    /**
     * Interfaccia per ricevere le mixes caricate dal task asincrono
     */
    public interface IMixesCallback {

        /**
         * The activity's implementation builds a fresh adapter from the given list on each call.
         */
        void onMixesLoaded(ArrayList<Mix> mixesList);
    }
}
