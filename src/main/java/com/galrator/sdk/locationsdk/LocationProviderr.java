package com.galrator.sdk.locationsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.galrator.sdk.locationsdk.models.LocationEnabledEvent;
import com.galrator.sdk.locationsdk.utils.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Utility to get the location peridically
 */

public class LocationProviderr {

    private static final String TAG = "Xad";

    private Context mContext;
    private long minTime;
    private float minDistance;
    private LocationManager mManager;
    private LocationListener mLocationListener;
    private Criteria mCriteria;
    private HandlerThread mWorkerThread;
    private Handler mWorker;
    /**
     * Read and written only on the worker thread, so repeated requests need no locking.
     */
    private boolean hasListener;
    private static int REQUEST = 0;
    private static int REMOVE = 1;

    public LocationProviderr(Context context, long minTime, float minDistance, LocationListener locationListener) {
        mContext = context;
        mLocationListener = locationListener;
        this.minDistance = minDistance;
        this.minTime = minTime;
        mWorkerThread = new HandlerThread(TAG);
        mWorkerThread.start();
        // All register and remove calls run on this one thread, in the order they were posted.
        mWorker = new Handler(mWorkerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean result = false;
                if(msg.what == REQUEST) {
                    // A second REQUEST while registered only logs, so the listener is never
                    // registered twice.
                    if(!hasListener) {
                        doRequestLocationUpdate();
                    } else {
                        Logger.logDebug(TAG, "Listener has already been registered");
                    }
                    // Returning true marks the message handled. Unknown codes return false and go
                    // to the handler's own handleMessage.
                    result = true;
                } else if(msg.what == REMOVE) {
                    if(hasListener) {
                        doRemoveLocationUpdate();
                        hasListener = false;
                    }
                    result = true;
                }
                return result;
            }
        });
        mManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mCriteria = new Criteria();
        // The best provider matching these criteria is chosen when updates are requested.
        mCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        mCriteria.setAltitudeRequired(true);
        mCriteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
    }

    /**
     * This function will post a message and return immediately
     * This request is actually handled in a background thread
     */
    public void requestLocationUpdate() {
        mWorker.sendEmptyMessage(REQUEST);
    }

    /**
     * This function will post a message and return immediately.
     * This request is actually handled in a background thread
     */
    public void removeLocationUpdate() {
        mWorker.sendEmptyMessage(REMOVE);
    }

    /**
     * This function explicitly checks the requisite permission ACCESS_COARSE_LOCATION and ACCESS_FINE_LOCATION before requesting location update
     * @see ActivityCompat#requestPermissions(Activity, String[], int)
     * If Permission is disabled, it logs an error and no location update is requested.
     */
    private void doRequestLocationUpdate() {
        // Either fine or coarse permission is enough. Only when both are missing is registration
        // skipped.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.logError(TAG, "Location permission is disabled. Need explicitly ask user to grant location permission");
        } else{
            // Callbacks run on the worker looper, so the listener is invoked off the main thread.
            mManager.requestLocationUpdates(minTime, minDistance, mCriteria, mLocationListener,
                    mWorkerThread.getLooper());
            hasListener = true;
            Logger.logDebug(TAG, "Location update is activated");
            // Posted only after requestLocationUpdates returns without throwing.
            EventBus.getDefault().post(new LocationEnabledEvent(true));
        }
    }

    /**
     * This function explicitly checks the requisite permission ACCESS_COARSE_LOCATION and ACCESS_FINE_LOCATION before removing location update
     * @see ActivityCompat#requestPermissions(Activity, String[], int)
     * If Permission is disabled, it logs an error and no location removal is performed
     */
    private void doRemoveLocationUpdate() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.logError(TAG, "Location permission is disabled. Need explicitly ask user to grant location permission");
        } else {
            // Posted only after the listener has been removed.
            mManager.removeUpdates(mLocationListener);
            Logger.logDebug(TAG, "Location update is deactivated");
            EventBus.getDefault().post(new LocationEnabledEvent(false));
        }
    }

    /**
     * Stops the worker thread and releases the context
     */
    public void destroy() {
        if(null != mWorkerThread) {
            // The context is released on the worker, after a REQUEST or REMOVE already posted has
            // run with it.
            mWorker.post(new Runnable() {
                @Override
                public void run() {
                    mContext = null;
                }
            });
            // quitSafely still delivers messages already due, but messages posted afterwards are
            // dropped.
            mWorkerThread.quitSafely();
            mWorkerThread = null;
        }
        // A REMOVE must be posted before this call to stop updates, since later messages are not
        // handled.
    }
}
