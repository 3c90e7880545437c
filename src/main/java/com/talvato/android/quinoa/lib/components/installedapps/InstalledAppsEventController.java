package com.talvato.android.quinoa.lib.components.installedapps;

import android.content.SharedPreferences;

import com.talvato.android.quinoa.lib.QuinoaContext;
import com.talvato.android.quinoa.lib.TimeConstants;
import com.talvato.android.quinoa.lib.helpers.TimeHelper;

public class InstalledAppsEventController
{
    static final String LAST_COLLECTION_TIME = "installed_apps_last_collection_time";
    static final long EVENT_COLLECTION_INTERVAL_MS = TimeConstants.DAY.numMs(7);

    private SharedPreferences mPreferences;
    private TimeHelper mTimeHelper;

    public InstalledAppsEventController(final QuinoaContext quinoaContext, final TimeHelper timeHelper)
    {
        mPreferences = quinoaContext.getDefaultSharedPreferences();
        mTimeHelper = timeHelper;
    }

    public boolean canCollect()
    {
        // A stored time of 0 means never collected, so collection is allowed at once.
        long lastTriggerTime = mPreferences.getLong(LAST_COLLECTION_TIME, 0);
        // If the clock moves back, deltaMs goes negative and collection waits until a full
        // interval has passed again.
        long deltaMs = mTimeHelper.getCurrentTimeInMills() - lastTriggerTime;
        return ((lastTriggerTime == 0) || (deltaMs >= EVENT_COLLECTION_INTERVAL_MS));
    }

    public void setCollected()
    {
        // commit() writes synchronously, so the time is stored before this returns.
        mPreferences.edit()
                .putLong(LAST_COLLECTION_TIME, mTimeHelper.getCurrentTimeInMills())
                .commit();
    }
}
