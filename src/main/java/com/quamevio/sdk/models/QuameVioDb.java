package com.quamevio.sdk.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The SDK's own SQLite store: one row per mix download, keyed by mix id and by the system
 * download id. The helper opens on first use with the context of the caller.
 */
public class QuameVioDb {
    private static final String DB_NAME = "quamevio.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_DOWNLOADS = "downloads";

    private static QuameVioDb instance;
    private Helper helper;

    private QuameVioDb() {
    }

    public static synchronized QuameVioDb getInstance() {
        if (instance == null) {
            instance = new QuameVioDb();
        }
        return instance;
    }

    private synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new Helper(context.getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    /**
     * @return the download row of the mix, or null when there is none
     */
    public MixDownload getDownloadById(Context context, int mixId) {
        Cursor cursor = db(context).query(TABLE_DOWNLOADS, null, "mix_id = ?", new String[]{String.valueOf(mixId)}, null, null, null);
        try {
            return cursor.moveToFirst() ? new MixDownload(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public void addDownload(Context context, MixDownload download) {
        ContentValues values = new ContentValues();
        values.put("download_id", download.getDownloadId());
        values.put("mix_id", download.getMixId());
        values.put("progress", download.getProgress());
        values.put("remaining_time", download.getRemainingTime());
        values.put("bytes_downloaded", download.getBytesDownloaded());
        values.put("bytes_total", download.getBytesTotal());
        db(context).insertWithOnConflict(TABLE_DOWNLOADS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeDownload(Context context, int mixId) {
        db(context).delete(TABLE_DOWNLOADS, "mix_id = ?", new String[]{String.valueOf(mixId)});
    }

    /**
     * Downloads that have not reached 100 percent.
     */
    public ArrayList<MixDownload> getActiveDownloads(Context context) {
        ArrayList<MixDownload> downloads = new ArrayList<>();
        Cursor cursor = db(context).query(TABLE_DOWNLOADS, null, "progress < ?", new String[]{"100"}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                downloads.add(new MixDownload(cursor));
            }
        } finally {
            cursor.close();
        }
        return downloads;
    }

    /**
     * Writes the given columns (bytes_downloaded, bytes_total, progress, remaining_time) into the
     * row of the system download.
     */
    public void updateDownload(Context context, long downloadId, ContentValues values) {
        db(context).update(TABLE_DOWNLOADS, values, "download_id = ?", new String[]{String.valueOf(downloadId)});
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_DOWNLOADS + " ("
                    + "mix_id INTEGER PRIMARY KEY, "
                    + "download_id INTEGER, "
                    + "progress INTEGER DEFAULT 0, "
                    + "remaining_time INTEGER DEFAULT 0, "
                    + "bytes_downloaded INTEGER DEFAULT 0, "
                    + "bytes_total INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADS);
            onCreate(db);
        }
    }
}
