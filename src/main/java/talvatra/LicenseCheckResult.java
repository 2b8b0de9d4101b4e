package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The outcome of the license check at startup.
 */
final class LicenseCheckResult {
	private final LicenseState state;

	LicenseCheckResult( @NotNull LicenseState state ) {
		this.state = state;
	}

	public boolean isAllowed() {
		// The state alone decides whether the program may run.
		return state.allowsRun();
	}
}
