/*
 * Shows a charging screen while the phone is on power and applies a battery saver. onCreate
 * requests banner and interstitial ads and stores this instance in static fields. It then silences
 * the ringer, sets brightness to zero, turns Bluetooth off and asks the system to kill background
 * processes, saving the earlier ringer, brightness and Bluetooth state in fields. Between onResume
 * and onPause a battery receiver fills the level, temperature, voltage and full-charge estimate,
 * and a Handler loop animates battery frames. onStop puts the saved settings back above 25%, and
 * the static closeActivity lets LockScreenReeiver finish the screen.
 */
package com.elvilin.logic.fast.charging;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.elvilin.logic.fast.charging.notification.Notify;

import java.text.DecimalFormat;
import java.util.List;

public class MainActivity extends Activity {
	RelativeLayout rel;
	ImageView battery, shoo;
	TextView txtLevel, temperature, txtVoltage, tv_rem_time, active;
	/**
	 * Last reported battery percentage, written by batteryReceiver and read by onStop to decide
	 * whether to restore settings; it stays 0 until the first broadcast arrives.
	 */
	int level;
	private ContentResolver cResolver;
	/**
	 * Both static fields hold the latest created instance; context is used for system services and
	 * the notification, con only by closeActivity.
	 */
	static Context context;
	private AdView adview;
	LinearLayout adLayout;
	private InterstitialAd interstitialAd;

	private static Context con;

	private int brightness;
	// The ringer, brightness and Bluetooth settings from before the saver, restored in onStop.
	private int ringerMode, brightnessMode, brightnessBefore;
	private boolean bluetoothOn;
	Handler handle;

	/**
	 * Runs on each ACTION_BATTERY_CHANGED broadcast while resumed and refreshes every readout and
	 * the notification.
	 */
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		public void onReceive(Context ctx, Intent intent) {

			level = intent.getIntExtra("level", 0);

			int temp = intent.getIntExtra("temperature", 0);
			double voltage = intent.getIntExtra("voltage", 0);

			// -1 = not reported
			int plugged = intent.getIntExtra("plugged", -1);
			// The plug type stores the seconds-per-percent rate: 90 for AC, 130 for USB; any other
			// value keeps the stored rate, which is 90 if never set.
			if (plugged == BatteryManager.BATTERY_PLUGGED_AC)
			{
				PreferenceData.setRate(getApplicationContext(), 90);
			}
			if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
				PreferenceData.setRate(getApplicationContext(), 130);
			}

			int rem_levels = 100 - level;
			// Example: level 40 on USB gives 60 remaining percent times 130 = 7800 seconds, so the
			// time shown is 2 h 10 min from now.
			int rem_sec = rem_levels
					* PreferenceData.getRate(getApplicationContext());
			tv_rem_time.setText("Fully charged by " + DateTime.time(rem_sec));

			// rate=130 usb
			// rate==90 wall charger

			if (level < 100)
				txtLevel.setText(level + "%");
			else
				txtLevel.setText("Full");

			// Battery temperature arrives in tenths of a degree; integer division drops the
			// fraction, so 315 shows as "31C".
			temperature.setText(temp / 10 + "C");

			// Millivolts are turned into volts, so 4200 shows as 4.2.
			if (voltage > 1000)
				voltage = voltage / 1000;

			txtVoltage.setText(new DecimalFormat("#.##").format(voltage)
					+ " Volt");

			// Whenever the level is a multiple of 3 (30, 33, ...), every broadcast at that level
			// kills background processes and trims the cache again.
			if (level % 3 == 0) {
				clearMem();
				Cache.trimCache(getApplicationContext());
			}

			// The notification is pushed again on every broadcast with the same estimate as the
			// screen text.
			Notify.pushNotification(context, "Fully charged by "
					+ DateTime.time(rem_sec));

		}
	};
	Runnable nextFrame;
	int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_main);

		
		// Create an ad.
	    interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId(getString(R.string.adMobInter));
		
	    // Loads the first interstitial now; the close listener loads the next one, so a tap can
	    // show an ad once loading has finished.
	    requestNewInterstitial();
		
		interstitialAd.setAdListener(new AdListener() {
		    @Override
		    public void onAdClosed() {
		        
		    	requestNewInterstitial();
		    	
		    }
		});
	    
		adLayout = findViewById(R.id.adLayout);

		// Create a banner ad. The ad size and ad unit ID must be set before
		// calling loadAd.
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));

		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		adLayout.addView(adview);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adview.loadAd(adRequest);

		// Banner visibility is decided once from connectivity at creation and is not rechecked
		// later.
		if (isOnline()) {
			adLayout.setVisibility(View.VISIBLE);
		} else {
			adLayout.setVisibility(View.GONE);
		}

		context = this;
		con = this;
		handle = new Handler();
		cResolver = context.getContentResolver();
		battery = findViewById(R.id.imgBAttery);
		count = 0;
		// Marks the screen as showing so that a later power disconnection closes it.
		PreferenceData.setIsFront(getApplicationContext(), true);

		shoo = findViewById(R.id.shoo);
		temperature = findViewById(R.id.txt_temperatureStatus);
		txtVoltage = findViewById(R.id.txt_VoltageStatus);
		active = findViewById(R.id.txtActive);
		txtLevel = findViewById(R.id.txtLevel);
		rel = findViewById(R.id.main);
		tv_rem_time = findViewById(R.id.txtUltra);

		rotate(360F);
		
		// Tapping anywhere on the main layout shows the interstitial, but only if one has finished
		// loading.
		rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
		
		ultraSaver();
		clearMem();

	}

	private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder()
	        .build();

	    interstitialAd.loadAd(adRequest);
	}

	/**
	 * Walks the running processes and asks the system to kill background processes for every
	 * package of each one whose importance value is above 150; a null list is skipped.
	 */
	public void clearMem() {
		ActivityManager amgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = amgr.getRunningAppProcesses();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ActivityManager.RunningAppProcessInfo apinfo = list.get(i);

				String[] pkgList = apinfo.pkgList;

				if (apinfo.importance > 150) {
					// Process all application which
					// are not in foreground.
					for (int j = 0; j < pkgList.length; j++) {
						amgr.killBackgroundProcesses(pkgList[j]);
					}
				}
			}
		}
	}

	void ultraSaver() {
		audioSilent();
		brightnessZero();
		bluetoothDisable();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	void bluetoothDisable() {

		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		// no adapter on devices without Bluetooth
		boolean enabled = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();

		// Recorded so that onStop re-enables Bluetooth only if it was on before; without an
		// adapter this stays false.
		bluetoothOn = enabled;
		if (enabled) {
			mBluetoothAdapter.disable();
		}
	}

	void audioSilent() {
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Saves the previous ringer mode for onStop before switching to silent.
		ringerMode = am.getRingerMode();
		am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}

	void brightnessZero() {
		// Saves the mode (automatic if unset) and the level (255 if unset), then switches to
		// manual mode so the zero level written next takes effect.
		brightnessMode = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		brightnessBefore = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, 255);
		Settings.System.putInt(cResolver,
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

		brightness = 0;
		Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS,
				brightness);
		try {
			// Reads the level back; if the setting is missing the exception is only logged and
			// brightness stays 0.
			brightness = Settings.System.getInt(cResolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once and
		// the readouts fill right after resume.
		registerReceiver(batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		adview.resume();
		// Starts a fresh frame loop; onPause removes its pending step, so the loop does not run
		// twice after another resume.
		cycleFrames();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(batteryReceiver);
		// Each run posts a new Runnable into nextFrame, so nextFrame is always the pending one and
		// this stops the cycle.
		handle.removeCallbacks(nextFrame);
		// Removes the notification that batteryReceiver keeps posting while resumed.
		Notify.DismissNotification(getApplicationContext());
		adview.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		// Clears the front flag so that a later power disconnection does not try to close this
		// finished screen.
		PreferenceData.setIsFront(getApplicationContext(), false);
		adview.destroy();
		super.onDestroy();

	}

	/**
	 * Finishes the last created instance, if this process has created one.
	 */
	public static void closeActivity() {
		// Called from LockScreenReeiver when power is removed; the cast holds because only
		// onCreate assigns con, always with this activity.
		if (con != null)
			((Activity) con).finish();
	}

	/**
	 * Posts a step 700 ms ahead that shows one of frames b1 to b7 by count and then reschedules
	 * itself, so the seven frames loop every 4.9 s.
	 */
	void cycleFrames() {
		nextFrame = new Runnable() {

			@Override
			public void run() {

				// count runs 0 to 6; at 6 frame b7 is shown and count returns to 0, so the next
				// step shows b1.
				if (count == 0) {
					battery.setImageResource(R.drawable.b1);
					count++;
				} else if (count == 1) {
					battery.setImageResource(R.drawable.b2);
					count++;
				} else if (count == 2) {
					battery.setImageResource(R.drawable.b3);
					count++;
				} else if (count == 3) {
					battery.setImageResource(R.drawable.b4);
					count++;
				} else if (count == 4) {
					battery.setImageResource(R.drawable.b5);
					count++;
				} else if (count == 5) {
					battery.setImageResource(R.drawable.b6);
					count++;
				} else if (count == 6) {
					battery.setImageResource(R.drawable.b7);
					count = 0;
				}
				cycleFrames();
			}

		};
		handle.postDelayed(nextFrame, 700);

	}

	@Override
	protected void onStop() {
		// The settings from before the saver are restored only above 25%; at 25% or below the
		// saver settings stay.
		if (level > 25) {
			// set brightness
			Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightnessBefore);
			Settings.System.putInt(cResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					brightnessMode);

			// set audio
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			am.setRingerMode(ringerMode);

			if (bluetoothOn) {
				BluetoothAdapter.getDefaultAdapter().enable();
			}
		}

		super.onStop();
	}

	/**
	 * True when an active network is connected or connecting; used once in onCreate to show or
	 * hide the banner.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;

		}
		return false;
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// Clears the front flag after leaving, as onDestroy does, so a disconnection broadcast
		// does not try to close the screen.
		PreferenceData.setIsFront(getApplicationContext(), false);

	}

	public void displayInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * Plays a scale animation loaded from resources together with a 1.5 s fade from opaque to
	 * transparent that repeats without end.
	 */
	private void animateSet(ImageView iv) {

		AnimationSet as = new AnimationSet(true);

		as.setFillEnabled(true);

		Animation animTranslate = AnimationUtils.loadAnimation(this,
				R.anim.anime_scale);
		as.addAnimation(animTranslate);

		Animation animFade = new AlphaAnimation(1.0f, 0.0f);

		animFade.setInterpolator(new AccelerateInterpolator());

		animFade.setDuration(1500);
		animFade.setRepeatCount(Animation.INFINITE);
		as.addAnimation(animFade);

		iv.startAnimation(as);
	}

	/**
	 * Swings the view about its center from 0 to degree over 8 s and then back, repeating forever;
	 * with 360 it turns a full circle each way.
	 */
	private void rotate(float degree) {
		RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		rotateAnim.setDuration(8000);
		rotateAnim.setFillAfter(true);
		rotateAnim.setRepeatCount(Animation.INFINITE);
		rotateAnim.setRepeatMode(Animation.REVERSE);
		shoo.startAnimation(rotateAnim);
	}
}
