/*
 * Handles start and cancel requests for mix downloads through the system DownloadManager, keeping
 * one QuameVioDb row per mix id. A start request enqueues the file, inserts a zeroed row and
 * launches a DownloadRunnable thread. That thread polls DownloadManager about every 200 ms, writes
 * bytes, progress and remaining time into the row, and broadcasts DOWNLOAD_PROGRESS with the row
 * after each poll. A cancel request deletes the file, the DownloadManager entry and the row, then
 * broadcasts. onHandleIntent handles intents one at a time, but the polling threads outlive it and
 * share mDbHelper and the lazily created manager.
 */
package com.quamevio.sdk.playback;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.c25k.reboot.utils.Utils;
import com.quamevio.sdk.models.Mix;
import com.quamevio.sdk.models.MixDownload;
import com.quamevio.sdk.models.QuameVioDb;
import com.quamevio.sdk.utils.RockerUtils;

import java.io.File;

import org.joda.time.DateTime;

public class DownloadService extends IntentService {
    private static final String TAG = DownloadService.class.getSimpleName();
    public static final String ACTION_START_DOWNLOAD = "com.quamevio.sdk.START_DOWNLOAD";
    public static final String ACTION_CANCEL_DOWNLOAD = "com.quamevio.sdk.CANCEL_DOWNLOAD";

    /**
     * Weight of the newest sample in the moving average avg = 0.01*last + 0.99*avg. For example,
     * avg 1000 and last 2000 give 1010.
     */
    private static final double SMOOTHING_FACTOR = 0.01;
    private QuameVioDb mDbHelper;
    private DownloadManager manager;

    public DownloadService() {
        super(TAG);
        mDbHelper = QuameVioDb.getInstance();
    }

    /**
     * The extra is the mix's current row. After removeMix deletes it, this sends the missing-row
     * result that onHandleIntent tests as null.
     */
    private void broadcastDownloadProgress(int mixId) {
        Intent actionUpdateNotification = new Intent("com.quamevio.sdk.DOWNLOAD_PROGRESS");
        actionUpdateNotification.putExtra("downloads", mDbHelper.getDownloadById(this, mixId));
        sendBroadcast(actionUpdateNotification);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents without extra_mix are ignored.
        if (intent.hasExtra("extra_mix")) {
            Mix mix = intent.getParcelableExtra("extra_mix");
            switch (intent.getAction()) {
                case ACTION_START_DOWNLOAD:
                // Make sure that the download isn't already queued before requesting it.
                if (mix.getId() != -1 && mDbHelper.getDownloadById(this, mix.getId()) == null) {
                    startDownloadRequest(mix);
                    break;
                }
                // Download again if the mix file is missing on the device.
                if ((RockerUtils.getMixFile(this, mix) == null)) {
                    mDbHelper.removeDownload(this, mix.getId());
                    startDownloadRequest(mix);
                }
                break;
                case ACTION_CANCEL_DOWNLOAD:
                // The broadcast is sent only when removeMix actually removed something.
                if (removeMix(mix)) {
                    broadcastDownloadProgress(mix.getId());
                }
                break;
            }
        }
    }

    /**
     * Begins a new download request and adds it to the queue.
     *
     */
    private void startDownloadRequest(Mix mix) {
        try {
            // getName keeps only the last path segment of the title, so "a/b" becomes "b.aac"
            // inside the download directory.
            File destinationFile = new File(RockerUtils.getDownloadPath(this), new File(mix.getTitle()+".aac").getName());

            // The download is hidden from the Downloads UI and allowed over Wi-Fi and mobile data,
            // including roaming.
            DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(Utils.serverUrl(mix.getAacFile())))
                    .setVisibleInDownloadsUi(false)
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(true)
                    .setDestinationUri(Uri.fromFile(destinationFile));

            long downloadId = getDownloadManager().enqueue(downloadRequest);
            // The row is keyed by the DownloadManager id, which the runnable later uses in
            // updateDownload.
            mDbHelper.addDownload(DownloadService.this, new MixDownload(downloadId, mix.getId(), 0, 0L));

            DownloadRunnable downloadRunnable = new DownloadRunnable(downloadId, mix.getId());
            // Set before the thread starts; run() uses it as the first lastUpdate and as the base
            // for elapsed time.
            downloadRunnable.setStartTime(DateTime.now().getMillis());

            new Thread(downloadRunnable).start();
        } catch (Exception e) {
            // Any failure is only printed, and the intent ends.
            e.printStackTrace();
        }

    }

    /**
     * Removes a download from system.
     *
     * @return True if the mix was removed, false if not.
     */
    private boolean removeMix(Mix mix) {
        // Nothing is removed unless a row exists for the mix, and its file exists and deletes.
        MixDownload download = mDbHelper.getDownloadById(DownloadService.this, mix.getId());
        if (download != null) {
            File downloadedFile = new File(RockerUtils.getMixFilePath(DownloadService.this, mix));
            if (downloadedFile.exists()) {
                if (downloadedFile.delete()) {
                    // The order is file first, then the DownloadManager entry, then the row. If
                    // delete() fails, nothing else is touched.
                    getDownloadManager().remove(download.getDownloadId());
                    mDbHelper.removeDownload(DownloadService.this, mix.getId());
                    return true;
                }
            }
        }
        return false;
    }

    private DownloadManager getDownloadManager() {
        // Created on first use and then reused by onHandleIntent and every polling thread.
        if (manager == null) manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        return manager;
    }

    /**
     * One instance per download. It stops on success, on failure, or once the query finds no row,
     * for example after a cancel removed it.
     */
    private class DownloadRunnable implements Runnable {
        private long downloadId, startTime;
        private boolean downloading;
        private int mixId;
        private double lastSpeed, averageSpeed;

        public DownloadRunnable(long downloadId, int mixId) {
            this.downloadId = downloadId;
            this.mixId = mixId;
            // Seeds the moving average with the connection-speed estimate, so early samples blend
            // into it instead of into 0.
            averageSpeed = RockerUtils.getConnectionSpeed(DownloadService.this);
            downloading = true;
        }

        @Override
        public void run() {
            long lastUpdate = startTime;
            while (isDownloading()) {
                long now = DateTime.now().getMillis();
                // Until 200 ms have passed, the loop re-checks the clock without sleeping; the
                // first poll comes 200 ms after startTime.
                if (now - lastUpdate < 200) {
                    continue;
                }
                lastUpdate = DateTime.now().getMillis();

                // Get the download progress from the download id we saved to the DB.
                DownloadManager.Query q = new DownloadManager.Query().setFilterById(downloadId);
                Cursor cursor = getDownloadManager().query(q);

                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        int bytesDownloaded = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int bytesTotal = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        // A non-positive total is treated as unknown and reported as progress 0.
                        // For example, 2,500,000 of 10,000,000 bytes gives 250,000,000/10,000,000
                        // = 25. The long cast keeps bytesDownloaded*100 from overflowing int once
                        // past 21,474,836 bytes.
                        boolean totalKnown = bytesTotal > 0;
                        // The clamped value of 1 is also what gets stored and used for remaining
                        // time when the total is unknown.
                        bytesTotal = Math.max(bytesTotal, 1);   // Prevent / by 0

                        int progress = totalKnown ? (int) (((long)bytesDownloaded*100)/bytesTotal) : 0;
                        long elapsedTime = DateTime.now().getMillis() - getStartTime();

                        // Bytes per millisecond, using integer division. For example, 500,000
                        // bytes after 2,000 ms gives 250.
                        setLastSpeed(bytesDownloaded/elapsedTime);
                        setAverageSpeed((getLastSpeed() * SMOOTHING_FACTOR) + (getAverageSpeed() * (1 - SMOOTHING_FACTOR)));
                        // For example, 9,500,000 bytes left at an average of 250 gives 38,000.
                        long remainingTime = (long) ((bytesTotal - bytesDownloaded)/getAverageSpeed());

                        ContentValues values = new ContentValues();
                        values.put("bytes_downloaded", bytesDownloaded);
                        values.put("bytes_total", bytesTotal);
                        values.put("progress", progress);
                        values.put("remaining_time", remainingTime);
                        // Progress is written on every poll, before the status check, so the final
                        // poll still records the latest counts.
                        mDbHelper.updateDownload(DownloadService.this, downloadId, values);

                        int downloadStatus = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                            setDownloading(false);

                            values = new ContentValues();
                            values.put("progress", 100);
                            values.put("remaining_time", 0L);
                            // On success the row is forced to 100 % with 0 remaining, and
                            // bytes_downloaded is set to the total when the total is known.
                            values.put("bytes_downloaded", totalKnown ? bytesTotal : bytesDownloaded);
                            mDbHelper.updateDownload(DownloadService.this, downloadId, values);
                        } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                            // A failure only stops polling; the row keeps the last values written.
                            setDownloading(false);
                        }
                    } else {
                        setDownloading(false);
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
                // The broadcast runs after every poll, including the final one, so receivers see
                // the end state.
                broadcastDownloadProgress(mixId);
            }
        }

        public boolean isDownloading() {
            return downloading;
        }

        public void setDownloading(boolean downloading) {
            this.downloading = downloading;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public double getLastSpeed() {
            return lastSpeed;
        }

        public void setLastSpeed(double lastSpeed) {
            this.lastSpeed = lastSpeed;
        }

        public double getAverageSpeed() {
            return averageSpeed;
        }

        public void setAverageSpeed(double averageSpeed) {
            this.averageSpeed = averageSpeed;
        }
    }
}
