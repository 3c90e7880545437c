/*
 * Picks up to ten random tag numbers, collects the mix tags behind them, and fetches mixes
 * carrying the first ten collected tags, keeping at most ten mixes; all of this runs on a
 * background thread. On the main thread the result is saved to shared preferences before the
 * optional callback receives it. randomNumberslist is recreated on each run and read by
 * getRandomNumber to reject repeats, so it must exist before any number is drawn.
 */
package com.c25k.reboot.music.zenPowerMusic;

import android.os.AsyncTask;

import com.c25k.reboot.RunningApp;
import com.c25k.reboot.music.zenPowerMusic.search.StationsSearchResultsActivity;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.quamevio.sdk.Rocker;
import com.quamevio.sdk.models.Mix;

import java.util.ArrayList;
import java.util.Random;

public class GetZenMusicAllMixesAsyncTask extends AsyncTask<Void, Void, ArrayList<Mix>> {

    private StationsSearchResultsActivity.IMixesCallback mixesCallback;
    private ArrayList<Integer> randomNumberslist;

    public GetZenMusicAllMixesAsyncTask(StationsSearchResultsActivity.IMixesCallback mixesCallback) {
        this.mixesCallback = mixesCallback;
    }

    @Override
    protected ArrayList<Mix> doInBackground(Void... params) {
        this.randomNumberslist = new ArrayList<>();
        Rocker rocker = ZenPowerUtils.initializeRocker();

        /** Fetch all tags **/
        ArrayList allTags = rocker.getAllTags();
        int tagCount = allTags.size();
        // Only the randomly drawn tags below are queried.
        allTags.clear();

        // Draws ten distinct numbers from 1 to tagCount, or as many as there are tags.
        for (int i = 0; i < Math.min(10, tagCount); i++) {
            randomNumberslist.add(getRandomNumber(tagCount));
        }

        for (Integer number : randomNumberslist) {
            allTags.addAll(rocker.getMixTags(number));
        }

        ArrayList<Mix> mixes;

        if (allTags.size() > 10) {
            // A copy is made because subList returns only a view of the larger list.
            allTags = new ArrayList<>(allTags.subList(0, 10));
        }

        mixes = rocker.getMixesWithTags(allTags);

        if (mixes.size() > 10) {
            mixes = new ArrayList<>(mixes.subList(0, 10));
        }

        return mixes;

    }

    @Override
    protected void onPostExecute(ArrayList<Mix> mixes) {
        super.onPostExecute(mixes);
        SharedPreferencesUtils.getInstance().saveZenMusicMixes(RunningApp.getApp(), mixes);
        if (mixesCallback != null) {
            mixesCallback.onMixesLoaded(mixes);
        }
    }

    private int getRandomNumber(int maxNumber) {
        Random randomGenerator = new Random();
        int min = 1;
        int max = maxNumber;
        int randomNumber;
        do {
            // nextInt(max) yields 0 to max-1, so adding 1 gives a number from 1 to maxNumber. With
            // tagCount 3, the third draw repeats until it hits the single unused number. The loop
            // always ends because fewer than maxNumber numbers have been taken before each call.
            randomNumber = min + randomGenerator.nextInt(max - min + 1);
        } while (randomNumberslist.contains(randomNumber));
        return randomNumber;
    }
}
