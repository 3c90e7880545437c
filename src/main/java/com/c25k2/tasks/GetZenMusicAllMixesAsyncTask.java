package com.c25k2.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.c25k2.StationsSearchResultsActivity;
import com.c25k2.utils.Settings;
import com.c25k2.utils.Utils;
import com.quamevio.sdk.Rocker;
import com.quamevio.sdk.models.Mix;
import com.quamevio.sdk.models.MixTag;

import java.util.ArrayList;
import java.util.Random;

/**
 * Builds a short list of at most 5 mixes from randomly chosen tags. It saves the list to Settings
 * and hands it to the callback.
 */
public class GetZenMusicAllMixesAsyncTask extends AsyncTask<Void, Void, ArrayList<Mix>>{

	private ProgressDialog dialog;
	private Activity activity;
	private StationsSearchResultsActivity.IMixesCallback mixesCallback;
	private ArrayList<Mix> allMixesList;
	private ArrayList<Integer> randomNumberslist;
	
	
	
	public GetZenMusicAllMixesAsyncTask(Activity activity,
			StationsSearchResultsActivity.IMixesCallback mixesCallback) {
		this.activity = activity;
		this.mixesCallback = mixesCallback;
	}



	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog= Utils.createAndShowProgressDialog(activity);
	}
	
	@Override
	protected ArrayList<Mix> doInBackground(Void... params) {	
		allMixesList = new ArrayList<Mix>();
		randomNumberslist =  new ArrayList<Integer>();
		
		Rocker mRocker = Utils.initializeRocker(activity);
		ArrayList<MixTag> mixTagList = mRocker.getAllTags();

		//pick 10 random mixTags
		for (int i = 0; i < Math.min(10, mixTagList.size()); i++) {
			// Ids are drawn from 1..tag count and must be distinct, so no more ids than tags
			// are drawn.
			randomNumberslist.add(getRandomNumber(mixTagList.size()));
		}

		//get Mix Tags for each randomnumber
		for (Integer randomizedMixTagId : randomNumberslist) {			
			// The fetched tags are placed before the original list, so the 5 kept below come
			// from them first.
			mixTagList.addAll(0, mRocker.getMixTags(randomizedMixTagId));		
		}
		
		if (mixTagList.size() > 5) {
			mixTagList = new ArrayList<MixTag>(mixTagList.subList(0, 5));
		}
		
		allMixesList = mRocker.getMixesWithTags(mixTagList);
		
		if (allMixesList.size() > 5) {
			allMixesList = new ArrayList<Mix>(allMixesList.subList(0, 5));
		}
		
		return allMixesList;
	}	

	

	@Override
	protected void onPostExecute(ArrayList<Mix> mixesList) {
		super.onPostExecute(mixesList);
		// Dismissed before saving and the callback, so the dialog closes whatever the callback
		// does.
		try {
			dialog.dismiss();
		} catch (IllegalArgumentException ignored) {
			// The activity window is already gone, so the dialog went with it.
		}

		Settings.saveZenMusicMixes(activity, mixesList);
		if (mixesCallback != null) {
			mixesCallback.onMixesLoaded(mixesList);
		}
	}	

	/**
	 * Returns a value in 1..max not already in randomNumberslist, redrawing until one is unused.
	 * For example, max 12 yields 1–12.
	 */
	private int getRandomNumber(int max) {
		int min = 1;
		Random r = new Random();
		int i1 = r.nextInt(max - min + 1) + min;

		while (randomNumberslist.contains(i1)) {
			int j = r.nextInt(max - min + 1) + min;
			if (j != i1) {
				i1 = j;
			}
		}
		return i1;
	}

}
