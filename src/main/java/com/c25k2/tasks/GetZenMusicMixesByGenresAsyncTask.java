/*
 * Fetches mixes for each chosen genre on a background thread while a progress dialog is shown.
 * Results are concatenated in genre order. After the dialog is dismissed, the combined list goes
 * to the callback on the UI thread.
 */
package com.c25k2.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.c25k2.StationsSearchResultsActivity;
import com.c25k2.utils.Utils;
import com.quamevio.sdk.Rocker;
import com.quamevio.sdk.models.Mix;

import java.util.ArrayList;

public class GetZenMusicMixesByGenresAsyncTask extends AsyncTask<Void, Void, ArrayList<Mix>>{

	private ProgressDialog dialog;
	private Activity activity;
	private StationsSearchResultsActivity.IMixesCallback mixesCallback;
	private ArrayList<Mix> musicMixesList;
	private ArrayList<String> musicGenresList;
	
	
	
	/**
	 * The genre list must not be null. An empty list produces an empty mix list.
	 */
	public GetZenMusicMixesByGenresAsyncTask(ArrayList<String> musicGenresList,
			Activity activity, StationsSearchResultsActivity.IMixesCallback mixesCallback) {
		this.musicGenresList = musicGenresList;
		this.activity = activity;
		this.mixesCallback = mixesCallback;
	}



	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog= Utils.createAndShowProgressDialog(activity);
	}
	
	@Override
	protected ArrayList<Mix> doInBackground(Void... arg0) {
		musicMixesList = new ArrayList<Mix>();

		Rocker mRocker = Utils.initializeRocker(activity);
	

		//get the mixes for the chosen genres
		for (String genre : musicGenresList) {
			// addAll keeps every result, so a mix returned for two chosen genres appears twice,
			// once in each genre's position.
			musicMixesList.addAll(mRocker.getMixesWithTag(genre));
		}
		
		return musicMixesList;
	}	


	@Override
	protected void onPostExecute(ArrayList<Mix> mixesList) {
		super.onPostExecute(mixesList);
		try {
			dialog.dismiss();
		} catch (IllegalArgumentException ignored) {
			// The activity window is already gone, so the dialog went with it.
		}

		// The callback is optional. When it is absent, the fetched mixes are discarded.
		if (mixesCallback != null) {
			mixesCallback.onMixesLoaded(mixesList);
		}
	}	

}
