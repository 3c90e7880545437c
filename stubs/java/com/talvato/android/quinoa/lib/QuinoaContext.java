// Stand-in for the Sense360 SDK's context (an outside SDK's internal): the SDK's own preferences file.
package com.talvato.android.quinoa.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class QuinoaContext {

    private final Context context;

    public QuinoaContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public SharedPreferences getDefaultSharedPreferences() {
        return context.getSharedPreferences("sense360", Context.MODE_PRIVATE);
    }
}
