package talvatra;

/**
 * Checks that only apply on some platforms: case-changed files matter only where the file system
 * ignores case.
 */
public final class AuxiliaryChecks {
	private AuxiliaryChecks() {
	}

	public static boolean isAvailable() {
		// Every other platform reports false and skips these checks.
		return Platform2.isWindows() || Platform2.isMac();
	}
}
