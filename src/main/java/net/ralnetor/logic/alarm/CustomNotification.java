/*
 * Posts a status-bar notification whose tap opens an activity of this app with the given extras.
 */
package net.ralnetor.logic.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import net.ralnetor.utils.R;

public class CustomNotification {
	private static int nextId = (int) (System.currentTimeMillis() / 1000);

	/**
	 * iconPath, when it names a readable image file, becomes the large icon; each call posts a
	 * notification of its own.
	 */
	public static void push(Context context, String title, String message, Class<?> cls,
			String iconPath, Bundle extras) {
		int id = nextId++;
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(R.get(context).drawable("app_icon"))
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(message)
				.setWhen(System.currentTimeMillis())
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true)
				.setContentIntent(contentIntent);
		if (iconPath != null) {
			Bitmap icon = BitmapFactory.decodeFile(iconPath);
			if (icon != null) {
				builder.setLargeIcon(icon);
			}
		}
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, builder.build());
	}
}
