/*
 * Singleton between the agent and local storage. It buffers location, sensor and location-event
 * rows in the SQLite wrapper, stamps uploaded rows with a sync time, and prunes old synced rows.
 * It also keeps registration, credential, token and counter values in the private "AppPrefs"
 * preferences. Inserts are dropped unless the stored registration flag is true, and each read,
 * write and delete method calls openDatabase first, so callers need not open it. App-user
 * creation, device attachment and user-id lookup go through AppUserClient, which is handed the
 * shared instance. Database methods are synchronized on the instance; the preference accessors are
 * not.
 */
package com.almeren.client.android;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.net.Uri;
import android.os.DeadObjectException;
import android.provider.BaseColumns;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class is responsible for
 *
 * Interacting with the PlacedDatabase to handle sqlite db work
 * Interacting with the AppUserClient to handle network calls
 */
class PlacedProvider {

  /**
   * Set by the first getInstance call; the context given then is kept for as long as the class is
   * loaded, and later contexts are ignored.
   */
  private static PlacedProvider instance;

  private PlacedDatabase database;
  private Context context;
  /**
   * "NA" serves both as the not-yet-loaded marker and as the failure value, so getAppVersion
   * retries the lookup on every call until it succeeds.
   */
  private String cachedAppVersion = "NA";

  private PlacedProvider(Context context) {
    this.context = context;
    this.database = new PlacedDatabase(context);
  }

  public static synchronized PlacedProvider getInstance(Context context) {
    if (instance == null) {
      Logger.debug("PlacedAgent", new Object[]{"initializing the placed provider"});
      instance = new PlacedProvider(context);
    }
    return instance;
  }

  /**
   * A failed open is caught, logged and followed by closeDatabase, so callers must check isOpen
   * afterwards instead of relying on an exception.
   */
  synchronized void openDatabase() {
    if (!this.database.isOpen()) {
      try {
        this.database.open();
        Logger.verbose("PlacedAgent", "opening database adaptor");

      } catch (IllegalStateException e) {

        Logger.warn("PlacedAgent", "failed to open database adaptor");
        closeDatabase();
      }
    }
  }

  synchronized void closeDatabase() {
    if (this.database.isOpen()) {
      this.database.close();
    }
  }

  boolean isDatabaseOpen() {
    return this.database.isOpen();
  }

  /**
   * This checks the stored registration flag. The insert methods silently drop data when it
   * returns false.
   */
  private boolean isRegisteredAndEnabled() {
    return isRegistered();
  }

  /**
   * Rows are written only when registered and the database opened; a SQLite failure is logged in
   * STRICT_MODE and otherwise ignored.
   */
  synchronized void insertLocationEvent(final LocationEvent locationEvent) {

    if (!isRegisteredAndEnabled()) {
      return;
    }

    final ContentValues values = database.locationEventTable.toContentValues(locationEvent);
    try {
      // Open the database in case it was closed earlier
      openDatabase();

      if (this.database.isOpen()) {
        this.database.insert(database.locationEventTable.getTableName(), values);
      }
    } catch (SQLiteException e) {
      if (Config.STRICT_MODE) {
        Logger.error("PlacedAgent", "failed to insert event data to sqlite db", e);
      }
    }
  }

  synchronized void insertSensorEvent(final SensorEvent sensorEvent) {

    if (!isRegisteredAndEnabled()) {
      return;
    }

    final ContentValues values = database.sensorTable.toContentValues(sensorEvent);
    try {
      openDatabase();
      if (this.database.isOpen()) {
        this.database.insert(database.sensorTable.getTableName(), values);
      }
    } catch (SQLiteException e) {
      Logger.error("PlacedAgent", "failed to insert sensor data to sqlite db", e);
    }
  }

  /**
   * Converts every event before opening the database, then hands the whole array to one insert
   * call.
   */
  synchronized void insertSensorEvents(final List<SensorEvent> sensorEvents) {

    if (!isRegisteredAndEnabled()) {
      return;
    }

    final ContentValues[] events = new ContentValues[sensorEvents.size()];

    for (int i = 0; i < sensorEvents.size(); ++i) {
      final SensorEvent event = sensorEvents.get(i);
      events[i] = database.sensorTable.toContentValues(event);
    }

    try {
      openDatabase();
      if (this.database.isOpen()) {
        this.database.insert(database.sensorTable.getTableName(), events);
      }
    } catch (SQLiteException e) {
      Logger.error("PlacedAgent", "failed to insert sensor data to sqlite db", e);
    }
  }

  /**
   * The location notification runs after the insert attempt whether or not the row was stored, but
   * not when the device is unregistered, because that check returns first.
   */
  synchronized void insertLocation(final Location loc, @Nullable final String deviceUuid) {

    if (!isRegisteredAndEnabled()) {
      return;
    }

    final ContentValues values = database.locationTable.toContentValues(loc, deviceUuid);
    try {
      openDatabase();
      if (this.database.isOpen()) {
        this.database.insert(database.locationTable.getTableName(), values);
      }
    } catch (SQLiteException e) {
      Logger.debug("PlacedAgent", "failed to insert location data to sqlite db", e);
    }
    LocationNotifier.notifyLocation(context, loc);
  }

  /**
   * For each table URI, this sorts its id list, merges consecutive ids into ranges and stamps each
   * row in each range with the current time in the sync column. Sorting is required because
   * toIdRanges rejects unsorted input. A duplicate id still makes it throw
   * IllegalArgumentException, which is not caught here. Each range update is tried on its own, so
   * a SQLite failure skips only that range.
   */
  public synchronized void updateSyncRanges(Map<Uri, List<Long>> syncingIds) {
    long timestamp = System.currentTimeMillis();

    ContentValues values = new ContentValues();
    values.put("sync", timestamp);

    for (Map.Entry<Uri, List<Long>> e : syncingIds.entrySet()) {
      List<Long> ids = e.getValue();
      // The caller's list is reordered in place; an unmodifiable list would throw here.
      Collections.sort(ids);
      List<long[]> idRanges = toIdRanges(ids);
      openDatabase();

      for (long[] range : idRanges) {
        Logger.verbose("PlacedProvider", "Updating range ", range[0] + "-" + range[1]);
        try {
          database.update(e.getKey(), values, BaseColumns._ID + " >=? AND " + BaseColumns._ID + " <=?",
              new String[]{Long.toString(range[0]), Long.toString(range[1])});
        } catch (SQLiteException ex) {
          Logger.error("PlacedProvider", "Error Updating row", ex);
        }
      }
    }
  }

  /**
   * cutoffTime is an age, not a point in time. With a current time of 10,000,000 and a cutoffTime
   * of 3,600,000, rows whose sync value is below 6,400,000 are deleted from the three event
   * tables. Rows with a NULL sync never satisfy sync < ?, so they are kept.
   */
  public synchronized void deleteSyncedBefore(long cutoffTime) {
    String cutoffStr = String.valueOf(System.currentTimeMillis() - cutoffTime);
    openDatabase();
    if (database.isOpen()) {
      database.delete(database.sensorTable.getTableName(), "sync < ?", new String[]{cutoffStr});
      database.delete(database.locationTable.getTableName(), "sync < ?", new String[]{cutoffStr});
      database.delete(database.locationEventTable.getTableName(), "sync < ?", new String[]{cutoffStr});
    }
  }

  /**
   * Clears every row of the four tables, including otherTable, which the age-based delete leaves
   * alone.
   */
  public synchronized void deleteAll() {
    openDatabase();
    if (database.isOpen()) {
      DatabaseTable[] tables = {
          database.sensorTable,
          database.locationTable,
          database.locationEventTable,
          database.otherTable
      };
      for (DatabaseTable table : tables) {
        database.delete(table.getTableName(), null, null);
      }
    }
  }

  /**
   * The returned Cursor is the caller's to close.
   */
  public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                   String sortOrder) {
    openDatabase();
    return database.query(uri, projection, selection, selectionArgs, sortOrder);
  }

  public String getSdkName() {
    return Config.SDK_NAME;
  }

  /**
   * Collapses ascending ids into inclusive [start, end] pairs, starting a new pair at each gap.
   * For example 3,4,5,9,10 gives [3,5] and [9,10], and a single id 7 gives [7,7]. Null or empty
   * input gives an empty list. Any id not greater than the one before it, a duplicate included,
   * throws IllegalArgumentException.
   */
  protected static List<long[]> toIdRanges(List<Long> ids) {
    List<long[]> idRanges = new ArrayList<>();
    if (ids == null || ids.isEmpty()) {
      return idRanges;
    }

    Long start = ids.get(0);
    Long end = ids.get(0);

    for (int i = 1; i < ids.size(); i++) {
      Long id = ids.get(i);
      if (id <= end) {
        throw new IllegalArgumentException("ids must be in sorted ascending order");
      }

      // end + 1 unboxes to long, so this compares numeric values rather than Long references.
      if (id != end + 1) {
        idRanges.add(new long[]{start, end});
        start = id;
      }
      end = id;
    }

    idRanges.add(new long[]{start, end});

    return idRanges;
  }

  public DeviceInfo getDeviceInfo() {
    return PlacedUtils.loadDeviceInfo(context, Config.DEVICE_INFO_KEY);
  }

  public String getAppKey() {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    final String storedAppKey = prefs.getString("APP_KEY", null);
    return storedAppKey;
  }

  public void setAppKey(String appKey) {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    prefs.edit().putString("APP_KEY", appKey).apply();
  }

  /**
   * The package name comes from this provider's context through ComponentName. A versionCode of 12
   * with versionName 1.4 is cached as "12_1.4". A missing package, or a RuntimeException caused by
   * DeadObjectException, leaves "NA"; any other RuntimeException propagates.
   */
  public String getAppVersion() {

    if (this.cachedAppVersion == null || "NA".equals(cachedAppVersion)) {
      try {
        final ComponentName comp = new ComponentName(context, PlacedProvider.class);
        final PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), PackageManager.GET_META_DATA);
        this.cachedAppVersion = String.format(Locale.US, "%d_%s", pinfo.versionCode, pinfo.versionName);
      } catch (final PackageManager.NameNotFoundException e) {
        Logger.error("PlacedAgent", "could not get package info for app version. ", e);
        this.cachedAppVersion = "NA";
      } catch (final RuntimeException e) {
        // only a dead package manager connection is tolerated here
        if (e.getCause() != null && (e.getCause() instanceof DeadObjectException)) {
          Logger.error("PlacedAgent", "could not get package info for app version. ", e);
          this.cachedAppVersion = "NA";
        } else {
          throw e;
        }
      }
    }

    return this.cachedAppVersion;

  }

  public String getUserAgent() {

    // Joins a fixed agent prefix, the stored app key and the app version with slashes; a missing
    // key appears as the text "null".
    return "placed-agent-android/4.0.3/" + this.getAppKey() +
        "/" + this.getAppVersion();

  }

  /**
   * The flag is stored as a string. A missing entry gives false, and Boolean.valueOf gives true
   * only for "true" in any letter case.
   */
  public Boolean isRegistered() {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    if ((prefs.getString("IS_REGISTERED", null)) != null) {
      return Boolean.valueOf(prefs.getString("IS_REGISTERED", null));
    } else {
      return false;
    }
  }

  public void setRegistered(boolean isRegistered) {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    prefs.edit().putString("IS_REGISTERED", String.valueOf(isRegistered)).apply();
  }

  /**
   * Uses the same string storage and parsing as isRegistered.
   */
  public Boolean isFirstRegistration() {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    if ((prefs.getString("IS_FIRST_REGISTRATION", null)) != null) {
      return Boolean.valueOf(prefs.getString("IS_FIRST_REGISTRATION", null));
    } else {
      return false;
    }
  }

  public void setFirstRegistration(boolean isFirstRegistration) {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    prefs.edit().putString("IS_FIRST_REGISTRATION", String.valueOf(isFirstRegistration)).apply();
  }

  /**
   * -1 means no creation time has been stored yet.
   */
  public long getLastCreateAppUserTime() {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    return prefs.getLong("LAST_CREATE_APPUSER_TIME_MS", -1);
  }

  public void setLastCreateAppUserTime(long milis) {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    prefs.edit().putLong("LAST_CREATE_APPUSER_TIME_MS", milis).apply();
  }

  public int getCreateAppUserFailureCount() {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    return prefs.getInt("CREATE_APPUSER_FAILURE_COUNT", 0);
  }

  public void setCreateAppUserFailureCount(int count) {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    prefs.edit().putInt("CREATE_APPUSER_FAILURE_COUNT", count).apply();
  }

  public String getLastCachedSubjectKey() {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    return prefs.getString("LAST_CACHED_SUBJECT_KEY", null);
  }

  public void setLastCachedSubjectKey(String subjectKey) {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    prefs.edit().putString("LAST_CACHED_SUBJECT_KEY", subjectKey).apply();
  }

  public void setLastCachedSubjectPassword(String password) {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    prefs.edit().putString("LAST_CACHED_SUBJECT_PASSWORD", password).apply();
  }

  /**
   * The key-based fallback runs only when both the stored password and the stored subject auth are
   * absent; if a subject auth exists, a missing password stays null.
   */
  public String getLastCachedSubjectPassword() {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    String subjectPassword = prefs.getString("LAST_CACHED_SUBJECT_PASSWORD", null);

    // fetch old subject password from key if password is missing
    if (subjectPassword == null && getLastCachedSubjectAuth() == null) {
      subjectPassword = PasswordCodec.decode(getLastCachedSubjectKey());
    }

    return subjectPassword;
  }

  public String getLastCachedSubjectAuth() {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    return prefs.getString("LAST_CACHED_SUBJECT_AUTH", null);
  }

  public void setLastCachedRefreshToken(@Nullable String refreshToken) {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    prefs.edit().putString("LAST_CACHED_REFRESH_TOKEN", refreshToken).apply();
  }

  public String getLastCachedRefreshToken() {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    return prefs.getString("LAST_CACHED_REFRESH_TOKEN", null);
  }

  public void setLastCachedToken(@Nullable String token) {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    prefs.edit().putString("LAST_CACHED_TOKEN", token).apply();
  }

  public String getLastCachedToken() {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    return prefs.getString("LAST_CACHED_TOKEN", null);
  }

  /**
   * 0 is treated as absent: a missing or zero id triggers fetchUserId, which may make a request
   * and caches its result. A zero or null from either path is returned as null.
   */
  public Long getLastCachedUserId() {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    Long userId = prefs.getLong("LAST_CACHED_USER_ID", 0);

    if (userId == 0) {
      userId = fetchUserId();
    }

    return userId != null && userId != 0 ? userId : null;
  }

  /**
   * userId must be non-null, because it is unboxed for putLong.
   */
  public void setLastCachedUserId(Long userId) {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    prefs.edit().putLong("LAST_CACHED_USER_ID", userId).apply();
  }

  public void setSyncCrossCycleFailureCount(int count) {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    prefs.edit().putInt("SYNC_CROSS_CYCLE_FAILURE_COUNT", count).apply();
  }

  public int getSyncCrossCycleFailureCount() {
    final SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    return prefs.getInt("SYNC_CROSS_CYCLE_FAILURE_COUNT", 0);
  }

  public void setLastSync(long time) {
    final SharedPreferences prefs = context.getSharedPreferences("sync", Context.MODE_PRIVATE);
    prefs.edit().putLong("lastSync", time).apply();
  }

  /**
   * Kept in a separate "sync" preferences file; -1 means no sync has been recorded.
   */
  public long getLastSync() {
    final SharedPreferences prefs = context.getSharedPreferences("sync", Context.MODE_PRIVATE);
    return prefs.getLong("lastSync", -1);
  }

  /**
   * Device info is saved back only when the client reports success; an IOException is logged and
   * yields false.
   */
  public boolean attachDevice() {
    DeviceInfo deviceInfo = PlacedUtils.loadDeviceInfo(context, Config.DEVICE_INFO_KEY);
    boolean attached = false;
    try {
      AppUserClient appUserClient = new AppUserClient(instance);
      attached = appUserClient.attachDevice(deviceInfo);
    } catch (IOException e) {
      Logger.error("PlacedAgent", "Exception thrown in PlacedProvider::attachDevice.", e);
    }

    if (attached) {
      PlacedUtils.saveDeviceInfo(context, deviceInfo);
    }

    return attached;
  }

  /**
   * Needs key, password and auth all non-null; otherwise it returns false without a request. When
   * this is not the first registration, the existing app user is cleared before the new one is
   * created. Any exception, checked or not, is rethrown wrapped in IllegalStateException.
   */
  public boolean createAppUser(boolean isFirstRegistration, String key, String pwd, String auth, @Nullable String deviceUuid)
      throws IllegalStateException {
    if (Config.DEBUG_LOGGING) Logger.verbose("PlacedAgent", "attempting to create app user");

    if (key != null && pwd != null && auth != null) {
      try {
        AppUserClient appUserClient = new AppUserClient(instance);
        if (!isFirstRegistration) {
          appUserClient.clearAppUser();
        }
        return appUserClient.createAppUser(key, pwd, auth, deviceUuid, getDeviceInfo());
      } catch (Exception e) {
        if (Config.STRICT_MODE) {
          Logger.error("PlacedAgent", "create app user failed", e);
        }
        throw new IllegalStateException(e);
      }
    } else if (Config.STRICT_MODE) {
      Logger.error("PlacedAgent", "user credentials not available. failed to create app user.");
    }
    return false;
  }

  /**
   * Returns null when not registered or when the fetch fails for any reason; on success the id is
   * written to the cache before it is returned.
   */
  public Long fetchUserId() {
    if (!isRegistered()) {
      Logger.info("PlacedProvider", "Can't fetchUserId: appuser is not registered");
      return null;
    }

    try {
      AppUserClient client = new AppUserClient(instance);
      // cache the fetched user id
      long userId = client.fetchUser().getUserId();
      PlacedProvider.this.setLastCachedUserId(userId);
      return userId;
    } catch (Exception e) {
      Logger.error("PlacedProvider", "fetchUserId failed", e);
      return null;
    }
  }
}
