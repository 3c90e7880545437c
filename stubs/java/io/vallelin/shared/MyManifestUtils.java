// Stand-in for the location SDK's manifest reader (an outside SDK's internal): a meta-data value of the app, "" when absent.
package io.vallelin.shared;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MyManifestUtils {

    public static String getValueWithKey(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? "" : metaData.getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
