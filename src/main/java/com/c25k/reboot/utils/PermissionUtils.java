/*
 * Wraps Android runtime-permission handling for activities. checkPermission either tells a
 * PermissionListener at once that the permission is already held, or asks the system for it. The
 * caller later passes the system's result arrays to handlePermissionResult, which picks out the
 * entry for one permission and calls the matching listener method. On Android M and later,
 * permissionDenied offers a dialog that leads to the app details settings screen through
 * showSettings once the system will no longer show a rationale.
 */
package com.c25k.reboot.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.view.SimpleAlertDialogBuilder;

public class PermissionUtils {

    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;


    /**
     * These request codes are passed to requestPermissions and come back in the activity's result
     * callback, where they tell the requests apart, so each must stay distinct.
     */
    public static final int REQUEST_CODE_LOCATION_PERMISSION = 243;
    public static final int REQUEST_CODE_READ_STORAGE_PERMISSION = 244;
    public static final int REQUEST_CODE_WRITE_STORAGE_PERMISSION = 245;
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 246;

    public static String TAG = PermissionUtils.class.getSimpleName();

    public interface PermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static boolean isPermissionGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When the permission is missing, no listener method is called here; the outcome arrives later
     * in the activity's permission-result callback with the given requestCode.
     */
    public static void checkPermission(Activity activity, String permission, int requestCode,
                                       PermissionListener listener) {
        LogService.log(TAG, "Permission: " + ContextCompat.checkSelfPermission(activity, permission));
        if (isPermissionGranted(activity, permission)) {
            listener.onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission},
                    requestCode);
        }
    }

    /**
     * Returns the result at the first index whose name equals givenPermission, using the two
     * parallel arrays. It returns false when the name is absent, for example with the empty arrays
     * delivered after an interrupted request.
     */
    public static boolean isPermissionGranted(String[] permissions, int[] grantedResult, String givenPermission) {
        boolean isGranted = false;
        for (int i = 0; i < permissions.length; i++) {
            if (givenPermission.equals(permissions[i])) {
                isGranted = grantedResult[i] == PackageManager.PERMISSION_GRANTED;
                return isGranted;
            }
        }

        return isGranted;
    }

    /**
     * A permission missing from the arrays counts as denied, so onPermissionDenied is called.
     */
    public static void handlePermissionResult(String[] permissions, int[] grantedResult, String givenPermission, PermissionListener listener) {
        if (isPermissionGranted(permissions, grantedResult, givenPermission)) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    /**
     * Below M, or while the system would still show a rationale, this does nothing and leaves any
     * follow-up to the caller.
     */
    public static void permissionDenied(final BaseActivity baseActivity, String message, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!baseActivity.shouldShowRequestPermissionRationale(permission)) {
                /* user has permanently denied this said permission, redirect him to Settings */
                SimpleAlertDialogBuilder.showAlertDialog(baseActivity,
                        RunningApp.getApp().getString(R.string.text_warning),
                        message,
                        RunningApp.getApp().getString(R.string.text_go_to_settings),
                        RunningApp.getApp().getString(R.string.text_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Request code 0 is used for the settings screen, so a result from
                                // it must not be mistaken for one of the permission codes above.
                                PermissionUtils.showSettings(baseActivity, 0);
                            }
                        },
                        null);

            }
        }
    }

    public static void showSettings(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI uses a fixed package name rather than the running context's, so the details
        // screen opened is for that package.
        Uri uri = Uri.fromParts("package", "com.c25k2", null);
        intent.setData(uri);
        // startActivityForResult lets the activity see, under requestCode, when the user comes
        // back from the settings screen.
        activity.startActivityForResult(intent, requestCode);
    }
}
