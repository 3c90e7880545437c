// Stand-in for the location SDK's settings fetch (an outside SDK's internal): the settings JSON kept in the SDK's preferences ("xm.config.key"), defaults when none is kept.
package io.vallelin.shared;

import android.content.Context;

import io.vallelin.common.CustomPreferenceManager;

public class MyConfigFetch {

    public static MainConfig getConfig(Context context) {
        String json = CustomPreferenceManager.getDefaultSharedPreferences(context).getString("xm.config.key", null);
        MainConfig config = json == null ? null : new GsonHelperUtil().fromJson(json, MainConfig.class);
        return config == null ? new MainConfig() : config;
    }
}
