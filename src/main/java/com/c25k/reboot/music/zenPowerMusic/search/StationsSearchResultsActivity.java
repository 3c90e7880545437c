/*
 * Shows a list of music mixes that match the genres passed in by the launching intent, and lets
 * the user pick one to save. onCreate binds the views, applies skin colours and reads the genre
 * list from the intent, in that order. It then starts a background task that loads mixes and
 * reports them through mixesCallback, which puts an adapter on the recycler view. Choosing an item
 * puts that mix first in a saved list of at most ten entries, sets a reload flag and closes the
 * screen. Pressing back instead reopens the genre chooser with the same genres.
 */
package com.c25k.reboot.music.zenPowerMusic.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.flurry.FlurryEventManager;
import com.c25k.reboot.music.zenPowerMusic.CustomItemDecoration;
import com.c25k.reboot.music.zenPowerMusic.GenreUtils;
import com.c25k.reboot.music.zenPowerMusic.GetZenMusicMixesByGenresAsyncTask;
import com.c25k.reboot.music.zenPowerMusic.ZenPowerMusicAdapter;
import com.c25k.reboot.music.zenPowerMusic.chooseGenres.ChooseGenresActivity;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.quamevio.sdk.models.Mix;

import java.util.ArrayList;

public class StationsSearchResultsActivity extends Activity {

    private static final String TAG = StationsSearchResultsActivity.class.getSimpleName();

    @BindView(R.id.rootSearchResults)
    RelativeLayout rootSearchResults;

    @BindView(R.id.recycler_view_music_list_search_results)
    RecyclerView recyclerViewMusic;

    @BindView(R.id.txt_title_zen_music_header)
    TextView txtScreenTitle;

    @BindView(R.id.rel_layout_header_search_results)
    RelativeLayout layoutMusicHeader;

    /**
     * Genres read from the launching intent. They are passed to the loading task and handed back
     * to the genre chooser on back, and the list is empty when the intent lacks the extra.
     */
    private ArrayList<String> selectedGenresList;

    @BindView(R.id.img_back_zen_music_header)
    ImageView imgBack;

    /**
     * Called by the async task with the loaded mixes. It builds a new adapter each time and routes
     * item taps to musicItemSelectedCallback.
     */
    public IMixesCallback mixesCallback = new IMixesCallback() {
        @Override
        public void onMixesLoaded(ArrayList<Mix> mixes) {
            ZenPowerMusicAdapter zenPowerMusicAdapter = new ZenPowerMusicAdapter(StationsSearchResultsActivity.this, mixes,  musicItemSelectedCallback);
            recyclerViewMusic.setAdapter(zenPowerMusicAdapter);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stations_search_results);
        // Binding has to come first, because setupSkins and setupMusicList both use the bound
        // views.
        ButterKnife.bind(this);

        setupSkins();

        // The genres have to be read before setupMusicList, since the loading task is built with
        // selectedGenresList.
        getGenresList();

        setupMusicList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryEventManager.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryEventManager.endSession(this);
    }

    @OnClick(R.id.img_back_zen_music_header)
    void submitBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the genre chooser is started with the current genres so
        // the user's selection is kept, and finish removes this screen.
        super.onBackPressed();

        Intent backIntent = new Intent(this, ChooseGenresActivity.class);
        backIntent.putStringArrayListExtra(GenreUtils.BUNDLE_EXTRA_GENRE_LIST, selectedGenresList);
        startActivity(backIntent);
        finish();
    };

    private void setupSkins() {
        rootSearchResults.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());

        layoutMusicHeader.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
        txtScreenTitle.setTextColor(RunningApp.getApp().getSkinData().getTextColor());

        imgBack.setColorFilter(RunningApp.getApp().getSkinData().getTextColor());
    }

    private void getGenresList() {
        // Starts from an empty list so the field is set even when the intent carries no genre
        // extra.
        selectedGenresList = new ArrayList<>();
        if (getIntent() != null && getIntent().hasExtra(GenreUtils.BUNDLE_EXTRA_GENRE_LIST)) {
            selectedGenresList = getIntent().getStringArrayListExtra(GenreUtils.BUNDLE_EXTRA_GENRE_LIST);
        }
    }

    private void setupMusicList() {
        txtScreenTitle.setText(getString(R.string.text_search_results));
        txtScreenTitle.setTypeface(ResourcesCompat.getFont(this, R.font.open_sans_condensed_bold));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerViewMusic.setLayoutManager(layoutManager);
        recyclerViewMusic.addItemDecoration(new CustomItemDecoration(20, 0));

        // The task gets this activity and mixesCallback. Results arrive asynchronously, so the
        // list stays empty until onMixesLoaded runs.
        GetZenMusicMixesByGenresAsyncTask getZenMusicMixesByGenresAsyncTask = new GetZenMusicMixesByGenresAsyncTask(selectedGenresList, this, mixesCallback);
        getZenMusicMixesByGenresAsyncTask.execute();
    }

    private IOnItemSelectedCallback musicItemSelectedCallback = new IOnItemSelectedCallback() {

        @Override
        public void onItemSelected(Mix selectedMix) {
            LogService.log(TAG, "onItemSelected() called with: selectedMix = [" + selectedMix + "]");

            // Loads the saved mixes. A null or empty result starts a new list holding only the
            // pick; otherwise the pick is inserted at index 0 so the newest choice comes first.
            // There is no duplicate check, so picking a mix that is already saved adds it again.
            ArrayList<Mix> mixList = SharedPreferencesUtils.getInstance().getZenMusicMixes(StationsSearchResultsActivity.this);

            if (mixList != null && !mixList.isEmpty()) {
                mixList.add(0, selectedMix);
            } else {
                mixList = new ArrayList<>();
                mixList.add(selectedMix);
            }

            // Keeps the first ten entries. With ten saved mixes plus the new one the list holds
            // 11, and the entry at index 10, the oldest, is dropped. The subList view is copied
            // into its own ArrayList.
            if (mixList.size() > 10) {
                mixList = new ArrayList<>(mixList.subList(0, 10));
            }

            // Sets the reload flag, saves the trimmed list and then finishes, without starting the
            // genre chooser the way onBackPressed does.
            SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_KEY_ZEN_MUSIC_RELOAD, true);
            SharedPreferencesUtils.getInstance().saveZenMusicMixes(StationsSearchResultsActivity.this, mixList);
            finish();
        }
    };

    public interface IOnItemSelectedCallback {
        void onItemSelected(Mix selectedMix);
    }

    public interface IMixesCallback {
        void onMixesLoaded(ArrayList<Mix> mixes);
    }
}
