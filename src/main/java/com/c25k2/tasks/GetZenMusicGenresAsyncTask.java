/*
 * Loads the genre tag names from the music SDK client on a background thread and builds a matching
 * list of image names. Image i belongs to genre i. A progress dialog stays up for the whole load.
 * The dialog is dismissed before both lists are handed to the callback on the UI thread.
 */
package com.c25k2.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.c25k2.ChooseGenresActivity;
import com.c25k2.utils.GenreUtils;
import com.c25k2.utils.Utils;

import java.util.ArrayList;
import java.util.Random;

public class GetZenMusicGenresAsyncTask extends AsyncTask<Void, Void, Boolean>{

	private ProgressDialog dialog;
	private Activity activity;
	private ChooseGenresActivity.IGenresListCallback genresListCallback;
	private ArrayList<String> genresList;
	private ArrayList<String> genresImagesList;




	public GetZenMusicGenresAsyncTask(Activity activity,
			ChooseGenresActivity.IGenresListCallback callback) {
		this.genresListCallback = callback;
		this.activity = activity;


	}



	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog= Utils.createAndShowProgressDialog(activity);
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		genresList = new ArrayList<String>();
		genresImagesList = new ArrayList<String>();

		// The lists created just above are replaced by the SDK result and by the image list built
		// from it.
		genresList = Utils.initializeRocker(activity).getExistingTagNames("genre");
		genresImagesList = setupGenreImagesList(genresList);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean booleanValue) {
		super.onPostExecute(booleanValue);
		dialog.dismiss();
		if (genresListCallback != null) {
			genresListCallback.onGenresLoded(genresList, genresImagesList);
		}
	}

	private ArrayList<String> setupGenreImagesList(ArrayList<String> genresList) {
		ArrayList<String> genreImgList = new ArrayList<String>();
		for (String string : genresList) {

			String genreEntry = string;

			// Names that start with a digit get GenreUtils.GENRE prefixed before the lookup. All
			// lookups use the lowercased name.
			if ( Character.isDigit(string.charAt(0))) {
				genreEntry = GenreUtils.GENRE + string;
			} 			

			// A genre whose mapped value is GENRE_RANDOM gets a randomly chosen image. Every other
			// genre gets its mapped value directly.
			if (GenreUtils.GENRES_HASH_MAP.get(genreEntry.toLowerCase()).equals(GenreUtils.GENRE_RANDOM))
			{
				genreImgList.add(randomizeGenre().toLowerCase());
			} else {
				genreImgList.add(GenreUtils.GENRES_HASH_MAP.get(genreEntry.toLowerCase()));
			}

		}
		return genreImgList;
	}


	private String randomizeGenre() {
		Random r = new Random();
		// nextInt(10) yields 0 to 9, so GENRE_RANDOM_IMAGES needs at least ten entries.
		int randomizedNumber = r.nextInt(10) + 0;
		return GenreUtils.GENRE_RANDOM_IMAGES[randomizedNumber];
	}

}
