/*
 * Fixed set of license states, each an instance holding three flags. Only LICENSED and OUTDATED
 * report licensed, and only DEMO and LICENSED allow running.
 */
package talvatra;

public final class LicenseState {
	/**
	 * Compared by identity: the constructor is private, so these seven instances are the only
	 * ones.
	 */
	public static final LicenseState INVALID = new LicenseState( false, true, false );
	public static final LicenseState EXPIRED = new LicenseState( false, false, false );
	public static final LicenseState DEMO_EXPIRED = new LicenseState( false, false, false );
	public static final LicenseState OUTDATED = new LicenseState( true, false, false );
	public static final LicenseState UNLICENSED = new LicenseState( false, false, false );
	public static final LicenseState DEMO = new LicenseState( false, false, true );
	public static final LicenseState LICENSED = new LicenseState( true, false, true );

	private final boolean licensed;
	private final boolean warns;
	private final boolean allowsRun;

	private LicenseState( boolean licensed, boolean warns, boolean allowsRun ) {
		this.licensed = licensed;
		this.warns = warns;
		this.allowsRun = allowsRun;
	}

	public boolean isLicensed() {
		return licensed;
	}

	public boolean allowsRun() {
		return allowsRun;
	}
}
