/*
 * Obtains a QuameVio user id for the app and saves it in shared preferences. getQuameVioUserId
 * reuses or creates a persisted external id, then tries a login with the package name and that id.
 * If the login reports an error, it falls through to createNewUser, which registers a user with
 * the same pair. Either path stores the returned numeric id as a string and reports to the
 * RMRUserIDManager, which hears onSetupUserIdError only when both login and creation fail.
 * createNewUser reads the static USER_NAME that getQuameVioUserId writes, so creation relies on
 * that earlier call.
 */
package com.c25k.reboot.music.zenPowerMusic;

import android.app.Activity;
import android.app.ProgressDialog;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.quamevio.sdk.Rocker;
import com.quamevio.sdk.api.RockerCallback;
import com.quamevio.sdk.models.User;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Obtains a QuameVio user id and stores it in shared preferences, trying a login first and
 * creating a user only if the login fails.
 */
public class SetupQuameVioUserId {

    private static final String TAG = SetupQuameVioUserId.class.getSimpleName();
    /**
     * One progress dialog is shared by all calls: showDialog creates it once and reuses it, and
     * dismissDialog hides it.
     */
    private static ProgressDialog dialog;
    /**
     * Holds the package name from the latest getQuameVioUserId call, which createNewUser and the
     * login error log read back.
     */
    private static String USER_NAME = "";

    public interface RMRUserIDManager {
        void onSetupUserId();

        void onSetupUserIdError();
    }

    /**
     * With a null activity nothing is requested and neither callback method runs.
     */
    public static void getQuameVioUserId(final Activity activity, final RMRUserIDManager rmrUserIDManager) {
        if (activity != null) {
            final Rocker rocker = ZenPowerUtils.initializeRocker();
            USER_NAME = activity.getPackageName();

            // The external id is made once and kept in preferences, so later runs log in with the
            // same id. It is saved before the login call so that createNewUser can read it back.
            String externalUserId = SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_KEY_RMR_EXTERNAL_USER_ID, null);
            if (externalUserId == null) {
                externalUserId = createExternalUserId();
                SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_KEY_RMR_EXTERNAL_USER_ID, externalUserId);
            }

            rocker.postUserLogin(USER_NAME, externalUserId, new RockerCallback<Integer>() {
                @Override
                public void onSuccess(Integer userId) {
                    LogService.log(TAG, "" + userId + " postUserLogin - success");
                    // The numeric id is stored as its decimal string, for example 42 becomes "42".
                    SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_KEY_RMR_USER_ID, String.valueOf(userId));
                    rmrUserIDManager.onSetupUserId();
                }

                @Override
                public void onError(Throwable t) {
                    LogService.log(TAG, t.getMessage() + " " + USER_NAME);
                    // Any login error leads to an attempt to create a user, not only a missing
                    // account.
                    createNewUser(activity, rmrUserIDManager);
                }
            });
        }
    }

    /**
     * Create a new rocker user in case there is no user registered
     * This method is called if there is any exception when trying to login the current user
     */
    private static void createNewUser(final Activity activity, final RMRUserIDManager rmrUserIDManager) {
        if (activity != null) {

            String externalUserId = SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_KEY_RMR_EXTERNAL_USER_ID, null);

            final Rocker rocker = ZenPowerUtils.initializeRocker();
            // Registers with the same name and external id that the failed login used.
            rocker.createNewUser(USER_NAME, externalUserId, false, null, new RockerCallback<User>() {
                @Override
                public void onSuccess(User user) {
                    LogService.log(TAG, "" + user.getUserId() + " ");
                    dismissDialog();

                    SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_KEY_RMR_USER_ID, "" + user.getUserId());
                    rmrUserIDManager.onSetupUserId();
                }

                @Override
                public void onError(Throwable t) {
                    LogService.log(TAG, "" + t.getMessage() + " ");
                    dismissDialog();
                    rmrUserIDManager.onSetupUserIdError();
                }
            });
        }
    }

    private static String createExternalUserId() {
        String externalUserId = UUID.randomUUID().toString();
        if (externalUserId != null && !externalUserId.isEmpty()) {
            // The random UUID plus "-" and the current timestamp is hashed, so the stored external
            // id is a 32-character lowercase hex string.
            return hashWithMD5(externalUserId + "-" + ZenPowerUtils.getCurrentTimestamp());
        } else {
            return hashWithMD5(shuffleString("abcdefghijklmnoprstuvwxyzABCDEFGHIJKLMNOPRSTUVWXYZ0123456789-") + "-" + ZenPowerUtils.getCurrentTimestamp());
        }
    }

    /**
     * Hash The external userId String using MD5
     */
    private static String hashWithMD5(String external_user_id_string) {
        try {
            MessageDigest secretKey = MessageDigest.getInstance("MD5");
            secretKey.update(external_user_id_string.getBytes());
            byte[] digest = secretKey.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // & 0xff turns the signed byte into 0–255 and %02x pads it to two digits: byte -1
                // gives "ff" and byte 5 gives "05", so the 16 MD5 bytes give 32 characters.
                stringBuffer.append(String.format("%02x", digest[i] & 0xff));
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable the id becomes an empty string instead of an exception
            // reaching the caller.
            return "";
        }
    }

    private static String shuffleString(String string) {
        // split("") yields one-character strings, and Arrays.asList wraps them in a fixed-size
        // list that Collections.shuffle can reorder in place.
        List<String> letters = Arrays.asList(string.split(""));
        Collections.shuffle(letters);
        String shuffled = "";
        for (String letter : letters) {
            shuffled += letter;
        }
        // Keeps the first 25 shuffled characters; an input shorter than 25 characters would throw
        // StringIndexOutOfBoundsException.
        return shuffled.substring(0, 25);
    }

    private static void showDialog(Activity activity) {
        if (dialog == null) {
            dialog = ZenPowerUtils.createAndShowProgressDialog(activity);
        } else {
            dialog.show();
        }
    }

    private static void dismissDialog() {
        // Does nothing when no dialog was created or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static Rocker initializeRocker(Activity activity) {
        // Returns the Rocker held by the RunningApp application object.
        return (RunningApp.getApp().getRocker());
    }

    public static ProgressDialog createAndShowProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity, R.style.TransparentProgressDialog);
        dialog.setIndeterminate(true);
        dialog.show();
        // setContentView comes after show() because showing runs ProgressDialog's onCreate, which
        // installs its own layout and would replace one set earlier.
        dialog.setContentView(R.layout.layout_progress_dialog);
        return dialog;
    }
}
