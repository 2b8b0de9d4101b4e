package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Version and build of the running client, read once from the bundled build.properties.
 */
public final class AppContext3 implements VersionInfo {
	/**
	 * Loaded once when the class is initialised; every static getter returns this same object.
	 */
	private static final AppContext3 INSTANCE = new AppContext3( AppSupport.loadBuildInfo( "/talvatra/build.properties" ) );

	private final RevisionInfo buildInfo;
	/**
	 * Volatile because it is read without the lock that guards the installation id.
	 */
	private volatile String licenseId;
	private String installationId;

	private AppContext3( @NotNull RevisionInfo buildInfo ) {
		this.buildInfo = buildInfo;
	}

	@NotNull
	public static AppContext3 getInstance() {
		return INSTANCE;
	}

	@NotNull
	public static AppContext3 getAppInfo() {
		return INSTANCE;
	}

	@NotNull
	public static VersionInfo getVersionInfo() {
		return INSTANCE;
	}

	@NotNull
	public static VersionInfo getBuildInfo() {
		return INSTANCE;
	}

	@NotNull
	public RevisionInfo getRevisionInfo() {
		return buildInfo;
	}

	public Date getBuildDate() {
		return buildInfo.getDate();
	}

	public Integer getBuildNumber() {
		return buildInfo.getRevision();
	}

	public String getEdition() {
		return AppInfo.getProductShortName();
	}

	public String getProductName() {
		return AppInfo.getProductName();
	}

	public String getVersion() {
		return buildInfo.getMessage();
	}

	/**
	 * A build without a revision number counts as a development build.
	 */
	public boolean isRelease() {
		return buildInfo.getRevision() != null;
	}

	@NotNull
	public String getFullVersion() {
		// For example, version 2.1 and build 500 give "2.1 (build 500)" here and "2.1.500" from
		// getVersionString.
		return isRelease() ? getVersion() + " (build " + getBuildNumber() + ")" : getVersion() + " (development build)";
	}

	@NotNull
	public String getVersionString() {
		return isRelease() ? getVersion() + "." + getBuildNumber() : getVersion();
	}

	public boolean isRegistered() {
		return licenseId != null;
	}

	public String getLicenseId() {
		return licenseId;
	}

	public void setLicenseId( String licenseId ) {
		this.licenseId = licenseId;
	}

	/**
	 * A random id made on the first request and kept in the base directory.
	 */
	@NotNull
	public synchronized String getInstallationId() {
		if ( installationId == null ) {
			final File file = new File( ProjectDirs.getBaseDir(), "installation-id" );
			try {
				if ( file.isFile() )
					installationId = TextUtil.trimToNull( new String( Files.readAllBytes( file.toPath() ), StandardCharsets.UTF_8 ) );
				if ( installationId == null ) {
					installationId = UUID.randomUUID().toString();
					Files.write( file.toPath(), installationId.getBytes( StandardCharsets.UTF_8 ) );
				}
			} catch ( IOException e ) {
				// If writing fails, the id made here lasts only for this run, and the next start
				// makes another.
				LoggerFactory3.getLogger( LoggerNames.license() ).warn( "installation id not stored", e );
				if ( installationId == null )
					installationId = UUID.randomUUID().toString();
			}
		}
		return installationId;
	}

	@NotNull
	public String getReleaseChannel() {
		return isRelease() ? "release" : "development";
	}
}
