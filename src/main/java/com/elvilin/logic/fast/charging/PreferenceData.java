/*
 * Keeps three app settings in the default SharedPreferences under the keys from Constants. These
 * are the service flag read by LockScreenReeiver and ServiceStartActivity, the front flag marking
 * whether MainActivity is showing, and the seconds-per-percent charging rate behind the
 * full-charge estimate. Each setter writes with commit, which saves synchronously before
 * returning.
 */
package com.elvilin.logic.fast.charging;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceData {
	
	public static SharedPreferences getSharedPreferences(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public static void setIsService(Context ctx, Boolean check) {
		SharedPreferences.Editor editor;
		editor = getSharedPreferences(ctx).edit();
		editor.putBoolean(Constants.SETTING_LOCKSCREEN_SERVICE_STATUS,
				check);
		editor.commit();
	}

	public static boolean getIsService(Context ctx) {
		// Defaults to true, so the service counts as enabled until the toggle turns it off.
		return getSharedPreferences(ctx).getBoolean(
				Constants.SETTING_LOCKSCREEN_SERVICE_STATUS, true);
	}

	public static void setIsFront(Context ctx, Boolean check) {
		SharedPreferences.Editor editor;
		editor = getSharedPreferences(ctx).edit();
		editor.putBoolean(Constants.PREF_IS_Front,
				check);
		editor.commit();
	}
	
	public static boolean getIsFront(Context ctx) {
		return getSharedPreferences(ctx).getBoolean(
				Constants.PREF_IS_Front, false);
	}
	
	public static void setRate(Context ctx, int rate) {
		SharedPreferences.Editor editor;
		editor = getSharedPreferences(ctx).edit();
		editor.putInt(Constants.KEY_PREF_CHARGING_START_RATE,
				rate);
		editor.commit();
	}
	
	public static int getRate(Context ctx) {
		// 90 is used until a charger broadcast with AC or USB stores a rate.
		return getSharedPreferences(ctx).getInt(
				Constants.KEY_PREF_CHARGING_START_RATE, 90);
	}
}
