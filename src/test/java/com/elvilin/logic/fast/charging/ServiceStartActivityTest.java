/*
 * Opens ServiceStartActivity under Robolectric and checks its on/off button and ad holder. Opening
 * the screen clears the front flag. Each tap flips the stored service flag, swaps the button image
 * and shows a toast. The banner holder is shown only while the connectivity manager reports an
 * active network.
 */
package com.elvilin.logic.fast.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceStartActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void tapTogglesTheStoredFlagImageAndToast() {
		// The front flag is set first so that the check below shows opening this screen clears it.
		PreferenceData.setIsFront(app, true);
		ServiceStartActivity activity = Robolectric.setupActivity(ServiceStartActivity.class);
		ImageView button = activity.findViewById(R.id.txtOn);
		// The stored service flag defaults to on, so the button opens with the on image.
		assertEquals(R.drawable.on_button, shadowOf(button.getDrawable()).getCreatedFromResId());
		assertFalse(PreferenceData.getIsFront(app));

		// The first tap turns the service off, and the image and toast must follow the new flag
		// value.
		button.performClick();
		assertFalse(PreferenceData.getIsService(app));
		assertEquals(R.drawable.off_button, shadowOf(button.getDrawable()).getCreatedFromResId());
		assertEquals("Charging Service Disabled", ShadowToast.getTextOfLatestToast());

		// A second tap must bring back the on state, showing that the button toggles rather than
		// only switching off.
		button.performClick();
		assertTrue(PreferenceData.getIsService(app));
		assertEquals(R.drawable.on_button, shadowOf(button.getDrawable()).getCreatedFromResId());
		assertEquals("Charging Service Enabled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storedOffFlagOpensWithOffImage() {
		// The flag is stored before the screen is created, so the image must come from the saved
		// value rather than from a tap.
		PreferenceData.setIsService(app, false);
		ServiceStartActivity activity = Robolectric.setupActivity(ServiceStartActivity.class);
		ImageView button = activity.findViewById(R.id.txtOn);
		assertEquals(R.drawable.off_button, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void bannerHolderShowsOnlyWhenOnline() {
		ServiceStartActivity online = Robolectric.setupActivity(ServiceStartActivity.class);
		assertEquals(View.VISIBLE, online.findViewById(R.id.adLayout).getVisibility());

		// Robolectric reports an active network by default, which is why the first screen shows
		// the holder. Passing null removes that network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// A second screen is built after the change, so its setup runs with no network.
		ServiceStartActivity offline = Robolectric.setupActivity(ServiceStartActivity.class);
		assertEquals(View.GONE, offline.findViewById(R.id.adLayout).getVisibility());
	}
}
