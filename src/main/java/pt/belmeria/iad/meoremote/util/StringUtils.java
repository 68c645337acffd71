/*
 * Substring helpers that return each result wrapped in a freshly constructed String object.
 */
package pt.belmeria.iad.meoremote.util;

public class StringUtils {
	public static String substring(String arg, int start, int end) {
		return new String(arg.substring(start, end));
	}
	public static String substring(String arg, int start) {
		return new String(arg.substring(start));
	}
}
