/*
 * Returns true for null, empty or whitespace-only strings, checked after trim().
 */
package net.ralnetor.utils;

public class StringUtils {
	public static boolean isNullORBlank(String str) {
		return (str == null || str.trim().length() == 0);
	}
}
