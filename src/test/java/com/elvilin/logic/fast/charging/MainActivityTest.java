/*
 * Drives MainActivity under Robolectric with fake battery broadcasts and checks its side effects.
 * Readings update the level, temperature, voltage and full-time text, the notification and a
 * stored rate. Opening the screen silences the ringer, sets manual brightness 0, turns Bluetooth
 * off and kills a background process, and stopping it restores these only above 25%. Levels
 * divisible by three kill a background process and empty the cache directory. A seven-frame
 * battery image advances every 700 ms while the screen is resumed.
 */
package com.elvilin.logic.fast.charging;

import static com.elvilin.logic.fast.charging.LockScreenReeiverTest.posted;
import static com.elvilin.logic.fast.charging.LockScreenReeiverTest.notificationText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Temperature and voltage are fixed, so every reading shows the same values: 325 tenths of a
	 * degree appears as "32C" and 4200 mV as "4.2 Volt".
	 */
	private void battery(int level, int plugged) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
				.putExtra("temperature", 325).putExtra("voltage", 4200).putExtra("plugged", plugged);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Registers one cached process for com.example.other. getBackgroundPackage then reports the
	 * package passed to killBackgroundProcesses, or null if nothing was killed.
	 */
	private ShadowActivityManager backgroundProcess() {
		ShadowActivityManager activities = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
				"other", 2, new String[] {"com.example.other"});
		other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		activities.setProcesses(Collections.singletonList(other));
		return activities;
	}

	private static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void batteryReadoutShowsLevelTemperatureVoltageAndFullTime() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		a.findViewById(R.id.main).performClick();

		battery(40, BatteryManager.BATTERY_PLUGGED_AC);
		assertEquals("40%", text(a, R.id.txtLevel));
		assertEquals("32C", text(a, R.id.txt_temperatureStatus));
		assertEquals("4.2 Volt", text(a, R.id.txt_VoltageStatus));
		assertEquals(90, PreferenceData.getRate(app));
		String full = text(a, R.id.txtUltra);
		// The finish time depends on the clock, so only its form is checked, and the notification
		// must carry the same text.
		assertTrue(full, full.matches("Fully charged by \\d\\d:\\d\\d [ap]m"));
		assertEquals(full, notificationText(posted(app)));

		battery(100, BatteryManager.BATTERY_PLUGGED_USB);
		assertEquals("Full", text(a, R.id.txtLevel));
		assertEquals(130, PreferenceData.getRate(app));

		// A plugged value of 0 means not charging, and the rate stored by the previous reading,
		// 130, must stay unchanged.
		battery(40, 0);
		assertEquals(130, PreferenceData.getRate(app));
	}

	@Test
	public void openingSavesPowerAndStopRestoresAboveQuarter() throws Exception {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bluetooth).setEnabled(true);
		ShadowActivityManager activities = backgroundProcess();
		// setup runs create, start and resume, so these checks show that opening the screen alone
		// already killed the process and cut sound, brightness and Bluetooth.
		ActivityController<MainActivity> low = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("com.example.other", activities.getBackgroundPackage());
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
				Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertFalse(bluetooth.isEnabled());

		// 25 is not above a quarter, so this stop must leave the ringer silent.
		battery(25, BatteryManager.BATTERY_PLUGGED_AC);
		low.pause().stop();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		low.destroy();
		assertFalse(PreferenceData.getIsFront(app));

		// These values differ from what opening the screen applies, so a later restore can be
		// seen.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
		shadowOf(bluetooth).setEnabled(true);
		ActivityController<MainActivity> high = Robolectric.buildActivity(MainActivity.class).setup();
		// 26 is above a quarter, so this stop must put back vibrate, brightness 120 and Bluetooth,
		// while the brightness mode stays manual.
		battery(26, BatteryManager.BATTERY_PLUGGED_AC);
		high.pause().stop();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
				Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(120, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertTrue(bluetooth.isEnabled());

		// Closing with the back button must clear the front flag just as destroy did.
		MainActivity back = Robolectric.setupActivity(MainActivity.class);
		assertTrue(PreferenceData.getIsFront(app));
		back.onBackPressed();
		assertFalse(PreferenceData.getIsFront(app));
	}

	@Test
	public void levelsDivisibleByThreeKillBackgroundAndTrimCache() throws Exception {
		Robolectric.setupActivity(MainActivity.class);
		// The process is registered after the screen is opened, so the kill done on opening cannot
		// explain a kill seen later.
		ShadowActivityManager activities = backgroundProcess();
		File dir = new File(app.getCacheDir(), "dir");
		dir.mkdirs();
		new File(dir, "inner").createNewFile();
		new File(app.getCacheDir(), "file").createNewFile();

		// 40 % 3 is 1, so nothing is killed and both cache entries stay. 42 % 3 is 0, so the kill
		// happens and every entry is removed, including the non-empty directory.
		battery(40, BatteryManager.BATTERY_PLUGGED_AC);
		assertNull(activities.getBackgroundPackage());
		assertEquals(2, app.getCacheDir().list().length);

		battery(42, BatteryManager.BATTERY_PLUGGED_AC);
		assertEquals("com.example.other", activities.getBackgroundPackage());
		assertEquals(0, app.getCacheDir().list().length);
	}

	@Test
	public void batteryFramesCycleWhileResumedAndRotationRuns() {
		Integer[] frames = {R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4,
				R.drawable.b5, R.drawable.b6, R.drawable.b7};
		ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = controller.get();
		ImageView shoo = a.findViewById(R.id.shoo);
		assertTrue(shoo.getAnimation() instanceof RotateAnimation);
		assertTrue(shoo.getAnimation().hasStarted());

		ImageView battery = a.findViewById(R.id.imgBAttery);
		// Each step reads the frame now shown instead of assuming which frame the first 700 ms
		// leaves. For example, b7 at index 6 must be followed by frames[(6 + 1) % 7], which is b1.
		ShadowLooper.idleMainLooper(700, MILLISECONDS);
		for (int step = 0; step < 7; step++) {
			int before = shadowOf(battery.getDrawable()).getCreatedFromResId();
			int index = Arrays.asList(frames).indexOf(before);
			ShadowLooper.idleMainLooper(700, MILLISECONDS);
			assertEquals((int) frames[(index + 1) % 7],
					shadowOf(battery.getDrawable()).getCreatedFromResId());
		}

		controller.pause();
		int paused = shadowOf(battery.getDrawable()).getCreatedFromResId();
		// 2100 ms is three frame periods, and the image must not change while the screen is
		// paused.
		ShadowLooper.idleMainLooper(2100, MILLISECONDS);
		assertEquals(paused, shadowOf(battery.getDrawable()).getCreatedFromResId());
	}
}
