/*
 * Formats a number of seconds as a short countdown and an integer with thousands separators, both
 * with the US locale so the digits and separators do not change with the device settings.
 */
package com.belratix.base.util;

import java.util.Locale;

public class StringUtil {
	/** For example "1h 05m", "4m 10s", "12s". */
	public static String shortTimeRemainingString(int seconds) {
		// For example, 3725 gives 1 hour and 125 seconds left over, which shows as "1h 02m"; the
		// leftover seconds are dropped here.
		if (seconds >= 3600) {
			return String.format(Locale.US, "%dh %02dm", seconds / 3600, seconds % 3600 / 60);
		}
		if (seconds >= 60) {
			return String.format(Locale.US, "%dm %02ds", seconds / 60, seconds % 60);
		}
		return String.format(Locale.US, "%ds", seconds);
	}

	/** With thousands separators, e.g. "12,500". */
	public static String stringWithAmount(int amount) {
		return String.format(Locale.US, "%,d", amount);
	}
}
