/*
 * Decides, once settings have loaded, whether to contact SIS, then either requests a new ad id or
 * updates device info and pings with the existing one. A check-in is due when more than a day has
 * passed since the last stored check-in or when the registration info flags the ad id for update.
 * The check-in time is cached in a field and persisted through Settings. After either request
 * completes, the callback sends stored app events from a background task, but only if an ad id is
 * present then.
 */
package com.amazon.device.ads;

import android.os.AsyncTask;

import org.json.JSONArray;

class SISRegistration {

	/**
	 * 86400000 ms is 24 hours.
	 */
	protected static final long SIS_CHECKIN_INTERVAL = 86400000L;
	private static final String SIS_LAST_CHECKIN_PREF_NAME = "amzn-ad-sis-last-checkin";

	private final AppInfo appInfo;
	private final DeviceInfo deviceInfo;
	private final RegistrationInfo registrationInfo;
	/**
	 * Zero means not yet read; getLastSISCheckin loads it lazily from Settings.
	 */
	private long lastSISCheckin;

	public SISRegistration(final AppInfo appInfo, final DeviceInfo deviceInfo,
			final RegistrationInfo registrationInfo) {
		this.appInfo = appInfo;
		this.deviceInfo = deviceInfo;
		this.registrationInfo = registrationInfo;
	}

	public synchronized void registerApp() {
		Settings.getInstance().listenForSettings(new Settings.SettingsListener() {
			@Override
			public void settingsLoaded() {
				final long currentTime = System.currentTimeMillis();
				if (exceededCheckinInterval(currentTime)
						|| registrationInfo.shouldUpdateAdId()) {
					// Records the time and clears the flag before the request starts, so a repeat
					// settingsLoaded within the interval does nothing, whatever the request's
					// outcome.
					putLastSISCheckin(currentTime);
					registrationInfo.setShouldUpdateAdId(false);
					if (registrationInfo.getAdId() != null) {
						updateDeviceInfoAndPing();
					} else {
						register();
					}
				}
			}
		});
	}

	protected boolean exceededCheckinInterval(final long currentTime) {
		// Example: last check-in 1000 and now 86401001 gives 86400001 > 86400000, so a check-in is
		// due; exactly 86400000 later is not.
		return (currentTime - getLastSISCheckin() > SIS_CHECKIN_INTERVAL);
	}

	protected void register() {
		final SISGenerateDIDRequest sisGenerateDIDRequest = new SISGenerateDIDRequest(registrationInfo, deviceInfo,
				appInfo);
		final ISISRequestorCallback registerEventsCallback = new RegisterEventsSISRequestorCallback(this);
		new SISRequestor(registerEventsCallback, sisGenerateDIDRequest).startCallSIS();
	}

	protected void updateDeviceInfoAndPing() {
		final SISUpdateDeviceInfoRequest sisUpdateDeviceInfoRequest = new SISUpdateDeviceInfoRequest(
				registrationInfo, deviceInfo, appInfo, registrationInfo.getAdId());
		final ISISRequestorCallback registerEventsCallback = new RegisterEventsSISRequestorCallback(this);
		final SISPingRequest sisPingRequest = new SISPingRequest(registrationInfo, registrationInfo.getAdId());
		// Both requests share one requestor and one callback.
		new SISRequestor(registerEventsCallback, sisUpdateDeviceInfoRequest, sisPingRequest).startCallSIS();
	}

	protected long getLastSISCheckin() {
		// A stored value of 0 is re-read from Settings on each call until a check-in is written.
		if (lastSISCheckin == 0) {
			lastSISCheckin = Settings.getInstance().getLong(
					SIS_LAST_CHECKIN_PREF_NAME, 0L);
		}
		return lastSISCheckin;
	}

	private void putLastSISCheckin(final long lastSISCheckin) {
		this.lastSISCheckin = lastSISCheckin;
		Settings.getInstance().putLong(SIS_LAST_CHECKIN_PREF_NAME,
				lastSISCheckin);
	}

	protected RegistrationInfo getRegistrationInfo() {
		return registrationInfo;
	}

	protected void registerEvents() {
		final AsyncTask<Void, Void, Void> loadEventsTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(final Void... params) {
				final JSONArray events = AppEventRegistrationHandler.getAppEventsJSONArray();
				// When no event array is returned, no request is sent.
				if (events != null) {
					final SISRegisterEventRequest request = new SISRegisterEventRequest(registrationInfo,
							registrationInfo.getAdId(), events);
					new SISRequestor(request).startCallSIS();
				}
				return null;
			}
		};
		Utils.executeAsyncTask(loadEventsTask);
	}
	
	protected static class RegisterEventsSISRequestorCallback implements ISISRequestorCallback {
		private final SISRegistration sisRegistration;
		
		public RegisterEventsSISRequestorCallback(final SISRegistration sisRegistration) {
			this.sisRegistration = sisRegistration;
		}
		
		@Override
		public void onSISCallComplete() {
			// Checks the ad id at completion time; without one, events are not sent.
			if (sisRegistration.registrationInfo.getAdId() != null) {
				sisRegistration.registerEvents();
			}
		}
	}
}
