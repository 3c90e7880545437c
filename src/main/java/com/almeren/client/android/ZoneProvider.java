/*
 * Loads zone centroids and mall bounding boxes for the nine tiles around the current location.
 * Each tile is read from a disk LRU cache when present; otherwise its JSON is downloaded from S3
 * and written to the cache. loadCentroids and loadMalls each collect their results once into a
 * field and then keep returning that field; both first call the prepareLoad hook. A connection
 * timeout ends the remaining tiles of that pass, but the partial list is still stored. Subclasses
 * set the location field and supply the cache directory and the retry count that decides when a
 * failing tile is cached as empty.
 */
package com.almeren.client.android;

import com.jakewharton.DiskLruCache;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads malls (really just bounding boxes) and zone data (centroids) for the tiles around a given location.
 * Each tile covers 0.1 degree of latitude and longitude.
 */
abstract class ZoneProvider {

	/**
	 * Stays as first loaded; loadMalls only rebuilds it after the field is reset to null.
	 */
	protected List<Mall> malls;
	/**
	 * Same lifecycle as malls; each element is a two-number array taken from one tile entry.
	 */
	protected List<double[]> centroids;
	/**
	 * Must be set before loading; while it is null, both load methods return null.
	 */
	protected Location2 location;
	/**
	 * Opened lazily by getCache; null when opening failed or after deleteCache.
	 */
	private DiskLruCache cache;
	
	public ZoneProvider() {
	}
	
	/**
	 * Passing false limits the pass to cached tiles; uncached tiles contribute nothing.
	 */
	public List<double[]> loadCentroids(boolean downloadIfNeeded) {
		if (location == null) {
			return null;
		}
		prepareLoad();
		
		if (centroids == null){
			// will be null only the first time loadCentroids is called
			List<double[]> centroids = new ArrayList<>();
			try {
				// Tiles are fetched in grid order. A TileTimeoutException from one tile leaves the
				// later tiles out of this pass, while tiles already read stay in the list.
				for (String tileKey : TileUtils.tileKeysFor(location)) {
					centroids.addAll(loadCentroidsForTile(tileKey, downloadIfNeeded));
				}
			} catch (TileTimeoutException e){
				// skip the rest of the tiles for this pass
				Logger.error("ZoneProvider", "connection timeout downloading a tile");
				EventTracker.logError("tile_download_failure", "connection timeout reached. stopping further tiles in this pass");
			}
			// The list is stored even after a timeout, so the skipped tiles stay missing until the
			// field is reset.
			this.centroids = centroids;
		}
		return centroids;
	}

	public List<Mall> loadMalls() {
		if (location == null){
			return null;
		}
		prepareLoad();

		Logger.debug("ZoneProvider", "zone_s3", String.format(Locale.US, "%b", malls == null));
		
		if (malls == null){
			// will be null only the first time loadMalls is called
			List<Mall> malls = new ArrayList<>();
			try {
				// Unlike centroid loading, mall loading always downloads uncached tiles.
				for (String tileKey : TileUtils.tileKeysFor(location)) {
					malls.addAll(loadMallsForTile(tileKey));
				}
			} catch (TileTimeoutException e){
				// skip the rest of the tiles for this pass
				Logger.error("ZoneProvider", "connection timeout downloading a tile");
				EventTracker.logError("tile_download_failure", "connection timeout reached. stopping further tiles in this pass");
			}
			this.malls = malls;
			Logger.debug("ZoneProvider", "number of malls: ", String.format(Locale.US, "%d", malls.size()));
		}
		return malls;
	}
	
	/**
	 * Hook for subclasses. The base value of 0 never exceeds the limit of 5 in downloadTileJson,
	 * so failed downloads stay uncached and are tried again on a later pass.
	 */
	protected int getRetryCount(String key) {
		return 0;
	}
	
	protected DiskLruCache getCache() {
		if (cache == null) {
			try {
				// One value per key, up to 1,000,000 bytes on disk, with least-recently-used
				// entries evicted beyond that.
				cache = DiskLruCache.open(getCacheDirectory(), 1 /*appVersion*/, 1 /*valueCount*/, 1000000) ;
			} catch (IOException e) {
				// Logger.fatal throws when logging is enabled. Otherwise the field stays null, and
				// callers treat that as having no cache: tiles count as uncached, reads return
				// null and writes are skipped.
				Logger.fatal("ZoneProvider", "Unable to get DiskLruCache instance");
			}
		}
		return cache;
	}
	
	protected void deleteCache() throws IOException {
		if (cache != null) {
			// Deletes the cache's files; clearing the field makes the next getCache open a fresh
			// cache.
			cache.delete();
			cache = null;
		}
	}
	
	List<double[]> loadCentroidsForTile(String tileKey, boolean downloadIfNeeded) {
		List<double[]> centroids;
		if (! isTileCached(tileKey)){
			// When downloads are not allowed, an uncached tile yields an empty list and no network
			// request.
			if (downloadIfNeeded) {
				EventTracker.logEvent("zone_s3", tileKey);
				centroids = downloadCentroids(tileKey);
			}
			else {
				centroids = new ArrayList<>();
			}
		}
		else {
			EventTracker.logEvent("zone_cache", tileKey);
			centroids = readCentroidsFromCache(tileKey);			
		}
		return centroids;
	}
	
	List<double[]> downloadCentroids(String tileKey) {
		List<double[]> centroids;
		JSONObject json = downloadTileJson(tileKey);
		// A null from downloadTileJson, meaning a failed download or an unparsable body, yields an
		// empty list.
		if (json != null) {
			centroids = parseCentroids(json);
		}
		else {
			centroids = new ArrayList<>();
		}
		return centroids;
	}

	List<double[]> readCentroidsFromCache(String tileKey) {
		JSONObject json = readTileJsonFromCache(tileKey);
		List<double[]> centroids;
		if (json == null){
			centroids = new ArrayList<>();
		}
		else {
			centroids = parseCentroids(json);
		}
		return centroids;
	}
	
	/**
	 * Expects {"zones":{"centroids":[[a,b],...]}} and keeps the first two numbers of each entry. A
	 * bad entry is logged and skipped. A missing "zones" or "centroids", as in an empty "{}" tile,
	 * yields an empty list.
	 */
	List<double[]> parseCentroids(JSONObject json) {
		List<double[]> centroids = new ArrayList<>();
		try {
			JSONObject zones = json.getJSONObject("zones");
			JSONArray array = zones.getJSONArray("centroids");
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONArray centroid = array.getJSONArray(i);
					double[] latlon = new double[] {
							centroid.getDouble(0), centroid.getDouble(1)
					};
					centroids.add( latlon);
				}
				catch (JSONException e) {
					Logger.error("ZoneProvider", "Could not parse zone centroid", e);
				}
			}
		}
		catch (JSONException e) {
			Logger.info("ZoneProvider", "Could not parse zone json");
		}
		catch (NullPointerException np){
			Logger.debug("ZoneProvider", "No json to parse");
		}
		return centroids;
	}

	List<Mall> loadMallsForTile(String tileKey) {
		List<Mall> malls;
		if (! isTileCached(tileKey)){
			EventTracker.logEvent("zone_s3", tileKey);
			malls = downloadMalls(tileKey);
		}
		else {
			EventTracker.logEvent("zone_cache", tileKey);
			malls = readMallsFromCache(tileKey);			
		}
		return malls;
	}

	List<Mall> downloadMalls(String tileKey) {
		List<Mall> malls;
		JSONObject json = downloadTileJson(tileKey);
		if (json != null) {
			malls = parseMalls(json);
		}
		else {
			malls = new ArrayList<>();
		}
		return malls;
	}

	List<Mall> readMallsFromCache(String tileKey) {
		JSONObject json = readTileJsonFromCache(tileKey);
		List<Mall> malls;
		if (json == null){
			malls = new ArrayList<>();
		}
		else {
			malls = parseMalls(json);
		}
		return malls;
	}

	/**
	 * Expects {"malls":[{"bbox":[[a,b],[c,d]]},...]} and builds each Mall from the first and
	 * second corner pairs in that order. As with centroids, bad entries are skipped and a missing
	 * array gives an empty list.
	 */
	List<Mall> parseMalls(JSONObject json) {
		List<Mall> malls = new ArrayList<>();
		try {

			JSONArray array = json.getJSONArray("malls");
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONArray bbox = array.getJSONObject(i).getJSONArray("bbox");
					JSONArray sw = bbox.getJSONArray(0);
					JSONArray ne = bbox.getJSONArray(1);
					malls.add(new Mall(sw.getDouble(0), sw.getDouble(1), ne.getDouble(0), ne.getDouble(1)));
				}
				catch (JSONException e) {
					Logger.error("ZoneProvider", "Could not parse mall details", e);
				}
			}

		}
		catch (JSONException e) {
			Logger.info("ZoneProvider", "Could not parse malls");
		}
		catch (NullPointerException np){
			Logger.debug("ZoneProvider", "No json to parse");
		}
		return malls;
	}

	/**
	 * The tile key is appended directly to this prefix, so each tile is a separate object.
	 */
	final static String S3_URL_BASE = "https://s3.amazonaws.com/example-tiles/zoning_data/tiles_r58/";
	
	/**
	 * Unchecked, so it passes through the per-tile methods up to the load loops, which catch it to
	 * end the pass.
	 */
	private static class TileTimeoutException extends RuntimeException {
		public TileTimeoutException(String message, SocketTimeoutException se) {
			super(message, se);
		}
	}
	
	/**
	 * A 200 body is parsed and cached as received. A 403 or 404 counts as an existing empty tile,
	 * which is cached and returned as "{}". Any other failure returns null and caches nothing,
	 * unless getRetryCount exceeds 5; then "{}" is cached and an empty object is returned.
	 */
	JSONObject downloadTileJson(String tileKey ) {
		String fileName = tileKey;
		final String s3Path = S3_URL_BASE + fileName;
		Logger.debug("ZoneProvider", "S3 path: ", s3Path);
		boolean noData = false;
		boolean cachEmptyData = false;
		URL url;
		HttpURLConnection conn = null;
		JSONObject jsonObj = null;
		StringBuilder sb = new StringBuilder();
		TileTimeoutException te = null;
		try {
			url = new URL(s3Path);
			// Keep-alive is turned off as a process-wide system property before the connection
			// opens.
			System.setProperty("http.keepAlive", "false");
			conn = (HttpURLConnection) url.openConnection();
			// Only the read timeout is set, at 120 seconds; a SocketTimeoutException from it
			// becomes a TileTimeoutException.
			conn.setReadTimeout(120000);
			conn.setRequestMethod("GET");
			conn.connect();
			int responseCode = conn.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line;
				// readLine drops line breaks, so the body is joined into one string before
				// parsing.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
			} else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND || responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
				throw new FileNotFoundException("File not found: " + responseCode);
			}else {
				throw new Exception("Response Code " + responseCode);
			}
			
		}catch (SocketTimeoutException te2) {
			noData = true;
			reportDownloadFailure(te2.getMessage(), te2.getClass().getSimpleName(), tileKey, s3Path);
			te = new TileTimeoutException("Timeout Reached for " + tileKey, te2);
		} catch (FileNotFoundException ex) {
			Logger.error("ZoneProvider", "File not found: ", fileName, ex );
			reportDownloadFailure(ex.getMessage(), ex.getClass().getSimpleName(), tileKey, s3Path);
			// a missing tile is cached as empty data
			sb = new StringBuilder("{}");
		} catch (Exception ex) {
			Logger.error("ZoneProvider", "Error to download file", fileName, ex );
			noData = true;
			reportDownloadFailure(ex.getMessage(), ex.getClass().getSimpleName(), tileKey, s3Path);
		} finally {
			// The connection is closed on every path, including a timeout, which is only rethrown
			// later.
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (!noData) {
			try {
				jsonObj = new JSONObject(sb.toString());
			} catch (JSONException ex) {
				Logger.error("ZoneProvider", "Error JSON Exception Unable to retrieve file: ",s3Path, ex);
				reportDownloadFailure(ex.getMessage(), ex.getClass().getSimpleName(), tileKey, s3Path);
				noData = true;
			}
		}
		if( noData == true){
			// a partial or unparsable body is not kept for the cache
			sb.setLength(0);

			// A count of 6 caches "{}", so the tile stops being downloaded; a count of 5 or less
			// leaves it uncached for the next pass.
			int fileRetryCount = getRetryCount(fileName);
			if (fileRetryCount > 5) {
				cachEmptyData = true;
			}
			if(cachEmptyData == true){
				// max retries reached for this tile: cache empty data
				sb = new StringBuilder("{}");
				jsonObj = new JSONObject();
				Logger.debug("ZoneProvider", "Storing empty file, No data found for: ", fileName);
				reportDownloadFailure("Max retries reached. Caching empty data", "retry count " + fileRetryCount, tileKey, s3Path);
			}
		}

		// Thrown after the retry check but before any cache write, so a timed-out tile is never
		// cached.
		if (te != null) {
			throw te;
		}

		// An empty buffer means there is nothing to cache. A 403, 404 or max-retry tile writes
		// "{}", which later parses to no centroids and no malls.
		if (sb.length() > 0) {
			writeTileToCache(tileKey, sb.toString());
		}
		return jsonObj;
	}
	
	/**
	 * Sends one event holding the failure message, exception type, tile key and URL.
	 */
	private void reportDownloadFailure(String message, String type, String tileKey, String s3Path) {
		HashMap<String, String> values = new HashMap<>();
		values.put("tile_download_failure", message);
		values.put("type", type);
		values.put("tile", tileKey);
		values.put("url", s3Path);
		EventTracker.logEventValues(values);
	}

	/**
	 * Returns null when there is no cache or no entry, or when the stored text cannot be read or
	 * parsed; the snapshot is closed in every case. Keys are lowercased the same way here, in
	 * writeTileToCache and in isTileCached, so all three address one entry.
	 */
	JSONObject readTileJsonFromCache(String key) {
		if (getCache() == null){
			return null;
		}
		DiskLruCache.Snapshot snapshot = null;
		JSONObject jsonObj = null;
		StringBuilder fileData = new StringBuilder("{}");

		try {
			snapshot = getCache().get(key.toLowerCase(Locale.US));

			if (snapshot == null) 
				return null;

			InputStream in = snapshot.getInputStream(0);

			if (in != null) {
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
				String result = "";
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					result += line;
				}
				bufferedReader.close();
				fileData = new StringBuilder(result);
				jsonObj = new JSONObject(fileData.toString());
				Logger.debug("ZoneProvider", "Read from cache: ", key);
			}

		} catch (JSONException je) {
			Logger.error("ZoneProvider", "Error getting zone from cache ", key, je);
		} catch (IOException e) {
			Logger.error("ZoneProvider", "Error getting zone from cache ", key, e);
		} catch (Exception e) {
			Logger.error("ZoneProvider", "Error getting file from cache", e);
		} finally {
			if (snapshot != null) {
				snapshot.close();
			}
		}
		return jsonObj;
	}

	/**
	 * Writes value slot 0 for the key, commits, then flushes the journal. edit returns null while
	 * the entry is already being edited, and the write is then skipped.
	 */
	private void writeTileToCache(String key, String jsonString) {
		if (getCache() == null){
			return;
		}
		
		DiskLruCache.Editor editor = null;
		try {
			editor = getCache().edit(key.toLowerCase(Locale.US));

			if (editor == null) {
				return;
			}

			BufferedOutputStream outputStream = new BufferedOutputStream(editor.newOutputStream(0));
			outputStream.write(jsonString.getBytes());

			outputStream.close();
			editor.commit();
			getCache().flush();

			Logger.debug("ZoneProvider", "zone put in cache ", key);
		} catch (IOException e) {
			// On an I/O error the edit is aborted so the entry is not left half written.
			Logger.error("ZoneProvider", "Error putting zone in cache ", key, e);
			try {
				if (editor != null) {
					editor.abortUnlessCommitted();
				}
			} catch (Exception e1) {
				throw new RuntimeException("Error aborting cache", e);
			}
		}
	}

	/**
	 * Checks presence by opening and closing a snapshot; an I/O error counts as not cached.
	 */
	private boolean isTileCached(String key) {
		if (getCache() == null){
			return false;
		}
		
		boolean result = false;
		try {
			DiskLruCache.Snapshot snapshot = getCache().get(key.toLowerCase(Locale.US));
			if (snapshot != null) {
				result = true;
			}
			if (snapshot != null) {
				snapshot.close();
			}
		} catch (IOException e) {
			Logger.error("ZoneProvider", "Error getting zone from cache", e);
		}
		Logger.info("ZoneProvider", "Zone Key ", key.toLowerCase(Locale.US) + (result ? " in" : " NOT in") + " cache");
		return result;
	}
	
	
	public abstract Location2 getLocation();
	public abstract void setRadius(double radiusInMeters);
	public abstract void setZone(Zone zone);
	public abstract void setLocation(Location2 location);
	public abstract Zone getZone();
	public abstract void setCenter(Location2 center);
	public abstract Location2 getCenter();
	public abstract double getRadius();
	/** Return the cache directory. */
	public abstract File getCacheDirectory();
	
	/**
	 * Empty hook that both load methods call after the location check and before any tile is read.
	 */
	protected void prepareLoad(){};
}
