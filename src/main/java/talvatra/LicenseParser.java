package talvatra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * Reads a license file: "Key: value" lines followed by a "Signature:" line holding the Base64
 * SHA256withRSA signature of the lines above it, made with the private half of the given key.
 */
public final class LicenseParser {
	private static final String SIGNATURE_PREFIX = "Signature:";
	private static final String PRELIMINARY_KEY = "Preliminary";

	private final BigInteger modulus;
	private final BigInteger exponent;
	private final boolean preliminary;

	public LicenseParser( @NotNull BigInteger modulus, @NotNull BigInteger exponent, boolean preliminary ) {
		this.modulus = modulus;
		this.exponent = exponent;
		this.preliminary = preliminary;
	}

	@NotNull
	public static BufferedReader openReader( @NotNull InputStream inputStream ) {
		return new BufferedReader( new InputStreamReader( inputStream, StandardCharsets.UTF_8 ) );
	}

	@NotNull
	public LicenseProperties parse( @NotNull InputStream inputStream ) throws IOException, LicenseException {
		final BufferedReader reader = openReader( inputStream );
		final StringBuilder signedText = new StringBuilder();
		String signature = null;
		// Reading stops at the first Signature line; anything after it is neither signed nor read.
		for ( String line = reader.readLine(); line != null; line = reader.readLine() ) {
			if ( line.startsWith( SIGNATURE_PREFIX ) ) {
				// Whitespace around the Base64 text is dropped.
				signature = line.substring( SIGNATURE_PREFIX.length() ).trim();
				break;
			}
			// readLine strips line ends, so the signed text is always joined with '\n', whatever
			// ends the file used; it must match the text the signer hashed.
			signedText.append( line ).append( '\n' );
		}
		// A file with no Signature line is rejected.
		if ( signature == null )
			throw new LicenseException( "The license is not signed." );

		// Checked before the entries are parsed, so no unsigned text reaches Properties.
		verify( signedText.toString(), signature );

		final Properties entries = new Properties();
		entries.load( new StringReader( signedText.toString() ) );
		// A missing Preliminary entry counts as false; the kind must match the parser's.
		if ( Boolean.parseBoolean( entries.getProperty( PRELIMINARY_KEY ) ) != preliminary )
			throw new LicenseException( "The license is of the wrong kind." );

		// The kept text is trimmed and has no file.
		return new LicenseProperties( entries, signedText.toString().trim(), null );
	}

	private void verify( @NotNull String text, @NotNull String signature ) throws LicenseException {
		// Rejects a non-positive modulus or exponent before building a key.
		if ( modulus.signum() <= 0 || exponent.signum() <= 0 )
			throw new LicenseException( "No key to check the license with." );
		try {
			final PublicKey key = KeyFactory.getInstance( "RSA" ).generatePublic( new RSAPublicKeySpec( modulus, exponent ) );
			final Signature verifier = Signature.getInstance( "SHA256withRSA" );
			verifier.initVerify( key );
			verifier.update( text.getBytes( StandardCharsets.UTF_8 ) );
			// The Base64 decoder throws IllegalArgumentException on bad input; it is caught below.
			if ( !verifier.verify( Base64.getDecoder().decode( signature ) ) )
				throw new LicenseException( "The license signature does not match." );
		} catch ( GeneralSecurityException e ) {
			throw new LicenseException( "The license signature can not be checked.", e );
		} catch ( IllegalArgumentException e ) {
			throw new LicenseException( "The license signature is malformed.", e );
		}
	}
}
