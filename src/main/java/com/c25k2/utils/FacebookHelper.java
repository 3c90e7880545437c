/*
 * Wraps the Facebook SDK to log a user in with publish permission and post a text message to their
 * feed. The constructor initializes the SDK and binds the caller's login callback to a
 * CallbackManager, so the hosting activity must pass its results through onActivityResult for that
 * callback to fire. The shared accessToken field is filled by setAccessToken or by the tracker
 * that checkUser creates, and post and isValidSession read it.
 */
package com.c25k2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookHelper
{
    private String TAG = "FFacebook";
    private Activity activity;

    private AccessTokenTracker accessTokenTracker;
    private AccessToken accessToken = null;
    private CallbackManager callbackManager;
    private LoginManager loginManager;

    public FacebookHelper(Context context, Social type, FacebookCallback<LoginResult> callback)
    {
        // The cast throws ClassCastException unless the given context is an Activity, which login
        // and the error toasts need.
        activity = (Activity) context;

        FacebookSdk.setApplicationId(Config.facebook_app_ids[2]);
        FacebookSdk.sdkInitialize(context);

        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();

        loginManager.registerCallback(callbackManager, callback);
    }


    public void checkUser()
    {
        // Copies every new current token into accessToken, so a logout (null token) makes
        // isValidSession return false.
        accessTokenTracker = new AccessTokenTracker()
        {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken)
            {
                Log.d(TAG, "access token changed, present: " + (currentAccessToken != null));
                accessToken = currentAccessToken;
            }
        };


    }

    public void setAccessToken(AccessToken token){
        accessToken = token;
    }

    public void login()
    {
        Log.d(TAG, "login");

        // The login outcome is not returned here; it reaches the constructor's callback once the
        // activity result is forwarded.
        Collection<String> permissions = Arrays.asList("publish_actions");
        loginManager.logInWithPublishPermissions(activity, permissions);
    }

    /**
     * Returns true only when the feed post completes without a Graph error; a JSONException also
     * yields false.
     */
    public boolean post(String message, boolean fromLogin)
    {
        boolean success = false;

        Bundle postParams = new Bundle();
        postParams.putString("description", message);

        final GraphRequest.Callback cb = new GraphRequest.Callback()
        {
            public void onCompleted(GraphResponse response)
            {
                Log.d(TAG, " post response: " + response.toString());

            }
        };

        JSONObject postparams = new JSONObject();

        try
        {
            postparams.put("message", message);


            GraphRequest request = GraphRequest.newPostRequest(accessToken, "me/feed", postparams, cb);
            // Blocks the calling thread until the server answers, so callers must run this off the
            // main thread.
            final GraphResponse response = request.executeAndWait();

            Log.d("RESPONSE", response.getError() + " ");

            if(response.getError() != null && response.getError().getErrorMessage() != null)
            {
                // Toasts must be shown on the UI thread, while this method runs on a background
                // thread.
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                       Toast.makeText(activity, response.getError().getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // An error without a message gives no toast but still returns false.
            if(response.getError() == null)
            {
                success = true;
            }


        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return success;
    }



    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Without this forwarding the login callback registered in the constructor never runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    public void stopTracking()
    {
        // Requires checkUser to have run first, since the tracker is only created there.
        accessTokenTracker.stopTracking();
    }



    public boolean isValidSession()
    {
        // Only checks that a token is held, not whether it has expired.
        return accessToken != null;
    }
}
