package com.quamevio.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.c25k.reboot.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quamevio.sdk.api.RockerCallback;
import com.quamevio.sdk.api.models.get.UserInfo;
import com.quamevio.sdk.models.Mix;
import com.quamevio.sdk.models.MixTag;
import com.quamevio.sdk.models.User;
import com.quamevio.sdk.playback.PlaybackController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Entry point of the music SDK: the mix catalogue and the users of the music server, and the mix
 * player.
 * <p>
 * Catalogue calls block and belong on a worker thread; on a network or server failure they return
 * an empty list. User calls run on their own thread and answer through a RockerCallback on the
 * main thread. Every address goes through Utils.serverUrl, so a run can point the server at a
 * local replacement.
 * <p>
 * Server API (base URL + path): GET tags.json (all tags), GET tag?id=N (the tag with that id),
 * GET mixes?tag=NAME, GET mixes?tag_ids=1,2 (mixes carrying any of the tags), GET
 * tag_names?category=C, POST users/login {username, external_user_id} -> {"user_id": N} (404 for
 * an unknown user), POST users {username, external_user_id, email_opt_in, email} -> {"user": {...}}.
 */
public class Rocker {
    private static final String TAG = Rocker.class.getSimpleName();
    public static final String DEFAULT_BASE_URL = "https://api.quamevio.example/v1/";
    private static final int TIMEOUT_MS = 15000;

    private static Rocker instance;

    private final Context context;
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PlaybackController playbackController;
    private String baseUrl = DEFAULT_BASE_URL;

    public Rocker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.playbackController = new PlaybackController(this.context);
        instance = this;
    }

    /**
     * The Rocker the app created last, or null before the first one.
     */
    public static Rocker getInstance() {
        return instance;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    //------------------------------------ Catalogue (blocking) -------------------------------------

    public ArrayList<MixTag> getAllTags() {
        return getList("tags.json", new TypeToken<ArrayList<MixTag>>() {}.getType());
    }

    public Collection<MixTag> getMixTags(int tagId) {
        return getList("tag?id=" + tagId, new TypeToken<ArrayList<MixTag>>() {}.getType());
    }

    public ArrayList<Mix> getMixesWithTags(ArrayList<MixTag> tags) {
        StringBuilder ids = new StringBuilder();
        for (MixTag tag : tags) {
            ids.append(ids.length() > 0 ? "," : "").append(tag.getId());
        }
        return getList("mixes?tag_ids=" + ids, new TypeToken<ArrayList<Mix>>() {}.getType());
    }

    public Collection<Mix> getMixesWithTag(String tagName) {
        return getList("mixes?tag=" + encode(tagName), new TypeToken<ArrayList<Mix>>() {}.getType());
    }

    public ArrayList<String> getExistingTagNames(String category) {
        return getList("tag_names?category=" + encode(category), new TypeToken<ArrayList<String>>() {}.getType());
    }

    //------------------------------------ Users (asynchronous) -------------------------------------

    public void postUserLogin(final String username, final String externalUserId, final RockerCallback<Integer> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonObject body = new JsonObject();
                    body.addProperty("username", username);
                    body.addProperty("external_user_id", externalUserId);
                    JsonObject answer = gson.fromJson(request("POST", "users/login", body.toString()), JsonObject.class);
                    if (answer == null || !answer.has("user_id")) {
                        throw new IOException("no user id in the login answer");
                    }
                    deliver(callback, answer.get("user_id").getAsInt(), null);
                } catch (Exception e) {
                    deliver(callback, null, e);
                }
            }
        }).start();
    }

    /**
     * Registers a user of this app on the music server.
     *
     * @param emailOptIn whether the user agreed to receive e-mail
     * @param email      the user's e-mail address, or null
     */
    public void createNewUser(final String username, final String externalUserId, final boolean emailOptIn, final String email, final RockerCallback<User> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonObject body = new JsonObject();
                    body.addProperty("username", username);
                    body.addProperty("external_user_id", externalUserId);
                    body.addProperty("email_opt_in", emailOptIn);
                    body.addProperty("email", email);
                    UserInfo answer = gson.fromJson(request("POST", "users", body.toString()), UserInfo.class);
                    if (answer == null || answer.getUser() == null) {
                        throw new IOException("no user in the answer");
                    }
                    deliver(callback, new User(answer.getUser()), null);
                } catch (Exception e) {
                    deliver(callback, null, e);
                }
            }
        }).start();
    }

    //------------------------------------ Playback -------------------------------------------------

    public boolean loadMix(Mix mix) {
        return playbackController.loadMix(mix);
    }

    public boolean play() {
        return playbackController.play();
    }

    public boolean pause() {
        return playbackController.pause();
    }

    public void stop() {
        playbackController.stop();
    }

    /**
     * Moves on to the next track of the current mix.
     */
    public boolean skip() {
        return playbackController.skip();
    }

    /**
     * @param volumePercent 0 (silent) to 100 (full volume)
     */
    public void changeVolume(float volumePercent) {
        playbackController.changeVolume(volumePercent / 100f);
    }

    /**
     * Stops playback and frees the audio output.
     */
    public void killService() {
        playbackController.stop();
    }

    //------------------------------------ Private Implementation -----------------------------------

    private <T> void deliver(final RockerCallback<T> callback, final T result, final Throwable error) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    private <T> ArrayList<T> getList(String path, Type type) {
        try {
            ArrayList<T> list = gson.fromJson(request("GET", path, null), type);
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            Log.w(TAG, "GET " + path + " failed: " + e);
        }
        return new ArrayList<>();
    }

    private String request(String method, String path, String jsonBody) throws IOException {
        URL url = new URL(Utils.serverUrl(baseUrl + path));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Accept", "application/json");
            if (jsonBody != null) {
                byte[] bytes = jsonBody.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException(method + " " + path + ": HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value != null ? value : "", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
