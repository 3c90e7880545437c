/*
 * Started service that puts itself in the foreground with an ongoing notification that reopens
 * MainActivity. onStartCommand shows the notification through play and stores the notification
 * manager in a static field. The static update then rebuilds the shared notification with new text
 * and posts it under the same id, so it needs a started service first to set both static fields.
 * stop and onDestroy remove the foreground state.
 */
package com.c25k2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.c25k.reboot.R;
import com.c25k.reboot.home.MainActivity;
import com.c25k.reboot.notification.LocalNotificationManager;
import com.c25k2.utils.Config;

public class TimerService extends Service {

	private boolean isPlaying = false;

	private static final int NOTIFY_ME_ID = 1991;

	public static NotificationManager mNotificationManager;
	public static Notification note;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Guarded by isPlaying, so repeated start commands do not rebuild the notification.
		play("warmup");
		
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		stop();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public void play(String s) {
		if (!isPlaying) {
			isPlaying = true;
			
			note = new Notification(Config.ICON,
					Config.APP_NAME, System.currentTimeMillis());

			Intent i = new Intent(this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			PendingIntent pi = PendingIntent
					.getActivity(this, 0, i, PendingIntent.FLAG_IMMUTABLE);

			// The channel is created before the builder uses its id, since notifications on newer
			// Android need one.
			LocalNotificationManager.createChannel((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
			// recoverBuilder turns the basic notification into a builder so title, text, channel
			// and tap intent can be set.
			note = Notification.Builder.recoverBuilder(this, note).setChannelId(getString(R.string.default_notification_channel_id)).setContentTitle(Config.APP_NAME)
					.setContentText(s).setContentIntent(pi).build();
			// FLAG_NO_CLEAR keeps the user from clearing the notification.
			note.flags |= Notification.FLAG_NO_CLEAR;

			startForeground(NOTIFY_ME_ID, note);
			
		}
	}

	public static void update(Context c, String s) {
		Intent i = new Intent(c, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent pi = PendingIntent.getActivity(c, 0, i, PendingIntent.FLAG_IMMUTABLE);

		// No channel is set here; the builder is recovered from the last note, which already has
		// one.
		note = Notification.Builder.recoverBuilder(c, note).setContentTitle(Config.APP_NAME)
				.setContentText(s).setContentIntent(pi).build();
		note.flags |= Notification.FLAG_NO_CLEAR;

		// Posting under NOTIFY_ME_ID replaces the foreground notification instead of adding a new
		// one.
		mNotificationManager.notify(NOTIFY_ME_ID, note);
	}

	public void stop() {
		if (isPlaying) {
			isPlaying = false;
			// true also removes the notification.
			stopForeground(true);
		}
	}

}
