// Stand-in for the location SDK's network check (an outside SDK's internal): whether the connected network is roaming.
package io.vallelin.shared;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionManagerHelper {

    public boolean isConnectedNetworkRoaming(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.isRoaming();
    }
}
