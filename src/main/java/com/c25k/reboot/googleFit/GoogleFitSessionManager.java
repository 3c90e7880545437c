/*
 * Keeps one shared Google Fit connection and writes finished workouts to Google Fit as sessions.
 * buildFitnessClient stores the activity and listener, then checks that the last signed-in account
 * may write location samples and activity segments. If it may not, permission is requested under
 * code 533 and no client is built; a later connectFitnessClient call runs that check again. If it
 * may, a GoogleApiClient is built on the application context and connected, and a successful
 * connection is reported through the listener. insertFitnessData writes through a SessionsClient
 * for the stored activity's account, not through that client.
 */
package com.c25k.reboot.googleFit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.c25k.reboot.RunningApp;
import com.c25k.reboot.database.models.Exercise;
import com.c25k.reboot.utils.LogService;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessActivities;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class GoogleFitSessionManager
{
    public static String TAG = "GoogleFitSessionManager";

    /**
     * The hosting activity's result handling must match these codes: 533 marks the permission
     * request and 534 marks a connection resolution.
     */
    public static final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 533;
    public static final int REQUEST_OAUTH = 534;


    /**
     * The singleton holds the activity passed last to buildFitnessClient. It uses that activity
     * for permission requests, for starting a resolution and for looking up the account.
     */
    @SuppressLint("StaticFieldLeak")
    private static GoogleFitSessionManager instance = null;
    private GoogleApiClient mFitnessClient;
    private GoogleFitSessionManagerListener googleFitSessionManagerListener;
    private Activity activity;



    private GoogleFitSessionManager()
    {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized GoogleFitSessionManager getInstance()
    {
        if(instance == null)
        {
            instance = new GoogleFitSessionManager();
        }

        return instance;
    }

    /**
     * Call this before connectFitnessClient or insertFitnessData, because both read the activity
     * stored here.
     */
    public void buildFitnessClient(Activity activity, GoogleFitSessionManagerListener googleFitSessionManagerListener)
    {
        this.activity = activity;
        this.googleFitSessionManagerListener = googleFitSessionManagerListener;

        initFitnessClient();
    }

    private void initFitnessClient()
    {
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_LOCATION_SAMPLE, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .build();

        if(!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(activity), fitnessOptions))
        {
            // This branch only starts the permission flow, so mFitnessClient keeps its old value,
            // which is null on the first run. Nothing connects until connectFitnessClient is
            // called after the user answers.
            GoogleSignIn.requestPermissions(activity,
                    GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                    GoogleSignIn.getLastSignedInAccount(activity),
                    fitnessOptions);
        }
        else
        {
            initializeGoogleApiClient();
        }
    }

    private void initializeGoogleApiClient()
    {
        // Disconnects any earlier client before replacing it, so an old connection does not stay
        // open beside the new one.
        if(mFitnessClient != null)
        {
            mFitnessClient.disconnect();
        }

        mFitnessClient = new GoogleApiClient.Builder(RunningApp.getApp())
                .addApi(Fitness.SESSIONS_API)
                .addApi(Fitness.SENSORS_API)
                .addApi(Fitness.RECORDING_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.read"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.location.read"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.location.write"))
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks()
                {
                    @Override
                    public void onConnected(Bundle bundle)
                    {
                        LogService.log(TAG, "Fitness Client Connected.");

                        if(googleFitSessionManagerListener != null)
                        {
                            googleFitSessionManagerListener.onClientConnected();
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int i)
                    {
                        // Only these two causes are logged; any other suspension cause passes
                        // silently.
                        if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST)
                        {
                            LogService.log(TAG, "Connection lost.  Cause: Network Lost.");
                        }
                        else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED)
                        {
                            LogService.log(TAG,"Connection lost.  Reason: Service Disconnected");
                        }
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener()
                {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult result)
                    {
                        LogService.log(TAG, "Connection failed: " + result.toString());

                        try
                        {
                            // The resolution screen reports back to the stored activity under code
                            // 534. Only a failure to launch it is caught and logged.
                            result.startResolutionForResult(activity, GoogleFitSessionManager.REQUEST_OAUTH);
                        }
                        catch (IntentSender.SendIntentException e)
                        {
                            LogService.log(TAG, "Connection failed: " + e.getMessage());
                        }
                    }
                })
                .build();

        // A newly built client is connected at once; on the null-client path this happens through
        // connectFitnessClient.
        connectFitnessClient();
    }

    /**
     * A null client goes back through the permission check. An idle client is connected. A client
     * that is connected or connecting is left alone, so repeated calls do not start a second
     * connect.
     */
    public void connectFitnessClient()
    {
        if(mFitnessClient == null)
        {
            LogService.log(TAG, "Fitness client is null - initialize");
            initFitnessClient();
        }
        else if (!mFitnessClient.isConnected() && !mFitnessClient.isConnecting())
        {
            LogService.log(TAG, "Fitness client is NOT null - connect");
            mFitnessClient.connect();
        }
    }

    public void disconnectFitnessClient()
    {
        // Disconnects but keeps the client object, so a later connectFitnessClient reconnects the
        // same client rather than building a new one.
        if(mFitnessClient != null && mFitnessClient.isConnected())
        {
            mFitnessClient.disconnect();
        }
    }

    public void insertFitnessData(Context context, Exercise exercise, String exerciseType, int workoutDuration)
    {
        // A null exercise does nothing. Only the exact string "jogging" selects running/jogging;
        // any other type is recorded as walking, and a null type throws.
        if(exercise != null)
        {
            String sessionName = "Week " + exercise.getWeek() + " day " + exercise.getDay() + " of C25K™ - 5K Trainer PRO";
            String identifier = "week" + exercise.getWeek() + "day" + exercise.getDay();
            String activityType = exerciseType.equals("jogging") ? FitnessActivities.RUNNING_JOGGING : FitnessActivities.WALKING;

            // The window is measured back from the moment of the call. For example,
            // workoutDuration 1800 at 10:30:00 gives start 10:00:00 and end 10:30:00, with
            // duration read as seconds.
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            long endTime = cal.getTimeInMillis();
            cal.add(Calendar.SECOND, -workoutDuration);
            long startTime = cal.getTimeInMillis();

            // startTime in milliseconds is appended to the name and the identifier, for example
            // "week3day2 - <start millis>". This keeps repeated workouts for the same week and day
            // separate.
            Session session = new Session.Builder()
                    .setName(sessionName + " " + startTime)
                    .setDescription(exercise.getDescription())
                    .setIdentifier(identifier + " - " + startTime)
                    .setActivity(activityType)
                    .setStartTime(startTime, TimeUnit.MILLISECONDS)
                    .setEndTime(endTime, TimeUnit.MILLISECONDS)
                    .build();

            SessionInsertRequest insertRequest = new SessionInsertRequest.Builder()
                    .setSession(session)
                    .build();

            // requireNonNull throws NullPointerException when no account is signed in. Success and
            // failure are only logged, so callers get no result back.
            Fitness.getSessionsClient(context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(activity)))
                    .insertSession(insertRequest)
                    .addOnSuccessListener(new OnSuccessListener<Void>()
                    {
                        @Override
                        public void onSuccess(Void unused)
                        {
                            LogService.log(TAG, "Data session inserted successfully");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener()
                    {
                        @Override
                        public void onFailure(@NonNull Exception e)
                        {
                            LogService.log(TAG, "Inserting data session error: " + e.getMessage());
                        }
                    });
        }
    }

    public interface GoogleFitSessionManagerListener
    {
        /**
         * Called from onConnected on each successful connection of the current client.
         */
        void onClientConnected();
    }
}
