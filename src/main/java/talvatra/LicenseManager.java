package talvatra;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Decides the application's license state from the license file in the target directory and keeps
 * the accepted license.
 */
public abstract class LicenseManager extends LicenseFileSource implements LicenseSource, PluginHost, InstallContext {
	@Nullable
	private License license;
	@Nullable
	private String fileContent;

	@NotNull
	protected abstract String getModulus();

	@NotNull
	protected abstract String getExponent();

	@NotNull
	protected abstract String getFallbackModulus();

	@NotNull
	protected abstract String getFallbackExponent();

	@NotNull
	protected abstract Date getBuildDate();

	protected LicenseManager(
			@NotNull File sourceDirectory
	) {
		super( sourceDirectory );
	}

	/**
	 * The license determined by {@link #checkLicenseFile()}; a default license if none applies.
	 */
	@NotNull
	public final License getLicense() {
		// This is null until checkLicenseFile() has run once.
		return license;
	}

	/**
	 * <code>true</code> while the current license is a demo whose period has not ended.
	 */
	public boolean isEvaluation() {
		return license != null && getLicenseState( license ) == LicenseState.DEMO;
	}

	@Override
	public boolean isValidFile( File file ) throws IOException, LicenseException {
		return checkLicenseStream( new FileInputSource( file ) ).isLicensed();
	}

	@Override
	protected boolean isUsableFile( File file ) {
		License license;
		try {
			license = parseLicense( new FileInputSource( file ) );
		} catch ( LicenseException e ) {
			return false;
		} catch ( IOException e ) {
			return false;
		}
		// A file is usable only if it allows running and is not a demo. Non-enterprise licenses
		// also need a date and a count of at least 10.
		if ( !getLicenseState( license ).allowsRun() )
			return false;
		if ( license.isDemo() )
			return false;
		if ( license.isEnterprise() )
			return true;

		return license.hasAnyDate() && license.getLicenseCount() >= 10;
	}

	@NotNull
	public Settings getSettings() {
		return getLicense();
	}

	@Nullable
	public String getFileContent() {
		return fileContent;
	}

	public void createLicenseFile() throws IOException {
		File file = getTargetLicenseFile();
		// Replaces any existing file with an empty one, which checkLicenseFile() reports as
		// unlicensed.
		FileUtils2.forceDelete( file );
		file.createNewFile();
	}

	@NotNull
	public final LicenseState checkLicenseStream( @NotNull InputSource source ) throws IOException, LicenseException {
		return getLicenseState( parseLicense( source ) );
	}

	/**
	 * Reads and checks the target license file and keeps its license if it allows running.
	 */
	@NotNull
	public final LicenseState checkLicenseFile() {
		// Reset first, so a failed check leaves the default license rather than a stale one.
		license = new License();
		// Read before the check below, which may move an expired file aside. The text of a
		// previously accepted license stays available this way.
		fileContent = readLicenseText();

		File islicense = getTargetLicenseFile();
		if ( isEmptyFile( islicense ) ) {
			return LicenseState.UNLICENSED;
		} else {
			try {
				InputSource inputStreamSource = new FileInputSource( islicense );

				License license = parseLicense( inputStreamSource );
				LicenseState state = getLicenseState( license );
				// An expired or outdated file is renamed to the "-expired" backup and replaced by
				// an empty file. The next start therefore reports unlicensed.
				if ( state == LicenseState.EXPIRED || state == LicenseState.OUTDATED ) {
					backupLicenseFile();
					createEmptyLicenseFile();
				} else if ( state.allowsRun() ) {
					this.license = license;

					if ( state == LicenseState.LICENSED )
						fileContent = null; // only cleared for LICENSED
				}

				return state;
			} catch ( FileNotFoundException ignore ) {
			} catch ( LicenseException ignore ) {
			} catch ( IOException e ) {
				// Missing files and bad signatures map silently to INVALID. Only other IO errors
				// are logged.
				LoggerFactory3.getLogger( "sc.license" ).error( "", e );
			}

			return LicenseState.INVALID;
		}
	}

	protected boolean isRejected( License license ) {
		return false;
	}

	protected boolean isEmptyFile( File file ) {
		return file.isFile() && file.length() == 0;
	}

	/**
	 * Parse a license stream, trying the personal key first and then the fallback key
	 *
	 * @param source Stream of license file
	 * @return represents the license file contents
	 * @throws IOException      physical IO problem
	 * @throws LicenseException invalid license
	 */
	@NotNull
	public License parseLicense( InputSource source ) throws IOException, LicenseException {
		String personalModulus = getModulus();
		String personalExponent = getExponent();

		License license = null;
		// A license from the personal key is kept only when it is a demo. Any other result, or a
		// parse failure, falls through to the fallback key.
		if ( personalModulus != null && personalExponent != null ) {
			// use personal key
			try {
				license = readLicense( source, personalModulus, personalExponent, false );
				if ( license.getDemoUntil() == null )
					// only demo licenses are taken from the personal key
					license = null;
			} catch ( LicenseException le ) {
				// fall back to the other key
			}
		}

		// Errors from the fallback key propagate to the caller.
		if ( license == null )
			// either no personal modulus/exponent given, or personal key was not used; try the fallback key
			license = readLicense( source, getFallbackModulus(), getFallbackExponent(), false );

		return license;
	}

	/**
	 * Determines the state of the given license.
	 *
	 * @param licenseProperties the license to check
	 */
	@NotNull
	public LicenseState getLicenseState( @NotNull License licenseProperties ) {
		// The checks run in a fixed order: no dates, then validUntil, then the demo date, then
		// rejection and build range, then free updates against the build date.
		if ( !licenseProperties.hasAnyDate() )
			return LicenseState.UNLICENSED;

		Date now = new Date();

		Date validUntil = licenseProperties.getValidUntil();
		if ( validUntil != null && now.after( validUntil ) ) {
			// license expired.
			return LicenseState.EXPIRED;
		} else {
			// License is OK, but is it a demo?
			Date demoUntil = licenseProperties.getDemoUntil();
			if ( licenseProperties.isDemo() ) {
				// check demo date
				if ( now.after( demoUntil ) )
					return LicenseState.DEMO_EXPIRED;
				else
					return LicenseState.DEMO;
			} else {
				if ( isRejected( licenseProperties ) )
					return LicenseState.INVALID;
				else if ( licenseProperties.isDemoAutogenerated() && !matchesBuildRange( licenseProperties ) )
					return LicenseState.INVALID;
				else {
					// Is the build newer than the end of the free update period?
					Date freeUpdatesUntil = licenseProperties.getFreeUpdatesUntil();
					// This runs only when freeUpdatesUntil is set. With a validUntil-only license
					// it is null, and Date.after throws NullPointerException.
					if ( getBuildDate().after( freeUpdatesUntil ) )
						return LicenseState.OUTDATED;
					else
						// all checks passed
						return LicenseState.LICENSED;
				}
			}
		}
	}

	@Nullable
	public String readText( @NotNull InputSource source ) {
		String result;
		try {
			InputStream inputStream = source.openStream();
			try {
				BufferedReader reader = LicenseParser.openReader( inputStream );
				StringBuilder licenseText = new StringBuilder( 1000 );
				// Lines are rejoined with '\n', dropping the original line endings. Empty or blank
				// text yields null.
				for ( String line = reader.readLine(); line != null; line = reader.readLine() ) {
					if ( licenseText.length() > 0 )
						licenseText.append( '\n' );
					licenseText.append( line );
				}
				result = TextUtil.trimToNull( licenseText.toString() );
			} finally {
				inputStream.close();
			}
		} catch ( IOException e ) {
			result = null;
		}

		return result;
	}

	@Nullable
	private String readLicenseText() {
		File file = findValidLicenseFile();
		if ( file == null )
			return null;

		InputSource inputStreamSource = new FileInputSource( file );

		return readText( inputStreamSource );
	}

	private void backupLicenseFile() {
		String islicensepath = getTargetLicenseFile().getAbsolutePath();
		File file = new File( islicensepath );
		if ( file.isFile() ) {
			File backup = new File( LicenseMessages.getExpiredKey( islicensepath ) );
			backup.delete();

			file.renameTo( backup );
		}
	}

	private void createEmptyLicenseFile() {
		try {
			getTargetLicenseFile().createNewFile();
		} catch ( IOException ignore ) {
			// This is not too bad if it does not work
		}
	}

	@Nullable
	private File findValidLicenseFile() {
		try {
			File file = getTargetLicenseFile();

			try {
				InputSource inputStreamSource = new FileInputSource( file );

				if ( isAcceptable( parseLicense( inputStreamSource ) ) )
					return file;
			} catch ( FileNotFoundException ignore ) {
			} catch ( LicenseException ignore ) {
			}

			file = new File( LicenseMessages.getExpiredKey( file.getAbsolutePath() ) );
			try {
				if ( isAcceptable( parseLicense( new FileInputSource( file ) ) ) )
					return file;
				else {
					return null;
				}
			} catch ( LicenseException ignore ) {
			}
		} catch ( IOException ignore ) {
		}

		return null;
	}

	private boolean isAcceptable( License license ) {
		return license.hasAnyDate() && !license.isDemo() && !isRejected( license );
	}

	// Checks a "(first-last)" build range in the licensee name against this build.
	private boolean matchesBuildRange( License licenseProperties ) {
		final String licenseeName = licenseProperties.getName();
		final int leftParenthesis = licenseeName.indexOf( '(' );
		final int rightParenthesis = licenseeName.indexOf( ')' );
		if ( leftParenthesis < 0 || rightParenthesis < leftParenthesis )
			return true;
		String buildsRange = licenseeName.substring( leftParenthesis + 1, rightParenthesis );
		final int hyphen = buildsRange.indexOf( '-' );
		if ( hyphen <= 0 || hyphen == buildsRange.length() - 1 )
			return true;
		try {
			long firstBuild = Long.parseLong( buildsRange.substring( 0, hyphen ) );
			long lastBuild = Long.parseLong( buildsRange.substring( hyphen + 1 ) );
			if ( firstBuild == BuildRange.getMinBuild() )
				return true;
			else
				return lastBuild != 0 && lastBuild == BuildRange.getMaxBuild();
		} catch ( NumberFormatException e ) {
			return true;
		}
	}
}
