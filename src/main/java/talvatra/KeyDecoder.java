package talvatra;

import java.math.BigInteger;
import java.util.Base64;

import org.jetbrains.annotations.NotNull;

/**
 * Turns a Base64 encoded key number into its value; an empty text gives zero, which no license
 * check accepts.
 */
public final class KeyDecoder {
	private KeyDecoder() {
	}

	@NotNull
	public static BigInteger decode( @NotNull String base64 ) {
		final byte[] bytes = Base64.getDecoder().decode( base64.trim() );
		return new BigInteger( 1, bytes );
	}
}
