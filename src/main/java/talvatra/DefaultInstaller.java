package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Installs a license file in place of the target license file, once the license check accepts
 * it; a file the check refuses is reported and left out.
 */
final class DefaultInstaller implements Installer {
	private static final Logger3 LOG = LoggerFactory3.getLogger( "sc.license" );

	private final InstallContext context;

	DefaultInstaller( @NotNull InstallContext context, @NotNull SettingsProvider2 settings ) {
		this.context = context;
	}

	@NotNull
	public File getInstallDirectory() {
		return context.getTargetLicenseFile().getParentFile();
	}

	public void installFromFile( @NotNull File licenseFile, @Nullable AbstractEditor editor, String code, DialogHost dialogHost,
	                             @Nullable ObjectSink environmentSink ) {
		final byte[] bytes;
		try {
			// An invalid file and a LicenseException get the same choose-file message. Only I/O
			// errors are logged and shown with their own text.
			if ( !context.isValidFile( licenseFile ) ) {
				DialogHelper.showError( code, LicenseMessages.getChooseFileMessage(), licenseFile.getPath(), false, dialogHost );
				return;
			}
			bytes = context.readBytes( licenseFile );
		} catch ( LicenseException e ) {
			DialogHelper.showError( code, LicenseMessages.getChooseFileMessage(), licenseFile.getPath(), false, dialogHost );
			return;
		} catch ( IOException e ) {
			LOG.error( "", e );
			DialogHelper.showError( code, RegistrationTexts.registrationErrorMessage(), e.getMessage(), false, dialogHost );
			return;
		}
		// Reached only after the file passed the check and was read. Nothing is written by this
		// method.
		if ( environmentSink != null )
			environmentSink.accept( bytes );
	}

	public void installFromBytes( @NotNull byte[] licenseBytes, String code, DialogHost dialogHost, @Nullable Runnable environmentSink ) {
		final File target = context.getTargetLicenseFile();
		// The bytes are staged in a ".new" file beside the target, so the target is replaced only
		// after the copy passes the check. For example, app.lic is staged as app.lic.new.
		final File candidate = new File( target.getParentFile(), target.getName() + ".new" );
		try {
			final OutputStream out = new FileOutputStream( candidate );
			try {
				out.write( licenseBytes );
			} finally {
				out.close();
			}
			if ( !context.isValidFile( candidate ) ) {
				// Every failure path deletes the staged file, so no rejected copy stays next to
				// the target.
				candidate.delete();
				DialogHelper.showError( code, LicenseMessages.getChooseFileMessage(), null, false, dialogHost );
				return;
			}
			FileUtils2.renameWithFallback( candidate, target );
		} catch ( LicenseException e ) {
			candidate.delete();
			DialogHelper.showError( code, LicenseMessages.getChooseFileMessage(), null, false, dialogHost );
			return;
		} catch ( IOException e ) {
			candidate.delete();
			LOG.error( "", e );
			DialogHelper.showError( code, RegistrationTexts.registrationErrorMessage(), e.getMessage(), false, dialogHost );
			return;
		}
		// Runs only after the rename has been attempted and no exception was thrown.
		if ( environmentSink != null )
			environmentSink.run();
	}
}
