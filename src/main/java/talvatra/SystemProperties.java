/*
 * Reads JVM system properties. Common ones are cached as constants when the class initializes, and
 * typed lookups are offered for the rest. Keys can be namespaced by a shared, mutable prefix: each
 * getPrefixed method turns a stem into prefix.stem through toPrefixedKey and then calls the
 * matching unprefixed getter. Changing the prefix affects only later lookups, not the cached
 * constants.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class SystemProperties {
	/**
	 * These are read once at class initialization; later System.setProperty calls do not change
	 * them.
	 */
	public static final String userName = getProperty("user.name");
	public static final String userHome = getProperty("user.home");
	public static final String userHomePath = userHome;
	public static final String userDir = getProperty("user.dir");
	public static final String fileEncoding = getPropertyOrDefault("file.encoding", "UTF-8");
	public static final String tempDir = getProperty("java.io.tmpdir");
	public static final String osName = getProperty("os.name");
	public static final String osVersion = getProperty("os.version");
	public static final String lineSeparator = getPropertyOrDefault("line.separator", "\n");

	/**
	 * Read on every toPrefixedKey call, so a change made through setPropertyPrefix applies to all
	 * later prefixed lookups.
	 */
	public static String propertyPrefix = "miratra";

	public static void setPropertyPrefix(String aPrefix) {
		propertyPrefix = aPrefix;
	}

	public static String getPrefixedProperty(String aStem) {
		return getProperty(toPrefixedKey(aStem));
	}

	public static String getPrefixedPropertyOrDefault(String aStem, String aDefault) {
		return getPropertyOrDefault(toPrefixedKey(aStem), aDefault);
	}

	public static boolean getPrefixedBoolean(@NotNull String aStem, boolean aDefault) {
		return getBooleanProperty(toPrefixedKey(aStem), aDefault);
	}

	public static int getPrefixedInt(@NotNull String aStem, int aMin, int aMax, int aDefault) {
		return getIntProperty(toPrefixedKey(aStem), aMin, aMax, aDefault);
	}

	public static String getProperty(String aKey) {
		return System.getProperty(aKey);
	}

	public static String getPropertyOrDefault(String aKey, String aDefault) {
		return System.getProperty(aKey, aDefault);
	}

	public static boolean getBooleanProperty(@NotNull String aKey, boolean aDefault) {
		String value = System.getProperty(aKey);
		return parseBoolean(value, aDefault);
	}

	public static int getIntProperty(@NotNull String aKey, int aMin, int aMax, int aDefaultValue) {
		// Bounds and default are checked first. A missing property makes parseInt receive null and
		// throw NumberFormatException, which falls back to aDefaultValue, as does any number
		// outside the range.
		Diagnostics.check(aMin < aMax);
		Diagnostics.check(MathUtil.inRange(aMin, aDefaultValue, aMax));

		String value = getProperty(aKey);
		try {
			int number = Integer.parseInt(value);
			if (MathUtil.inRange(aMin, number, aMax)) {
				return number;
			} else {
				return aDefaultValue;
			}
		} catch (NumberFormatException e) {
			return aDefaultValue;
		}
	}

	public static String toPrefixedKey(String aKey) {
		// With the prefix "miratra", the stem "debug" becomes "miratra.debug". "miratra.debug"
		// itself is returned unchanged, with a stderr warning unless ControlNames reports quiet
		// mode.
		if (aKey.startsWith(propertyPrefix + ".")) {
			if (!ControlNames.isQuiet()) {
				System.err.println("Property '" + aKey + "' already has a prefix.");
			}
			return aKey;
		} else {
			return propertyPrefix + "." + aKey;
		}
	}

	private static boolean parseBoolean(String value, boolean aNonBooleanDefault) {
		// Matching is exact and case-sensitive: "TRUE", " true" or null all yield the default.
		if ("true".equals(value)) {
			return true;
		} else if ("false".equals(value)) {
			return false;
		} else {
			return aNonBooleanDefault;
		}
	}
}
