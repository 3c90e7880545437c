/*
 * Fetches music popup data from a URL on a background thread and hands the parsed result to a
 * listener. doInBackground only performs the request; all JSON parsing, image requests and
 * listener calls happen in onPostExecute, on the main thread. The two popup fields are filled
 * during that parse and passed together in a single callback. A null response or malformed JSON
 * ends in onMusicDataLoadingError instead.
 */
package com.c25k.reboot.music.localMusic;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k2.tasks.ApiUtils;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests url on a background thread, then parses keys "1" and "2" on the main thread. Only
 * popups with state 1 are kept; the listener gets both at once (an inactive one as null), or an
 * error when the request or the JSON fails.
 */
public class GetApiMusicDetailsAsyncTask extends AsyncTask<Object, Void, String> {
    /**
     * Stays null when key "1" is absent, JSON null or not in state 1, and is then passed to the
     * listener as null.
     */
    private MusicPopup musicPopupRMRMusic;
    private MusicPopup musicPopupAudioBook;
    private String TAG = GetApiMusicDetailsAsyncTask.class.getSimpleName();
    private MusicDataLoadedListener musicDataLoadedListener;
    private String url;

    /**
     * The listener may be null; every callback site checks it first.
     */
    public GetApiMusicDetailsAsyncTask(String url, MusicDataLoadedListener musicViewModel) {
        this.url = url;
        this.musicDataLoadedListener = musicViewModel;
    }

    @Override
    protected String doInBackground(Object... httpParams) {
        // The execute arguments are ignored; only the URL from the constructor is requested.
        return ApiUtils.request(url);
    }

    @Override
    protected void onPostExecute(String result) {
        // A null response from ApiUtils.request is treated as a failed load.
        if (result == null) {
            if (musicDataLoadedListener != null) {
                musicDataLoadedListener.onMusicDataLoadingError();
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);

                // isNull is true both for a missing key and for an explicit JSON null, so either
                // way this popup is skipped.
                if (!jsonObject.isNull("1")) {
                    MusicPopup musicPopup = new MusicPopup(jsonObject.getJSONObject("1"));
                    if (musicPopup.getState() == 1) {
                        musicPopupRMRMusic = musicPopup;
                        loadImages(musicPopupRMRMusic);
                    }
                    // Only logs the popup when the subscription flag is stored true and isRmr is
                    // "1", whatever the popup's state; the loaded data is not changed.
                    if (SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_KEY_ZEN_MUSIC_SUBSCRIPTION_ACTIVATED, false) && "1".equals(musicPopup.getIsRmr())) {
                        LogService.log(TAG, musicPopup.toString() + " -> " + false);
                    }
                }

                if (!jsonObject.isNull("2")) {
                    MusicPopup musicPopup = new MusicPopup(jsonObject.getJSONObject("2"));
                    if (musicPopup.getState() == 1) {
                        musicPopupAudioBook = musicPopup;
                        loadImages(musicPopupAudioBook);
                    }
                    if (SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_KEY_ZEN_MUSIC_SUBSCRIPTION_ACTIVATED, false) && "1".equals(musicPopup.getIsRmr())) {
                        LogService.log(TAG, musicPopup.toString() + " -> " + false);
                    }
                }

                // Reached even when neither key holds an active popup, in which case the listener
                // gets (null, null).
                if (musicDataLoadedListener != null) {
                    musicDataLoadedListener.onMusicDataLoaded(musicPopupRMRMusic, musicPopupAudioBook);
                }
            } catch (JSONException e) {
                LogService.log(TAG, e.getMessage());
                if (musicDataLoadedListener != null) {
                    musicDataLoadedListener.onMusicDataLoadingError();
                }
            }
        }
    }

    /**
     * Each request targets a new ImageView that is never attached, so the only lasting effect of
     * the load is in Glide's caches. The first branch is gated on the zen playlist icon but loads
     * the bundled drawable.
     */
    private void loadImages(MusicPopup musicPopup) {

        if (musicPopup.getIconZenPowerPlaylist() != null) {
            Glide.with(RunningApp.getApp())
                    .applyDefaultRequestOptions(new RequestOptions().placeholder(0))
                    .load(R.drawable.ic_zen_music_playlist)
                    .into(new ImageView(RunningApp.getApp()));
        }

        if (musicPopup.getIconMusicBar() != null) {
            Glide.with(RunningApp.getApp())
                    .applyDefaultRequestOptions(new RequestOptions().placeholder(0))
                    .load(musicPopup.getIconMusicBar())
                    .into(new ImageView(RunningApp.getApp()));

        }
    }

    /**
     * Both methods are invoked from onPostExecute, so they run on the main thread.
     */
    public interface MusicDataLoadedListener {
        void onMusicDataLoaded(MusicPopup musicPopupRMRMusic, MusicPopup musicPopupAudioBook);

        void onMusicDataLoadingError();
    }
}
