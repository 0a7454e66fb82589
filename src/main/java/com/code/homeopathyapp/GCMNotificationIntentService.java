/*
 * Turns GCM push messages into system notifications, but only when the first stored Setting has
 * receive_notification set to "yes". onStartCommand reads the settings from DatabaseManager and
 * either passes the intent to processIntent or only releases the wake lock held for
 * GCMBroadcastReceiver. processIntent picks the text by GCM message type and hands it to
 * sendNotification. sendNotification splits the text into type, id and title, then builds a
 * notification whose tap opens the matching screen with that id and the isComingFromNotification
 * extra. Every notification uses notifyID, so each new one replaces the one shown before.
 */
package com.code.homeopathyapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.code.db.DatabaseManager;
import com.code.model.Setting;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.List;

public class GCMNotificationIntentService extends Service {

	public static final String MSG_KEY = "m";
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * A single id for every notification posted here; calling notify again with the same id
	 * replaces the earlier notification instead of adding another.
	 */
	public static final int notifyID = 9001;
	NotificationCompat.Builder builder;

	@Override
	public IBinder onBind(Intent intent) {
		// Used only as a started service; returning null refuses binding.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// Get the app settings

		List<Setting> appSettings = DatabaseManager.getInstance(this)
				.getSettings();

		// Only the first row of the settings list counts; with no rows there is no setting, and
		// the message is dropped.
		Setting appSetting = null;

		if (appSettings != null && appSettings.size() != 0) {
			
			appSetting = appSettings.get(0);
		}

		// With a non-null intent, the wake lock is released exactly once: processIntent releases
		// it at its end, and the else branch releases it when notifications are turned off.
		if (appSetting != null
				&& "yes".equals(appSetting
						.getReceive_notification()) && intent != null) {			
			processIntent(intent, appSetting);
		} else if (intent != null) {
			GCMBroadcastReceiver.completeWakefulIntent(intent);
		}

		// START_STICKY lets the system recreate the service after it is killed and call this again
		// with a null intent, which is why both branches above check intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void processIntent(Intent intent, Setting appSetting) {

		Bundle extras = intent.getExtras();
		// For regular messages, this "message" extra is the text that sendNotification parses.
		String message = intent.getStringExtra("message");

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// An empty bundle posts nothing, but the wake lock is still released below.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				sendNotification(this, "Send error: " + extras.toString(),
						appSetting);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				sendNotification(
						this,
						"Deleted messages on server: " + extras.toString(),
						appSetting);
				// If it's a regular GCM message, do some work.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				// Only this case passes the raw message, which is expected in the dash-separated
				// form described in sendNotification.
				sendNotification(this, message, appSetting);
			}
			
		}

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GCMBroadcastReceiver.completeWakefulIntent(intent);
	}

	/**
	 * Every type branch builds the same shape: a tap intent to the target screen carrying the id
	 * and isComingFromNotification, a title, the launcher image as large icon, and defaults chosen
	 * from sound_enabled. Types are matched exactly and case-sensitively, so "Blog" needs a
	 * capital B while the other types are lower case.
	 */
	private void sendNotification(Context context, String newsUpdateMsg,
			Setting appSetting) {

		// Expected form is "<type>-<id>-<title>". For example, "news-12-Clinic open" gives type
		// "news", id "12" and title "Clinic open". Only the first two dashes split, so
		// "news-12-Open-day" gives the title "Open-day". Each type except "update" needs three
		// parts.
		String[] messageArr = newsUpdateMsg.split("-", 3);

		// Tapping opens NewsAndUpdatesActivity with NEWS_ID; the third part becomes the title, for
		// example "Clinic open".
		if (messageArr[0].equals("news")) {
			Intent resultIntent = new Intent(this, NewsAndUpdatesActivity.class);
			resultIntent.putExtra("NEWS_ID", "" + messageArr[1]);
			resultIntent.putExtra("isComingFromNotification", "true");
			newsUpdateMsg = messageArr[2];
			// FLAG_ONE_SHOT lets this PendingIntent be sent only once; FLAG_UPDATE_CURRENT gives a
			// PendingIntent not yet sent this message's extras, so each notification opens its item.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(this,
					0, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(
					this).setContentTitle(newsUpdateMsg)
					.setStyle(
							new NotificationCompat.BigTextStyle()
									.bigText("News Updated"))
					.setContentText("News Updated")
					.setLargeIcon(
							BitmapFactory.decodeResource(
									context.getResources(),
									R.drawable.ic_launcher))
					.setSmallIcon(R.drawable.notify_icon);

			mNotifyBuilder.setContentIntent(resultPendingIntent);

			// Lights and vibration are always requested, and sound is added only when
			// sound_enabled is exactly "yes"; "no" gives DEFAULT_LIGHTS | DEFAULT_VIBRATE.
			int defaults = 0;
			if ("yes".equals(appSetting.getSound_enabled())) {
				defaults = defaults | Notification.DEFAULT_LIGHTS
						| Notification.DEFAULT_VIBRATE
						| Notification.DEFAULT_SOUND;
			} else {

				defaults = defaults | Notification.DEFAULT_LIGHTS
						| Notification.DEFAULT_VIBRATE;
			}

			mNotifyBuilder.setDefaults(defaults);

			// The notification is removed once the user taps it.
			mNotifyBuilder.setAutoCancel(true);
			mNotificationManager.notify(notifyID, mNotifyBuilder.build());

		}

		// Built the same way as news, but opens SeminarsActivity with SEMINAR_ID and the text
		// "Seminar".
		if (messageArr[0].equals("seminar")) {
			Intent resultIntent = new Intent(this, SeminarsActivity.class);
			resultIntent.putExtra("SEMINAR_ID", "" + messageArr[1]);
			resultIntent.putExtra("isComingFromNotification", "true");
			newsUpdateMsg = messageArr[2];
			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					context, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(
					this).setContentTitle(newsUpdateMsg)
					.setStyle(
							new NotificationCompat.BigTextStyle()
									.bigText("Seminar")).setContentText("Seminar")
					.setLargeIcon(
							BitmapFactory.decodeResource(
									context.getResources(),
									R.drawable.ic_launcher))
					.setSmallIcon(R.drawable.notify_icon);

			mNotifyBuilder.setContentIntent(resultPendingIntent);

			int defaults = 0;
			if ("yes".equals(appSetting.getSound_enabled())) {
				defaults = defaults | Notification.DEFAULT_LIGHTS
						| Notification.DEFAULT_VIBRATE
						| Notification.DEFAULT_SOUND;
			} else {

				defaults = defaults | Notification.DEFAULT_LIGHTS
						| Notification.DEFAULT_VIBRATE;
			}

			mNotifyBuilder.setDefaults(defaults);

			mNotifyBuilder.setAutoCancel(true);
			mNotificationManager.notify(notifyID, mNotifyBuilder.build());

		}
		
		// Opens JobActivty with JOB_ID. This builder is made from the context argument, which
		// every caller passes as this service.
		if (messageArr[0].equals("jobs")) {
			Intent resultIntent = new Intent(this, JobActivty.class);
			resultIntent.putExtra("JOB_ID", "" + messageArr[1]);
			resultIntent.putExtra("isComingFromNotification", "true");
			newsUpdateMsg = messageArr[2];
			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					context, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(
					context).setContentTitle(newsUpdateMsg)
					.setStyle(
							new NotificationCompat.BigTextStyle()
									.bigText("New Job Posted"))
					.setContentText("New Job Posted")
					.setLargeIcon(
							BitmapFactory.decodeResource(
									context.getResources(),
									R.drawable.ic_launcher))
					.setSmallIcon(R.drawable.notify_icon);

			mNotifyBuilder.setContentIntent(resultPendingIntent);

			int defaults = 0;
			if ("yes".equals(appSetting.getSound_enabled())) {
				defaults = defaults | Notification.DEFAULT_LIGHTS
						| Notification.DEFAULT_VIBRATE
						| Notification.DEFAULT_SOUND;
			} else {

				defaults = defaults | Notification.DEFAULT_LIGHTS
						| Notification.DEFAULT_VIBRATE;
			}

			mNotifyBuilder.setDefaults(defaults);

			mNotifyBuilder.setAutoCancel(true);
			mNotificationManager.notify(notifyID, mNotifyBuilder.build());

		}
		
		else if (messageArr[0].equals("update")) {
			// Reads only two parts. The second is passed as UPDATE_VERSION to HomeActivity and
			// inserted into the body text, while the title is fixed. Only the big-text style
			// carries text here; no content text is set.
			Intent resultIntent = new Intent(this, HomeActivity.class);
			resultIntent.putExtra("UPDATE_VERSION", "" + messageArr[1]);
			resultIntent.putExtra("isComingFromNotification", "true");
			newsUpdateMsg = messageArr[1];
			PendingIntent resultPendingIntent = PendingIntent.getActivity(this,
					0, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(
					this).setContentTitle("Application Update Alert")
					.setStyle(
							new NotificationCompat.BigTextStyle()
									.bigText("Good News! New version "
											+ newsUpdateMsg
											+ " is available now. Please update to avail new functionalities"))
					.setLargeIcon(
							BitmapFactory.decodeResource(
									context.getResources(),
									R.drawable.ic_launcher))
					.setSmallIcon(R.drawable.notify_icon);

			mNotifyBuilder.setContentIntent(resultPendingIntent);

			int defaults = 0;
			if ("yes".equals(appSetting.getSound_enabled())) {
				defaults = defaults | Notification.DEFAULT_LIGHTS
						| Notification.DEFAULT_VIBRATE
						| Notification.DEFAULT_SOUND;
			} else {

				defaults = defaults | Notification.DEFAULT_LIGHTS
						| Notification.DEFAULT_VIBRATE;
			}

			mNotifyBuilder.setDefaults(defaults);

			mNotifyBuilder.setAutoCancel(true);
			mNotificationManager.notify(notifyID, mNotifyBuilder.build());
		}
		
		// Opens ForumActivity with BLOG_ID. ForumActivity fetches the posts and moves on to
		// BlogInfoActivity once that id is among them.
		if(messageArr[0].equals("Blog")){
			Intent resultIntent = new Intent(this, ForumActivity.class);
			resultIntent.putExtra("BLOG_ID", "" + messageArr[1]);
			resultIntent.putExtra("isComingFromNotification", "true");
			newsUpdateMsg = messageArr[2];
			PendingIntent resultPendingIntent = PendingIntent.getActivity(this,
					0, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(
					this).setContentTitle(newsUpdateMsg)
					.setStyle(
							new NotificationCompat.BigTextStyle()
									.bigText("Forum Updated"))
					.setContentText("Forum Updated")
					.setLargeIcon(
							BitmapFactory.decodeResource(
									context.getResources(),
									R.drawable.ic_launcher))
					.setSmallIcon(R.drawable.notify_icon);

			mNotifyBuilder.setContentIntent(resultPendingIntent);

			int defaults = 0;
			if ("yes".equals(appSetting.getSound_enabled())) {
				defaults = defaults | Notification.DEFAULT_LIGHTS
						| Notification.DEFAULT_VIBRATE
						| Notification.DEFAULT_SOUND;
			} else {

				defaults = defaults | Notification.DEFAULT_LIGHTS
						| Notification.DEFAULT_VIBRATE;
			}

			mNotifyBuilder.setDefaults(defaults);

			mNotifyBuilder.setAutoCancel(true);
			mNotificationManager.notify(notifyID, mNotifyBuilder.build());

		}
		
		
	}
}
