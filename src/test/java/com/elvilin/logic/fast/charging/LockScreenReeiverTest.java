/*
 * Sends power connected and disconnected broadcasts under Robolectric and checks what the app
 * does. With the service flag on, plugging in starts MainActivity, sets the front flag and posts
 * notification 0. Unplugging closes an open screen only while the front flag is set. The two
 * static helpers read notification 0 and are shared with MainActivityTest.
 */
package com.elvilin.logic.fast.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenReeiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// The broadcast is only delivered when the main looper is idled, so without this the
		// assertions would see the state from before delivery.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns null when no notification with id 0 is posted or it has been cancelled, which the
	 * tests use to check that nothing is shown.
	 */
	static Notification posted(Context ctx) {
		return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0);
	}

	static String notificationText(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/**
	 * No flag is set here, so this relies on the stored service flag defaulting to on.
	 */
	@Test
	public void plugInWithServiceOnOpensChargingScreen() {
		broadcast(Intent.ACTION_POWER_CONNECTED);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(PreferenceData.getIsFront(app));
		assertEquals("Charger connected", notificationText(posted(app)));
		assertEquals("Fast Charger", posted(app).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void plugInWithServiceOffDoesNothing() {
		PreferenceData.setIsService(app, false);
		broadcast(Intent.ACTION_POWER_CONNECTED);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(PreferenceData.getIsFront(app));
		assertNull(posted(app));
	}

	@Test
	public void unplugClosesChargingScreenAndNotification() throws Exception {
		// A front flag left from an earlier process, with no screen created in this one.
		Field last = MainActivity.class.getDeclaredField("con");
		last.setAccessible(true);
		// This leaves no screen to close, so the first unplug only has to get through a stale
		// front flag without throwing.
		last.set(null, null);
		PreferenceData.setIsFront(app, true);
		broadcast(Intent.ACTION_POWER_DISCONNECTED);

		MainActivity screen = Robolectric.setupActivity(MainActivity.class);
		// With the flag off, the next unplug must leave the live screen open.
		PreferenceData.setIsFront(app, false);
		broadcast(Intent.ACTION_POWER_DISCONNECTED);
		assertFalse(screen.isFinishing());

		// Plugging in sets the front flag again, and the unplug that follows needs it to finish
		// the screen and cancel notification 0.
		broadcast(Intent.ACTION_POWER_CONNECTED);
		broadcast(Intent.ACTION_POWER_DISCONNECTED);
		assertTrue(screen.isFinishing());
		assertNull(posted(app));
	}
}
