package com.c25k.reboot.music.zenPowerMusic.chooseGenres;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.c25k.reboot.music.zenPowerMusic.GenreUtils;
import com.c25k.reboot.music.zenPowerMusic.ZenPowerUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * Get Genres in background using the Rocker class.
 */
public class GetZenMusicGenresAsyncTask extends AsyncTask<Void, Void, Boolean>
{
    @SuppressLint("StaticFieldLeak")
    private Activity activity;
    private ProgressDialog dialog;
    private ChooseGenresActivity.IGenresListCallback genresListCallback;
    private ArrayList<String> genresList, genresImagesList;

    GetZenMusicGenresAsyncTask(Activity activity, ChooseGenresActivity.IGenresListCallback genresListCallback) {
        this.genresListCallback = genresListCallback;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = ZenPowerUtils.createAndShowProgressDialog(activity);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        genresList = new ArrayList<>();
        genresImagesList = new ArrayList<>();
        // Runs off the main thread. The result replaces the empty list created just above.
        genresList = ZenPowerUtils.initializeRocker().getExistingTagNames("genre");
        // Image names are built in the same order as genresList, so the adapter can index both
        // lists by position.
        genresImagesList = setupGenreImagesList(genresList);
        // Always true. Callers only learn about empty results from the list sizes.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // The dialog is dismissed before the callback, so it is gone before the grid is rebuilt.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The activity window is already gone, so the dialog went with it.
            }
        }
        if (genresListCallback != null)
            genresListCallback.onGenresLoded(genresList, genresImagesList);
    }

    /**
     * we add here images of the every genre images corresponding to the genre name.
     */
    private ArrayList<String> setupGenreImagesList(ArrayList<String> list) {
        ArrayList<String> genreImages = new ArrayList<>();
        String name;
        for (String genre : list) {
            // Every tag name must be non-empty, because charAt(0) throws on an empty string.
            if (Character.isDigit(genre.charAt(0))) {
                name = GenreUtils.GENRE + genre;
            } else {
                name = genre;
            }
            String str = "";
            // Lookups use the lowercased name, so the map's keys must be lowercase. A name the map
            // does not know gets a random picture too.
            if (!GenreUtils.GENRES_HASH_MAP.containsKey(name.toLowerCase()) || GenreUtils.GENRES_HASH_MAP.get(name.toLowerCase()).equals(GenreUtils.GENRE_RANDOM)) {
                str = randomizeGenre().toLowerCase();
            } else {
                str = GenreUtils.GENRES_HASH_MAP.get(name.toLowerCase());
            }
            genreImages.add(str);
        }
        return genreImages;
    }

    private String randomizeGenre() {
        Random random = new Random();
        // nextInt(10) gives 0 to 9, so GENRE_RANDOM_IMAGES needs at least 10 entries.
        int index = random.nextInt(10 - 0) + 0;
        return GenreUtils.GENRE_RANDOM_IMAGES[index];
    }
}
