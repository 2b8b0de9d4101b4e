package talvatra;

/**
 * The builds a build-bound license names are compared with: this build's number.
 */
public final class BuildRange {
	private BuildRange() {
	}

	/**
	 * Min and max are the same number, so the range holds exactly one build.
	 */
	public static long getMinBuild() {
		return getBuildNumber();
	}

	public static long getMaxBuild() {
		return getBuildNumber();
	}

	private static long getBuildNumber() {
		final Integer buildNumber = AppContext3.getBuildInfo().getBuildNumber();
		// Without a build number both bounds are 0.
		return buildNumber != null ? buildNumber.longValue() : 0L;
	}
}
