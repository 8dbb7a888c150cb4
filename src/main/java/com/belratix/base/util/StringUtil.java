package com.belratix.base.util;

public class StringUtil {
	public static String shortTimeRemainingString(int seconds) {
		return null;
	}
	public static String stringWithAmount(int amount) {
		return null;
	}
}
