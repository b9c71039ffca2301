/*
 * Null-preserving toString: null stays null instead of becoming "null".
 */
package kr.sysania.largefileupload.common;

public class CastUtil {

	public static String castToString(Object value) {
		return value == null ? null : value.toString();
	}
}
