/*
 * Formats the wall-clock time a given number of seconds from now as a 12-hour "hh:mm am/pm"
 * string.
 */
package com.elvilin.logic.fast.charging;

import java.util.Calendar;

public class DateTime {

	public static String time(int secondsToAdd) {
		
		Calendar today = Calendar.getInstance();

		today.add(Calendar.SECOND, secondsToAdd);
		String h, m;

		int hour = today.get(Calendar.HOUR_OF_DAY);
		if (hour > 12)
			hour = hour - 12;
		// Pads to two digits: "00".substring(length) keeps one zero for a one-digit value, so
		// 14:05 becomes hour 2, "02", minute "05", giving "02:05 pm".
		h = "00".substring(String.valueOf(hour).length())
				+ String.valueOf(hour);

		int mint = today.get(Calendar.MINUTE);
		m = "00".substring(String.valueOf(mint).length()) + String.valueOf(mint);

		String value;
		if (today.get(Calendar.AM_PM) == Calendar.PM)
			value = "pm";
		else
			value = "am";

		return h + ":" + m + " " + value;
	}
}
