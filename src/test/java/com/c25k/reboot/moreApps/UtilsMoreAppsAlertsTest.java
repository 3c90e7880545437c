package com.c25k.reboot.moreApps;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsMoreAppsAlertsTest {

    @Test
    public void seenAppStaysSeenAndNullContextReadsUnseen() {
        Context context = RuntimeEnvironment.getApplication();
        String name = context.getString(com.c25k.reboot.R.string.app_name);
        assertFalse(UtilsMoreAppsAlerts.getAlert(context, name));
        UtilsMoreAppsAlerts.saveAlert(context, name);
        assertTrue(UtilsMoreAppsAlerts.getAlert(context, name));
        assertFalse(UtilsMoreAppsAlerts.getAlert(null, name));
    }
}
