package obbetra.filexpertcore.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Names for a copy that clashes: "a.txt" gives "a(1).txt", then "a(2).txt". Names here may be
 * whole uris; only their ends matter.
 */
public class CopyNameUtils {
	/**
	 * matches() needs the whole string to fit, and the greedy first group leaves only the last
	 * bracketed number to the second group: "a(1)(2)" gives "a(1)" and 2.
	 */
	private static final Pattern	NUMBERED	= Pattern.compile("(.*)\\((\\d+)\\)");

	/** The name with its number raised by one, or with "(1)" added. */
	public static String nextName(String name) {
		Matcher m = NUMBERED.matcher(name);
		// Only the end of the string is examined, so a suffix must be split off first: "a(9)"
		// gives "a(10)", while "a.txt" gives "a.txt(1)".
		return m.matches() ? m.group(1) + "(" + (Long.parseLong(m.group(2)) + 1) + ")" : name + "(1)";
	}

	/** Splits a name at its last dot into the name and its suffix. */
	public static String[] splitSuffix(String name) {
		// The name must contain a dot, and only the last dot splits it: "a.tar.gz" gives "a.tar"
		// and "gz".
		int dot = name.lastIndexOf(".");
		return new String[] { name.substring(0, dot), name.substring(dot + 1) };
	}

	/** Whether title is the name itself or a numbered form of it. */
	public static boolean isSameBase(String title, String name) {
		return base(title).equals(base(name));
	}

	/** Of two names of one base, the one with the higher number. */
	public static String higherNumbered(String name, String other) {
		return number(other) > number(name) ? other : name;
	}

	private static String base(String name) {
		// Strips the number and keeps the suffix, so "a(2).txt" gives "a.txt". A dot at index 0 is
		// not a suffix, so ".rc" gives ".rc.".
		String[] parts = name.lastIndexOf(".") > 0 ? splitSuffix(name) : new String[] { name, "" };
		Matcher m = NUMBERED.matcher(parts[0]);
		return (m.matches() ? m.group(1) : parts[0]) + "." + parts[1];
	}

	private static long number(String name) {
		Matcher m = NUMBERED.matcher(splitSuffix(name)[0]);
		// An unnumbered name counts as 0, and on a tie higherNumbered keeps name.
		return m.matches() ? Long.parseLong(m.group(2)) : 0;
	}
}
