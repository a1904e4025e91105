/*
 * Preference keys that PreferenceData reads and writes, naming the service flag, the front flag
 * and the charging rate.
 */
package com.elvilin.logic.fast.charging;

public class Constants {

	//start lock screen service
	public static String SETTING_PREFERENCE= "settingPreference";
	public static String SETTING_LOCKSCREEN_SERVICE_STATUS= "LOCKSCREEN_SERVICE_STATUS";
	public final static String PREF_IS_Front= "isLock";
	//charging start rate 
	public static String KEY_PREF_CHARGING_START_RATE = "chargeStartrate";
	

}
