package com.jalririx.tc.core;

/**
 * Small static helpers shared by the core packages.
 */
public class Utility {
	private Utility() {
	}

	/**
	 * Each character becomes its code in hexadecimal, two digits wide (four above 0xff), so that a
	 * raw value with control characters can be written to a text log.
	 */
	public static String toHexString(String strValue) {
		StringBuffer buff = new StringBuffer(strValue.length() * 2);
		for (int i = 0; i < strValue.length(); i++) {
			char c = strValue.charAt(i);
			String hex = Integer.toHexString(c);
			for (int pad = hex.length(); pad < (c > 0xff ? 4 : 2); pad++) {
				buff.append('0');
			}
			buff.append(hex);
		}
		return buff.toString();
	}
}
