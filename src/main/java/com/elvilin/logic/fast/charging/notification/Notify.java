package com.elvilin.logic.fast.charging.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elvilin.logic.fast.charging.MainActivity;
import com.elvilin.logic.fast.charging.R;

public class Notify
{
	/**
	 * Suppresses warnings for the deprecated Notification constructor and setLatestEventInfo,
	 * which together build the notification's icon, ticker text, title and message.
	 */
	@SuppressWarnings("deprecation")
	public static void pushNotification(Context ctx, String  message)
	{
		NotificationManager notificationManager = (NotificationManager) 
		        ctx.getSystemService(Context.NOTIFICATION_SERVICE);

		    Notification notification = new Notification(R.drawable.ic_launcher,
		            "Fast Charger", System.currentTimeMillis());
		    
		    notification.flags |= Notification.FLAG_AUTO_CANCEL;
		    
		    notification.flags |= Notification.FLAG_ONGOING_EVENT;

		    
		    
		    // Tapping the notification opens MainActivity through a PendingIntent made with
		    // request code 0 and no flags.
		    Intent notificationIntent = new Intent(ctx, MainActivity.class);
		    PendingIntent pendingNotificationIntent = PendingIntent.getActivity(ctx,
		            0, notificationIntent,0);
		    notification.setLatestEventInfo(ctx, "Fast Charger", message, pendingNotificationIntent);
		    // Posts under id 0, so each call replaces the previous notification instead of adding
		    // another.
		    notificationManager.notify(0, notification);
	}
	
	public static void DismissNotification(Context ctx)
	{
		try{
		NotificationManager notificationManager = (NotificationManager) 
		        ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		 
		// Cancels id 0, the same id pushNotification posts under; any exception is swallowed, so
		// dismissing never throws to the caller.
		notificationManager.cancel(0);
		}catch (Exception e) {
		}
	}
}
