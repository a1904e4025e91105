/*
 * Shows the start screen with a button that switches the service flag that LockScreenReeiver
 * checks before opening MainActivity. onCreate starts the StartApp SDK and its splash, requests an
 * AdMob interstitial and banner, and marks MainActivity as not showing. Each tap on the button
 * shows the interstitial if loaded, flips the stored flag, and updates the image with a toast. The
 * StartApp ad object is created in onCreate and then driven from onResume, onPause and
 * onBackPressed.
 */
package com.elvilin.logic.fast.charging;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class ServiceStartActivity extends Activity {

	Boolean serviceStart;
	ImageView txt;
	private AdView adview;
	LinearLayout adLayout;
	private StartAppAd startAppAd;
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// init Ads (Start app)
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
		setContentView(R.layout.activity_service_start);
		
		interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId(getString(R.string.adMobInter));
		
	    // The first interstitial is requested here and the next one after each close, so one can
	    // be ready for later taps.
	    requestNewInterstitial();
		
		interstitialAd.setAdListener(new AdListener() {
		    @Override
		    public void onAdClosed() {
		        
		    	requestNewInterstitial();
		    	
		    }
		});
		
		// show splash screen
		StartAppAd.showSplash(this, savedInstanceState);

		// not in front
		PreferenceData.setIsFront(getApplicationContext(), false);

		// init Ads
		initAds();

		adLayout = findViewById(R.id.adLayout);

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

		// The banner is shown only if a network was connected or connecting at creation; this is
		// not rechecked.
		if (isOnline()) {
			adLayout.setVisibility(View.VISIBLE);
		} else {
			adLayout.setVisibility(View.GONE);
		}

		// buttn initialization
		txt = findViewById(R.id.txtOn);

		// The button image starts from the stored flag, which reads as on when it was never set.
		if (PreferenceData.getIsService(getApplicationContext())) {
			txt.setImageResource(R.drawable.on_button);
		} else {
			txt.setImageResource(R.drawable.off_button);
		}

		// Marks MainActivity as not showing, so the receiver's disconnection branch does not try
		// to close a screen that is absent.
		PreferenceData.setIsFront(getApplicationContext(), false);
		// button Click
		txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
				// Each tap flips the flag and writes it at once with commit, so the next charger
				// broadcast already sees the new value.
				if (!PreferenceData.getIsService(getApplicationContext())) {
					PreferenceData.setIsService(getApplicationContext(), true);
					txt.setImageResource(R.drawable.on_button);
					Toast.makeText(getApplicationContext(), "Charging Service Enabled",
							Toast.LENGTH_SHORT).show();
				} else {
					txt.setImageResource(R.drawable.off_button);
					Toast.makeText(getApplicationContext(), "Charging Service Disabled",
							Toast.LENGTH_SHORT).show();
					PreferenceData.setIsService(getApplicationContext(), false);
				}
			}
		});

	}

	/**
	 * Creates the StartApp ad object and resumes it; onBackPressed and onPause use this object, so
	 * it must exist before they run, which creating it in onCreate ensures.
	 */
	private void initAds() {

		// ads init
		startAppAd = new StartAppAd(this);
		startAppAd.onResume();

	}

	// on back press show ad
	@Override
	public void onBackPressed() {
		// Passes the back press to the StartApp ad object before the default back handling.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
		adview.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
		adview.resume();
	}

	@Override
	protected void onDestroy() {
		adview.destroy();
		super.onDestroy();
	}

	/**
	 * Returns true when an active network is connected or connecting, as in MainActivity.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;

		}
		return false;
	}

	/**
	 * Plays the scale animation from resources together with an endlessly repeating 1.5 s fade to
	 * transparent.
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
	
	private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder()
	        .build();

	    interstitialAd.loadAd(adRequest);
	}
}
