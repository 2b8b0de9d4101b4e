package talvatra;

import java.io.File;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * The client's license manager. It holds no key, so no license file passes its check: an empty
 * file reads as unlicensed and any other as invalid.
 */
public final class TalvaTraLicenseManager extends LicenseManager {
	private final Date buildDate;

	public TalvaTraLicenseManager( @NotNull File sourceDirectory, @NotNull Date buildDate ) {
		// The build date passed in is handed back unchanged to the base class through
		// getBuildDate.
		super( sourceDirectory );
		this.buildDate = buildDate;
	}

	@NotNull
	@Override
	protected String getModulus() {
		return "";
	}

	@NotNull
	@Override
	protected String getExponent() {
		return "";
	}

	@NotNull
	@Override
	protected String getFallbackModulus() {
		return "";
	}

	@NotNull
	@Override
	protected String getFallbackExponent() {
		return "";
	}

	@NotNull
	@Override
	protected Date getBuildDate() {
		return buildDate;
	}
}
