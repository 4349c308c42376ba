/*
 * Starts the Capacitor bridge activity, hides the web view's scroll bars, and on Android 8.0 or
 * later registers two notification channels with the default notification sound and vibration: a
 * high-importance one for study alarms and a default-importance one for general notices.
 */
package com.calraren.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
	/**
	 * Notifications must be posted with these exact IDs; a new ID registers a separate channel.
	 */
	private static final String STUDY_CHANNEL = "calraren-study-alarm-v2";
	private static final String GENERAL_CHANNEL = "calraren-general-v2";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Skips the scroll-bar change when the bridge or its web view is null, avoiding a
		// NullPointerException.
		if (getBridge() != null && getBridge().getWebView() != null) {
			getBridge().getWebView().setVerticalScrollBarEnabled(false);
			getBridge().getWebView().setHorizontalScrollBarEnabled(false);
		}

		// Notification channels only exist from API 26; older releases take sound and vibration
		// from each notification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_NOTIFICATION)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();

			NotificationChannel studyChannel = new NotificationChannel(
				STUDY_CHANNEL,
				"Study alarms",
				NotificationManager.IMPORTANCE_HIGH
			);
			studyChannel.setDescription("Scheduled Calraren study reminders");
			studyChannel.setSound(soundUri, audioAttributes);
			studyChannel.enableVibration(true);
			// Re-creating an existing channel on each onCreate keeps its current importance and
			// sound.
			notificationManager.createNotificationChannel(studyChannel);

			NotificationChannel generalChannel = new NotificationChannel(
				GENERAL_CHANNEL,
				"Calraren notifications",
				NotificationManager.IMPORTANCE_DEFAULT
			);
			generalChannel.setDescription("General Calraren reminders and updates");
			generalChannel.setSound(soundUri, audioAttributes);
			generalChannel.enableVibration(true);
			notificationManager.createNotificationChannel(generalChannel);
		}
	}
}
