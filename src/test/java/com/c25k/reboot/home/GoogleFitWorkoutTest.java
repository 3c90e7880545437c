/*
 * Runs a workout from the home screen, as WorkoutRunTest does, with the Google Fit terms stored as
 * accepted, then reads the resulting sessions back through Fitness.getSessionsClient. Sign-in is
 * simulated by storing an account through zzp.zzd(app).zzc, either before home opens or in reply
 * to the prompt home starts. The order is: prepare the host, open home, sign in, wait for the
 * manager's connected log line, then run the workout. tearDown clears the stored account and
 * disconnects the GoogleFitSessionManager singleton, whose connection would otherwise carry into
 * the next test.
 */
package com.c25k.reboot.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.c25k.reboot.MainLoop;
import com.c25k.reboot.R;
import com.c25k.reboot.database.DatabaseHelper;
import com.c25k.reboot.database.models.Exercise;
import com.c25k.reboot.googleFit.GoogleFitSessionManager;
import com.c25k.reboot.share.ShareActivity;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.workout.WorkoutService;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessActivities;
import com.google.android.gms.fitness.data.Session;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the Google Fit consent given, home hands the workout's sessions to Google Fit when an
 * account is signed in, or once the user signs in from its prompt; signed out, it asks for the
 * permission and the workout ends as before.
 * Driven as WorkoutRunTest drives a workout.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleFitWorkoutTest {
    private Application app;
    private MainActivity home;
    private ServiceController<WorkoutService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Same location, media and bound location service setup as WorkoutRunTest.
        WorkoutRunTest.prepareWorkoutHost(app);
        // 1 is the accepted value, the same one the consent screens store.
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_GOOGLE_FIT_TERMS, 1);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        zzp.zzd(app).clear(); // signs out in the sign-in library
        GoogleFitSessionManager.getInstance().disconnectFitnessClient();
    }

    private void openHome() {
        // setup runs create, start and resume; idling lets posted work, such as the sign-in
        // prompt, run before a test inspects it.
        home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
    }

    /** Starts exercise 0 and skips to its end: the exercise is done and the share screen opens. */
    private void runWorkoutToItsEnd() {
        home.findViewById(R.id.btnStartWorkout).performClick();
        ShadowLooper.idleMainLooper();
        // The Start click only records the service intent, so the service is built from that
        // intent and given its start command here.
        service = Robolectric.buildService(WorkoutService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop the activities started before
        }
        Realm realm = Realm.getDefaultInstance();
        Exercise first = DatabaseHelper.getExerciseById(realm, 0);
        // Each Next click skips forward. At most 60 clicks are made, and the stored finished flag
        // is checked after each one, so the loop ends once exercise 0 is complete.
        for (int i = 0; i < 60 && first.getIsFinished() == 0; i++) {
            home.findViewById(R.id.nextImageButton).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, first.getIsFinished());
        realm.close();
        // Earlier activities were drained, so the next one started is the share screen opened at
        // the workout's end.
        assertEquals(ShareActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** What a completed sign-in with the Fit scopes stores. */
    private void signIn() throws Exception {
        // The two Fit write scopes, which make a sign-in count as complete for the Fit connection.
        signIn(Arrays.asList("https://www.googleapis.com/auth/fitness.activity.write", "https://www.googleapis.com/auth/fitness.location.write"));
    }

    /** What a sign-in stores when the user grants just the scopes given. */
    private void signIn(List<String> scopes) throws Exception {
        // The account's grantedScopes come from the list given, and storing it makes
        // GoogleSignIn.getLastSignedInAccount return it.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"1\",\"email\":\"runner@example.com\",\"expirationTime\":4102444800,"
                + "\"obfuscatedIdentifier\":\"1\",\"grantedScopes\":" + new JSONArray(scopes) + "}");
        zzp.zzd(app).zzc(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
    }

    /** The scopes that a sign-in prompt asks the user for. */
    private static List<String> scopesAskedFor(Intent prompt) {
        // The prompt's config bundle holds a SignInConfiguration; the URIs of the scopes it lists
        // are what home asked for.
        SignInConfiguration config = prompt.getBundleExtra("config").getParcelable("config");
        List<String> scopes = new java.util.ArrayList<>();
        for (Scope scope : config.zzm().getScopes()) {
            scopes.add(scope.getScopeUri());
        }
        return scopes;
    }

    private void waitForFitConnection() {
        // The connection is observed only through the manager's log line, so the wait polls
        // ShadowLog under its TAG.
        MainLoop.until(() -> ShadowLog.getLogsForTag(GoogleFitSessionManager.TAG).stream().anyMatch(log -> log.msg.equals("Fitness Client Connected.")));
    }

    /** Runs exercise 0 to its end; each task, the last included, reaches Google Fit as it ends, under its own activity. */
    private void runWorkoutAndReadItBackFromFit() {
        // Sessions ending before this time belong to earlier runs and are ignored. The rest must
        // be one per task, in task order: RUNNING_JOGGING for tasks named "jogging" and WALKING
        // for any other.
        long before = System.currentTimeMillis();
        runWorkoutToItsEnd();
        List<String> activities = new java.util.ArrayList<>();
        for (Session session : Fitness.getSessionsClient(app, GoogleSignIn.getLastSignedInAccount(app)).getSessions()) {
            if (session.getEndTime(java.util.concurrent.TimeUnit.MILLISECONDS) >= before) {
                assertTrue(session.getName(), session.getName().startsWith("Week 1 day 1 of "));
                activities.add(session.getActivity());
            }
        }
        List<String> expected = new java.util.ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        for (com.c25k.reboot.database.models.Task task : DatabaseHelper.getExerciseById(realm, 0).getTask()) {
            expected.add("jogging".equals(task.getName()) ? FitnessActivities.RUNNING_JOGGING : FitnessActivities.WALKING);
        }
        realm.close();
        assertEquals(expected, activities);
    }

    @Test
    public void workoutSessionsReachGoogleFitWhenSignedIn() throws Exception {
        signIn();
        openHome();
        waitForFitConnection();
        runWorkoutAndReadItBackFromFit();
    }

    @Test
    public void signingInFromHomesPromptConnectsInTheSameVisit() throws Exception {
        openHome();
        // Signed out, home starts a sign-in prompt for result on opening. Storing an account with
        // exactly the asked scopes and then delivering RESULT_OK for that same intent lets home
        // connect without being reopened.
        Intent prompt = shadowOf(home).getNextStartedActivityForResult().intent;
        signIn(scopesAskedFor(prompt));
        shadowOf(home).receiveResult(prompt, Activity.RESULT_OK, null);
        waitForFitConnection();
        runWorkoutAndReadItBackFromFit();
    }

    @Test
    public void signedOutTheWorkoutEndsAsBefore() {
        openHome();
        // The request code shows the prompt is the Fit permission request; the workout then still
        // runs to the share screen.
        assertEquals("the Fit permission is asked for", GoogleFitSessionManager.GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                shadowOf(home).getNextStartedActivityForResult().requestCode);
        runWorkoutToItsEnd();
    }
}
