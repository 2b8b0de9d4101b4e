package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * One refresh of the watched transactions: what kind of refresh it is, and whether the master
 * password may be asked for on the way.
 */
public final class RefreshRequest {
	private final RefreshType type;
	private final boolean askForPassword;

	/**
	 * Both values are fixed here and never change, so a request can be passed between threads as
	 * it is.
	 */
	public RefreshRequest(@NotNull RefreshType type, boolean askForPassword) {
		this.type = type;
		this.askForPassword = askForPassword;
	}

	@NotNull
	public RefreshType getType() {
		return type;
	}

	public boolean mayAskForPassword() {
		return askForPassword;
	}
}
