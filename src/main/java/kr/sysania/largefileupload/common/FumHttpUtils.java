/*
 * String helpers that treat null as empty and parse numbers to a default instead of throwing, e.g.
 * toInt(null, 5) or toInt("x", 5) gives 5.
 */
package kr.sysania.largefileupload.common;

public class FumHttpUtils {

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static int toInt(String value, int def) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static long toLong(String value, long def) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
