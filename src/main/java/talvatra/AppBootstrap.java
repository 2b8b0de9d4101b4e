/*
 * Startup helpers for an application launcher subclass. The constructor sets the system property
 * prefix; subclass code can then copy default settings files, unpack JNA native libraries from the
 * JNA jar, point SWT at a fresh library folder, check the Java version and create the SWT Display.
 * The report methods build notice objects and register them with a NotificationService, passing
 * this bootstrap into each one. Time-based notices compare dates with System.currentTimeMillis at
 * the moment of the call.
 */
package talvatra;

import com.sun.jna.Callback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("SameParameterValue")
public abstract class AppBootstrap {

	/**
	 * Copies a file from the default settings directory into the settings directory and returns
	 * true only if a copy was made.
	 */
	protected static boolean copyIfAbsent( String name, ProjectDirs projectDirs ) {
		return copyFileIfAbsent(
				name,
				projectDirs.getDefaultSettingsDir(),
				projectDirs.getSettingsDir()
		);
	}

	/**
	 * Returns false, and never overwrites anything, when the destination already exists, when the
	 * source is not a regular file, or when the copy throws IOException.
	 */
	protected static boolean copyFileIfAbsent( String name, File oldLocation, File newLocation ) {
		File destination = new File( newLocation, name );
		if ( destination.exists() )
			return false;

		File source = new File( oldLocation, name );
		if ( !source.isFile() )
			return false;

		try {
			FileUtils2.copyFile( source, destination );
			return true;
		} catch ( IOException ignored ) {
			return false;
		}
	}

	protected AppBootstrap(
			@NotNull String systemPrefix
	) {
		// This runs during construction, before any subclass constructor body, so the prefix is
		// already set when subclass code runs.
		SystemProperties.setPropertyPrefix( systemPrefix );
	}

	/**
	 * Unpacks each JNA jar entry whose name contains "jnidispatch" under destination/jna-tmp,
	 * keeping the entry's path. It then sets jna.boot.library.path to the entries' parent folders
	 * joined with File.pathSeparator: one per entry, with duplicates kept and a trailing
	 * separator.
	 */
	protected final void extractJnaLibraries( @NotNull File destination ) throws IOException {
		final File destinationDir = new File( destination, "jna-tmp" );
		// Removes files left by an earlier run, so only entries from the current jar remain.
		FileUtils2.deleteRecursively( destinationDir );

		// The jar that holds the JNA Callback class is the archive to read.
		File jnaJar = ClassUtils.getClassLocation( Callback.class );

		ZipFile jar = new ZipFile( jnaJar );
		StringBuilder jnaPath = new StringBuilder();
		try {
			Iterator iterator = new EnumerationIterator( jar.entries() );
			while ( iterator.hasNext() ) {
				ZipEntry entry = (ZipEntry) iterator.next();
				final String entryName = entry.getName();
				if ( !entryName.contains( "jnidispatch" ) )
					continue;

				File outputFile = new File( destinationDir, entryName );
				File parentFile = outputFile.getParentFile();
				FileUtils2.ensureDirectory( parentFile );
				// The folder is appended before the write, so it stays on the path even when the
				// write fails but an older file already exists.
				jnaPath.append( parentFile.getAbsolutePath() );
				jnaPath.append( File.pathSeparator );

				try {
					FileOutputStream outputStream = new FileOutputStream( outputFile );
					try {
						FileUtils2.copyStreams( jar.getInputStream( entry ), outputStream );
					} finally {
						outputStream.close();
					}
				} catch ( FileNotFoundException e ) {
					// the file could not be written; go on if it already exists
					if ( !outputFile.isFile() ) {
						// Rethrown only when no output file exists; the outer finally still closes
						// the jar.
						throw e;
					}
				}
			}
		} finally {
			jar.close();
		}

		// Set only after every entry is handled; if any step throws, the property keeps its
		// earlier value.
		System.setProperty( "jna.boot.library.path", jnaPath.toString() );
	}

	/**
	 * Exits the JVM with status 0 when the running Java does not match the required version.
	 * Otherwise it prints a warning to standard error when the version matches "1.8".
	 */
	public final void checkJavaVersion( String javaVersionRequired ) {
		if ( !PlatformInfo.matchesJavaVersion( javaVersionRequired ) ) {
			System.err.println( "A Java version " + javaVersionRequired + " or newer is required." );
			System.exit( 0 );
		}

		if ( PlatformInfo.matchesJavaVersion( "1.8" ) ) {
			System.err.println( "WARNING: You are using an untested Java version. Use at your own risk!" );
		}
	}

	protected final void configureEnvironment() {
		SwtFlags.setFirst( true );
		SwtFlags.setSecond( true );
	}

	protected final void extractSwtLibraries( ProjectDirs projectDirs ) {
		// Gives SWT an empty swt.tmp folder under the settings directory: old contents are
		// deleted, the folder is recreated, and its absolute path is stored as the
		// swt.library.path system property.
		File swttmp = new File( projectDirs.getSettingsDir(), "swt.tmp" );
		FileUtils2.deleteRecursively( swttmp );
		FileUtils2.ensureDirectory( swttmp );
		System.getProperties().put( "swt.library.path", swttmp.getAbsolutePath() );
	}

	/**
	 * Does nothing for an empty set; every element must be a File, or the cast below throws
	 * ClassCastException.
	 */
	protected void reportCorruptSettings( NotificationService registry, Set corruptFiles ) {
		if ( corruptFiles.isEmpty() )
			return;

		List<String> niceNames = new ArrayList<>( corruptFiles.size() );
		for ( Object o : corruptFiles ) {
			niceNames.add( ( (File) o ).getName() );
		}
		// Sorting gives the notice text a stable order; for example {b.xml, a.xml} is listed as
		// a.xml, b.xml.
		Collections.sort( niceNames );

		// The key ends with the current time in whole seconds, so at 5000 ms it is
		// "settings-corrupt-5", and calls made in different seconds get different keys.
		registry.register( new CorruptSettingsNotice( this,
				"settings-corrupt-" + System.currentTimeMillis() / 1000,
				null,
				"Some settings could not be read.",
				NoticeSeverity.WARNING,
				null,
				true,
				corruptFiles,
				niceNames ) );
	}

	/**
	 * Returns true after registering an info notice once the current time passes the warning
	 * point. Returns false for a null date or an earlier time.
	 */
	protected boolean reportBetaExpiration(
			@Nullable Date betaExpiration,
			NotificationService registry
	) {
		if ( betaExpiration == null )
			return false;

		// warn 14 days before expiration
		Date betaWarningTime = new Date( betaExpiration.getTime() - 1209600000L );

		// 1209600000 ms is 14 × 24 × 3600 × 1000. The test still holds after the expiration date
		// itself, so the notice is registered on every later call too.
		if ( betaWarningTime.getTime() < System.currentTimeMillis() ) {
			// The key embeds the expiration date as yy-MM-dd, so each expiration date gets one
			// key.
			String actionKey = "beta-will-expire-" + new SimpleDateFormat( "yy-MM-dd" ).format( betaExpiration );
			registry.register( new BetaExpiredNotice(
					this,
					actionKey,
					null,
					"This beta version will expire on " +
							new SimpleDateFormat( "MMMM d", Locale.US ).format( betaExpiration ) +
							".",
					NoticeSeverity.INFO,
					null,
					false
			) );

			return true;
		}
		return false;
	}


	/**
	 * Registers a notice if the support period has expired or will expire soon.
	 *
	 * @param license         the current license
	 * @param settingsFolder  provides the link opened from the notice
	 * @param registry        receives the notices
	 */
	protected void reportSupportStatus(
			License license,
			SettingsProvider2 settingsFolder,
			NotificationService registry
	) {
		// Returns without a notice when the license has no dates or no support end date.
		if ( !license.hasAnyDate() ) {
			// no license dates: nothing to report
			return;
		}

		Date freeUpdatesUntil = license.getSupportUntil();

		if ( freeUpdatesUntil == null ) {
			return;
		}

		// Only the expired notice uses this key; the expiring notice builds its own
		// "support-will-expire-" key from the same date.
		final String actionKey = "support-expired-" + new SimpleDateFormat( "yy-MM-dd" ).format( freeUpdatesUntil );

		// A positive diff means now is past the support end. Support that ended 30 days ago gives
		// +2592000000 and the expired branch. Support ending in 10 days gives -864000000, which is
		// above -2419200000 and takes the expiring branch. Further ahead, nothing is registered.
		long diff = System.currentTimeMillis() - freeUpdatesUntil.getTime();
		if ( diff > 0 ) {
			// expired
			NoticeSeverity importance = NoticeSeverity.INFO;

			registry.register( new SupportExpiredNotice( this,
					actionKey,
					null,
					"Your support period has expired on " +
							new SimpleDateFormat( "MMMM d", Locale.US ).format( freeUpdatesUntil ) +
							".",
					importance,
					null,
					true,
					settingsFolder
			) );
		} else if ( diff > -2419200000L ) {
			// expiring within 28 days

			registry.register( new SupportExpiringNotice(
					this,
					"support-will-expire-" + new SimpleDateFormat( "yy-MM-dd" ).format( freeUpdatesUntil ),
					null,
					"Your support period will expire on " + new SimpleDateFormat( "MMMM d", Locale.US ).format( freeUpdatesUntil ) + ".",
					NoticeSeverity.INFO,
					null,
					true
			) );
		}
	}

	/**
	 * The realm is the app name, with '-' and the app root appended in portable mode, so portable
	 * copies in different roots get different realm strings.
	 */
	protected Display createDisplay( ProjectDirs projectDirs ) {
		String realm = AppInfo.getName();
		if ( Platform2.isPortable() )
			realm = realm + '-' + projectDirs.getAppRoot();
		return SwtThreads.createDisplay( realm );
	}
}
