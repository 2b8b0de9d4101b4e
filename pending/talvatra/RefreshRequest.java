package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * One refresh of the watched transactions: which entries it covers, and whether the master
 * password may be asked for on the way.
 */
public final class RefreshRequest {
	private final RefreshMode mode;
	private final boolean askForPassword;

	public RefreshRequest(@NotNull RefreshMode mode, boolean askForPassword) {
		this.mode = mode;
		this.askForPassword = askForPassword;
	}

	@NotNull
	public RefreshMode getMode() {
		return mode;
	}

	public boolean isBlocked() {
		return askForPassword;
	}
}
