/*
 * Shows a progress dialog, then on a background thread asks the mixes service for each genre in
 * turn and joins the results, keeping their order and any duplicates across genres. Back on the
 * main thread it dismisses the dialog and passes the list to the callback, if one was given.
 */
package com.c25k.reboot.music.zenPowerMusic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.c25k.reboot.music.zenPowerMusic.search.StationsSearchResultsActivity;
import com.quamevio.sdk.Rocker;
import com.quamevio.sdk.models.Mix;

import java.util.ArrayList;

public class GetZenMusicMixesByGenresAsyncTask extends AsyncTask<Void, Void, ArrayList<Mix>> {

    private ArrayList<String> musicGenresList;
    private StationsSearchResultsActivity.IMixesCallback mixesCallback;
    @SuppressLint("StaticFieldLeak")
    private Activity activity;
    private ProgressDialog dialog;

    public GetZenMusicMixesByGenresAsyncTask(ArrayList<String> musicGenresList, Activity activity, StationsSearchResultsActivity.IMixesCallback mixesCallback) {
        this.musicGenresList = musicGenresList;
        this.activity = activity;
        this.mixesCallback = mixesCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onPostExecute dismisses this dialog, so the field is set here, before the background
        // work starts.
        dialog = ZenPowerUtils.createAndShowProgressDialog(activity);
    }

    @Override
    protected ArrayList<Mix> doInBackground(Void... params) {
        ArrayList<Mix> mixes = new ArrayList<>();
        Rocker rocker = ZenPowerUtils.initializeRocker();
        for (String genre : musicGenresList) {
            // An empty genre list gives an empty result, and the callback is still called with it.
            mixes.addAll(rocker.getMixesWithTag(genre));
        }
        return mixes;
    }

    @Override
    protected void onPostExecute(ArrayList<Mix> mixes) {
        super.onPostExecute(mixes);
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException ignored) {
            // The activity window is already gone, so the dialog went with it.
        }
        if (mixesCallback != null) {
            mixesCallback.onMixesLoaded(mixes);
        }
    }
}
