/*
 * Obtains and stores a QuameVio user id while a progress dialog is shown. Two static values are
 * shared by these methods: dialog, and USER_NAME, which getQuameVioUserId sets to the package
 * name. Because createNewUser reads USER_NAME, it has to run after getQuameVioUserId. The external
 * id is created and persisted before login, so the create-user fallback re-reads the same value
 * from Settings. A null activity does nothing, and the listener is not called.
 */
package com.c25k2;

import android.app.Activity;
import android.app.ProgressDialog;

import com.c25k2.utils.C25kLog;
import com.c25k2.utils.Settings;
import com.c25k2.utils.Utils;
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
 * Gets a QuameVio user id: it logs in with a stored external id, falls back to creating a user,
 * saves the returned id and then notifies the listener.
 */
public class SetupQuameVioUserId {

    private static final String TAG = SetupQuameVioUserId.class.getSimpleName();

    private static ProgressDialog dialog;
    /**
     * Set by getQuameVioUserId; it is still empty if createNewUser runs first.
     */
    private static String USER_NAME = "";


    public static void getQuameVioUserId(final Activity activity, final RMRUserIDManager rmrUserIDManager) {

        if (activity != null) {
            showDialog(activity);

            final Rocker rocker = Utils.initializeRocker(activity);
            USER_NAME = activity.getPackageName();
            String externalUserId = Settings.getRMRExternalUserId(activity);

            // The id is saved before the network call, so later logins and the fallback reuse it
            // instead of generating a new one.
            if (externalUserId == null) {
                externalUserId = createExternalUserId();
                Settings.setRMRExternalUserId(activity, externalUserId);
            }

            rocker.postUserLogin(USER_NAME, externalUserId, new RockerCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    C25kLog.d(TAG, "" + integer + " postUserLogin - success");
                    dismissDialog();
                    // User ids are stored as decimal strings.
                    Settings.setRMRUserId(activity, "" + integer);
                    rmrUserIDManager.onSetupUserId();
                }

                @Override
                public void onError(Throwable throwable) {
                    C25kLog.d(TAG, throwable.getMessage() + " " + USER_NAME);
                    // The dialog stays open here; createNewUser dismisses it on both of its
                    // outcomes.
                    createNewUser(activity, rmrUserIDManager);
                }
            });
        }
    }


    private static void createNewUser(final Activity activity, final RMRUserIDManager rmrUserIDManager) {

        if (activity != null) {
            String externalUserId = Settings.getRMRExternalUserId(activity);

            final Rocker rocker = Utils.initializeRocker(activity);

            rocker.createNewUser(USER_NAME, externalUserId, false, null, new RockerCallback<User>() {
                @Override
                public void onSuccess(User user) {
                    C25kLog.d(TAG, user.getUserId() + " ");
                    dismissDialog();
                    Settings.setRMRUserId(activity, user.getUserId() + "");
                    rmrUserIDManager.onSetupUserId();
                }
                @Override
                public void onError(Throwable throwable) {
                    C25kLog.d(TAG, throwable.getMessage() + " ");
                    dismissDialog();
                    rmrUserIDManager.onSetupUserIdError();
                }
            });
        }
    }


    /**
     * Builds a random UUID plus "-" plus the current timestamp, then hashes it into 32 lowercase
     * hex characters.
     */
    private static String createExternalUserId() {
        String uuid = UUID.randomUUID().toString();

        String externalUserId;

        if (uuid == null || uuid.isEmpty()) {
            String abc = "abcdefghijklmnoprstuvwxyzABCDEFGHIJKLMNOPRSTUVWXYZ0123456789-";
            String uuid2 = shuffleString(abc) + "-" + Utils.getCurrentTimestamp();

            externalUserId = hashWithMD5(uuid2);
        } else {
            uuid = uuid + "-" + Utils.getCurrentTimestamp();

            externalUserId = hashWithMD5(uuid);
        }

        return externalUserId;
    }


    // ------------------------------ utils -----------------------------------------

    private static String hashWithMD5(String valueToBeEncoded) {
        // Returns an empty string if MD5 is unavailable.
        String hash = "";

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(valueToBeEncoded.getBytes());

            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // Masking with 0xFF keeps negative bytes from sign-extending, so each byte becomes
            // exactly two hex digits; for example, -1 becomes "ff".
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            hash = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return hash;
    }

    private static String shuffleString(String inputAbc) {
        // Arrays.asList writes through to the split array, so shuffle reorders it in place. The
        // letters are then joined and cut to their first 25 characters.
        List<String> letters = Arrays.asList(inputAbc.split(""));
        Collections.shuffle(letters);

        String shuffled = "";
        for (String letter : letters) {
            shuffled += letter;
        }

        return shuffled.substring(0, 25);
    }

    private static void showDialog(Activity activity) {
        // Dismissing first means at most one dialog is referenced, even if setup is started again
        // before it ends.
        dismissDialog();
        dialog = Utils.createAndShowProgressDialog(activity);
    }

    /**
     * A showing dialog is dismissed, and the reference is always cleared.
     */
    private static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // dismiss can throw IllegalArgumentException once the dialog's window is gone, so
                // the error is logged instead of crashing.
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    C25kLog.d(TAG, e.getMessage() + " ");
                }
            }
            dialog = null;
        }
    }



    public interface RMRUserIDManager {
        void onSetupUserId();
        void onSetupUserIdError();
    }
}
