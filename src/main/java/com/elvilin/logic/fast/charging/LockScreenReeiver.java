/*
 * Reacts to power broadcasts. On a battery change or a charger connection it opens MainActivity,
 * posts a notification and sets the front flag when the service flag is on. On disconnection it
 * closes that screen and dismisses the notification, but only while the front flag says the screen
 * is showing.
 */
package com.elvilin.logic.fast.charging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvilin.logic.fast.charging.notification.Notify;

public class LockScreenReeiver extends BroadcastReceiver {

	public static boolean wasScreenOn = true;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)
				|| intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
			if (PreferenceData.getIsService(context)) {
				Intent i = new Intent(context, MainActivity.class);
				// Needed because the receiver's context is not an Activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				Notify.pushNotification(context,"Charger connected");
				PreferenceData.setIsFront(context,true);
			}

		} else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
			if (PreferenceData.getIsService(context) && PreferenceData.getIsFront(context)) {
				MainActivity.closeActivity();
				Notify.DismissNotification(context);
			}
		}

	}
}
