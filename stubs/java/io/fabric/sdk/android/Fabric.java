// Stand-in for Fabric: remembers which kits were started; crash reports go nowhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static final String TAG = "Fabric";

    private static Fabric singleton;

    private final List<Kit> kits = new ArrayList<>();

    /**
     * The context is unused and no kit is set up, whereas Fabric initializes each kit it is given.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        for (Kit kit : kits) {
            if (kit != null && !singleton.kits.contains(kit)) {
                singleton.kits.add(kit);
                Log.d(TAG, "started " + kit.getIdentifier());
            }
        }
        return singleton;
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }

    public synchronized List<Kit> getKits() {
        return Collections.unmodifiableList(new ArrayList<>(kits));
    }
}
