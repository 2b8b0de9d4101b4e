package talvatra;

import java.math.BigInteger;
import java.util.Base64;

import org.jetbrains.annotations.NotNull;

/**
 * Turns a Base64 encoded key number into its value; an empty text, or one that is not plain
 * Base64, gives zero, which no signature check accepts.
 */
public final class KeyDecoder {
	private KeyDecoder() {
	}

	@NotNull
	public static BigInteger decode( @NotNull String base64 ) {
		try {
			// Signum 1 reads the bytes as unsigned, so a first byte of 0xFF gives 255, not -1.
			return new BigInteger( 1, Base64.getDecoder().decode( base64.trim() ) );
		} catch ( IllegalArgumentException e ) {
			return BigInteger.ZERO;
		}
	}
}
