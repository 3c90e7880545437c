package com.quamevio.sdk.models;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Progress of one mix download, as stored by QuameVioDb and broadcast by the download service.
 */
public class MixDownload implements Parcelable {
    private long downloadId;
    private int mixId;
    private int progress;
    private long remainingTime;
    private int bytesDownloaded;
    private int bytesTotal;

    /**
     * @param downloadId    the system DownloadManager id
     * @param progress      percent done
     * @param remainingTime milliseconds left
     */
    public MixDownload(long downloadId, int mixId, int progress, long remainingTime) {
        this.downloadId = downloadId;
        this.mixId = mixId;
        this.progress = progress;
        this.remainingTime = remainingTime;
    }

    MixDownload(Cursor cursor) {
        this(cursor.getLong(cursor.getColumnIndexOrThrow("download_id")),
                cursor.getInt(cursor.getColumnIndexOrThrow("mix_id")),
                cursor.getInt(cursor.getColumnIndexOrThrow("progress")),
                cursor.getLong(cursor.getColumnIndexOrThrow("remaining_time")));
        bytesDownloaded = cursor.getInt(cursor.getColumnIndexOrThrow("bytes_downloaded"));
        bytesTotal = cursor.getInt(cursor.getColumnIndexOrThrow("bytes_total"));
    }

    protected MixDownload(Parcel in) {
        downloadId = in.readLong();
        mixId = in.readInt();
        progress = in.readInt();
        remainingTime = in.readLong();
        bytesDownloaded = in.readInt();
        bytesTotal = in.readInt();
    }

    public long getDownloadId() {
        return downloadId;
    }

    public int getMixId() {
        return mixId;
    }

    public int getProgress() {
        return progress;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public int getBytesDownloaded() {
        return bytesDownloaded;
    }

    public int getBytesTotal() {
        return bytesTotal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(downloadId);
        dest.writeInt(mixId);
        dest.writeInt(progress);
        dest.writeLong(remainingTime);
        dest.writeInt(bytesDownloaded);
        dest.writeInt(bytesTotal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MixDownload> CREATOR = new Creator<MixDownload>() {
        @Override
        public MixDownload createFromParcel(Parcel in) {
            return new MixDownload(in);
        }

        @Override
        public MixDownload[] newArray(int size) {
            return new MixDownload[size];
        }
    };
}
