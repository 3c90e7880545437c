/*
 * Singleton that builds the agent session on first use, applies default tracking settings, and
 * exposes session control, system-event logging and setters that write straight into the static
 * Config. Event logging goes through the base class checks. Settings and status queries use the
 * application context kept at construction.
 */
package com.almeren.client.android;

import android.content.Context;

import java.util.Map;

/**
 * This class is responsible for</br> * initializing applications using Placed</br> * starting or
 * ending a session</br> * logging events</br>
 */
public final class PlacedAgentInternal extends AgentBase {

  private static PlacedAgentInternal instance;

  private Context appContext;

  /**
   * appContext must be assigned before setSyncInterval, which saves through it. A null context has
   * already been rejected by the base class, so this returns with no session. An empty key still
   * gets a session here, but the base class has disabled the agent, so its session and event calls
   * are refused.
   */
  private PlacedAgentInternal(final Context context, final String appKey) {

    super(context, appKey);
    if (context == null) return;

    appContext = context.getApplicationContext();
    Config.setSessionTracking(true);
    Config.setDebugLogging(false);
    Config.setLocationTracking(false);
    Config.setSensorTracking(false);
    setSyncInterval(86_400_000);

    internalAgent = new AgentSession(context.getApplicationContext(), appKey);
  }

  /**
   * Only the first call's arguments take effect: a first call with a null context caches an
   * instance without a session, and each later caller receives that same instance.
   */
  public static synchronized PlacedAgentInternal getInstance(final Context context, final String appKey) {
    if (instance == null) {
      instance = new PlacedAgentInternal(context, appKey);
      if (context != null) {
        instance.getInternalAgent().setAppContext(context.getApplicationContext());
      }
      if (Config.DEBUG_LOGGING) {
        Logger.debug("PlacedAgent", new Object[]{"PlacedAgentInternal was null, creating new instance"});
      }
    }

    return instance;
  }

  private AgentSession getInternalAgent() {
    return internalAgent;
  }

  /**
   * Always logged as a non-interim event; an empty eventName is skipped by the base class.
   */
  public synchronized void logSystemEvent(final String eventName, final Map<String, String> attrs) {
    if (Config.DEBUG_LOGGING) {
      Logger.verbose("PlacedAgent", "logSystemEvent invoked");
    }

    // last false is interim event false
    super.logEvent(AgentSession.EventType.SYSTEM_EVENT, eventName, attrs, false);
  }

  public synchronized boolean isNetworkConnected() {
    return NetworkUtils.isWifiConnected(appContext) || NetworkUtils.isNetworkAvailable(appContext);
  }

  /**
   * These setters change static Config, so they alter global settings rather than state held by
   * this instance.
   */
  public synchronized void setSessionTimeout(final int seconds) {
    Config.setSessionTimeout(seconds);
  }

  public synchronized void setUploadInterval(final int seconds) {
    Config.setUploadInterval(seconds);
  }

  public synchronized void setMaxRetries(final int attempts) {
    Config.setMaxRetries(attempts);
  }

  public synchronized void setBatchSize(final int count) {
    Config.setBatchSize(count);
  }

  public synchronized void setDebugLogging(final boolean isDebugEnabled) {
    Config.setDebugLogging(isDebugEnabled);
  }

  public synchronized void setLocationTracking(final boolean isTracking) {
    Config.setLocationTracking(isTracking);
  }

  public synchronized void setSensorTracking(final boolean isTracking) {
    Config.setSensorTracking(isTracking);
  }

  public synchronized void setUserPayload(final UserPayload userPayload) {
    if (!hasAgent()) return;

    internalAgent.setUserPayload(userPayload);
  }

  /**
   * Unlike hasAgent, this returns false without logging when no session exists.
   */
  public boolean isRegistered() {
    if (internalAgent == null) return false;

    return internalAgent.isRegistered();
  }

  public long getSyncInterval() {
    return Config.SYNC_INTERVAL;
  }

  public void setSyncInterval(final int seconds) {
    Config.saveSyncInterval(appContext, seconds, false);
  }

  public boolean isOptedOut() {
    return OptOutChecker.isOptedOut(appContext);
  }

  public void clearConfigSync() {
    Config.getPreferences(appContext).edit().remove("pref_last_config_sync").apply();
  }

  private boolean hasAgent() {
    if (internalAgent == null) {
      Logger.error("PlacedAgent", "invalid initialization of the placed agent");
      return false;
    }
    return true;
  }

}
