/*
 * Appends a slash unless the path already ends with one: "a/b" gives "a/b/".
 */
package obbetra.filexpertcore.utils;

public class PathUtils {

	public static String addTrailingSlash(String path) {
		return path.endsWith("/") ? path : path + "/";
	}
}
