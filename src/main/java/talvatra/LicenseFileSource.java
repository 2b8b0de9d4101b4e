/*
 * Base class that finds and reads license files. It looks for the license file name in a fixed
 * source directory, resolves the same name in a target directory set later, and parses streams
 * into License objects using a key given as a Base64 modulus and exponent. Subclasses decide which
 * files count as usable or valid.
 */
package talvatra;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicenseFileSource {
	public static final DateFormat dateFormat = DateFormat.getDateInstance( DateFormat.MEDIUM, Locale.US );

	private final File sourceDirectory;
	private File targetDirectory;

	protected LicenseFileSource( @NotNull File sourceDirectory ) {
		this.sourceDirectory = sourceDirectory;
	}

	public final void setTargetDirectory( File targetDirectory ) {
		this.targetDirectory = targetDirectory;
	}

	@NotNull
	public final File getTargetLicenseFile() {
		// setTargetDirectory must be called first; the null check runs before the path is built.
		Diagnostics.checkNotNull( targetDirectory );

		return new File( targetDirectory, LicenseMessages.getLicenseFileName() );
	}

	@Nullable
	public final File findLicenseFile() {
		// Returns the source-directory file only when the subclass accepts it through
		// isUsableFile; otherwise it returns null.
		File file = new File( sourceDirectory, LicenseMessages.getLicenseFileName() );
		if ( isUsableFile( file ) )
			return file;

		return null;
	}

	@NotNull
	protected final License readLicense(
			InputSource inputSource,
			String modulusBase64,
			String exponentBase64,
			boolean preliminary
	) throws IOException, LicenseException {
		LicenseParser parser = new LicenseParser(
				KeyDecoder.decode( modulusBase64 ),
				KeyDecoder.decode( exponentBase64 ),
				preliminary
		);

		InputStream inputStream = inputSource.openStream();
		LicenseProperties properties;
		try {
			properties = parser.parse( inputStream );
		} finally {
			// The stream is closed even when parsing throws, and a License is built only from
			// properties that parsed.
			inputStream.close();
		}

		return new License( properties );
	}

	public abstract boolean isValidFile( File file ) throws IOException, LicenseException;

	protected abstract boolean isUsableFile( File file );

	@NotNull
	public byte[] readBytes( @NotNull File file ) throws IOException {
		InputStream stream = new LimitedInputStream(
				new BufferedInputStream(
						new FileInputStream( file )
				),
				32000L
		);
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// Reads byte by byte until read returns a negative value; the finally block closes the
			// stream on success or failure.
			for ( int c = stream.read(); c >= 0; c = stream.read() )
				output.write( c );
			return output.toByteArray();
		} finally {
			stream.close();
		}
	}
}
