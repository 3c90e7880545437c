/*
 * Validates the context and app key once at construction, then gates each session and event call
 * on an agent session that a subclass must store in internalAgent. Every call goes through
 * ensureInitialized, which needs both a non-null internalAgent and enabled set to true. Calls that
 * pass are forwarded to the session, which is then touched with the monotonic elapsedRealtime
 * clock. These entry points are synchronized on the instance, so session start, end and event
 * logging cannot overlap.
 */
package com.almeren.client.android;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Base class for the PlacedAgent
 */
abstract class AgentBase {

  /**
   * Stays null in this class. Subclasses assign it, and every session and event call checks it,
   * and that the agent is enabled, through ensureInitialized before use.
   */
  protected AgentSession internalAgent = null;

  /**
   * Cleared by the constructor when the context, key or SDK level is rejected; this class never
   * sets it back to true.
   */
  protected boolean enabled = true;

  /**
   * In STRICT_MODE a null context or empty key throws IllegalArgumentException; otherwise the
   * agent is disabled and this constructor returns early. An unsupported SDK only disables,
   * without returning, so a subclass still runs its own setup but every later call is refused.
   */
  public AgentBase(final Context context, final String appKey) {
    if (context == null) {
      if (Config.DEBUG_LOGGING) {
        Logger.error("PlacedAgent", "context cannot be null. exiting agent setup");
      }

      if (Config.STRICT_MODE) {
        throw new IllegalArgumentException();
      } else {
        enabled = false;
        return;
      }
    }

    if (TextUtils.isEmpty(appKey)) {
      if (Config.DEBUG_LOGGING) {
        Logger.error("PlacedAgent", "appkey cannot be null. exiting agent setup");
      }

      if (Config.STRICT_MODE) {
        throw new IllegalArgumentException();
      } else {
        enabled = false;
        return;
      }
    }

    if (!PlacedUtils.isSdkSupported()) {
      if (Config.DEBUG_LOGGING) {
        Logger.error("PlacedAgent",
            String.format(
                Locale.US, "Android sdk version below min supported version %s. exiting agent setup",
                7));
      }
      enabled = false;
    }
  }

  public synchronized void startSession() {
    if (Config.DEBUG_LOGGING) {
      Logger.verbose("PlacedAgent", "logStartSession invoked");
    }

    if (!ensureInitialized()) {
      if (Config.DEBUG_LOGGING) {
        Logger.error("PlacedAgent", "agent has not been initialized");
      }
    } else {
      internalAgent.start();
      // elapsedRealtime counts from boot and keeps running in deep sleep, so touch timestamps are
      // not moved by wall-clock changes.
      final long clientTimestamp = SystemClock.elapsedRealtime();
      internalAgent.touch(clientTimestamp);
    }
  }

  public synchronized void endSession() {
    if (Config.DEBUG_LOGGING) {
      Logger.verbose("PlacedAgent", "logEndSession invoked");
    }

    if (!ensureInitialized()) {
      if (Config.DEBUG_LOGGING) {
        Logger.error("PlacedAgent", "agent has not been initialized");
      }
    } else {
      internalAgent.end();
    }
  }

  /**
   * A null attributes map logs the event with an empty list. Entries with a null or empty key are
   * dropped one by one, while null values are kept, so {"a":"1","":"2"} yields the single
   * attribute a=1.
   */
  synchronized void logEvent(final AgentSession.EventType eventType, final String title,
      final Map<String, String> attributes, final boolean interim) {
    if (!ensureInitialized()) {
      if (Config.DEBUG_LOGGING) {
        Logger.error("PlacedAgent", "agent has not been initialized");
      }
      return;
    }

    if (TextUtils.isEmpty(title)) {
      if (Config.DEBUG_LOGGING) {
        Logger.warn("PlacedAgent", "event title cannot be null or empty. skipping event");
      }
      return;
    }

    ArrayList<Attribute> attrList = new ArrayList<>();

    if (attributes != null) {
      if (attributes.isEmpty() && Config.DEBUG_LOGGING) {
        Logger.warn("PlacedAgent", "empty parameter list");
      }

      for (final Map.Entry<String, String> entry : attributes.entrySet()) {

        final String key = entry.getKey();
        final String value = entry.getValue();

        if (TextUtils.isEmpty(key)) {
          if (Config.DEBUG_LOGGING) {
            Logger.warn("PlacedAgent",
                "event attribute key can not be null or empty. skipping attribute");
          }
        } else {
          Attribute attribute = new Attribute(key, value);
          attrList.add(attribute);
        }
      }
    }
    internalAgent.logEvent(eventType, title, attrList, interim);
    long clientTimestamp = SystemClock.elapsedRealtime();
    internalAgent.touch(clientTimestamp);
  }

  private boolean ensureInitialized() {
    boolean initialized = true;

    // This logs even when debug logging is off, unlike the callers' messages, so a refused call
    // with debug logging on produces two errors.
    if (internalAgent == null || !enabled) {
      initialized = false;
      Logger.error("PlacedAgent", "invalid initialization of the placed agent");
    }

    return initialized;
  }
}
