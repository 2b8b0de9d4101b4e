package talvatra;

import java.io.IOException;
import java.math.BigInteger;

import org.jetbrains.annotations.NotNull;

/**
 * The last line of a manifest: its signed digest as a hexadecimal number. Decoding it with the
 * public key (modulus, exponent) gives back the digest of the lines before it.
 */
final class DigestHeader {
  private final BigInteger signature;

  @NotNull
  public static DigestHeader parse(@NotNull String line) throws IOException {
    try {
      // Surrounding spaces are trimmed. BigInteger also accepts a leading sign, and a non-positive
      // value is rejected below.
      final BigInteger signature = new BigInteger(line.trim(), 16);
      if (signature.signum() <= 0) {
        throw new IOException("Invalid digest '" + line + "'.");
      }
      return new DigestHeader(signature);
    } catch (NumberFormatException e) {
      // Malformed hex reports as IOException, like the other parse failures.
      throw new IOException(e);
    }
  }

  @NotNull
  public static HashId decode(@NotNull DigestHeader header, @NotNull Pair publicKey) {
    final BigInteger modulus = (BigInteger) publicKey.getFirst();
    final BigInteger exponent = (BigInteger) publicKey.getSecond();
    // toByteArray is minimal two's complement: it adds a leading zero byte when the top bit is set
    // and drops leading zero bytes of the value.
    return HashId.fromBytes(header.signature.modPow(exponent, modulus).toByteArray());
  }

  private DigestHeader(BigInteger signature) {
    this.signature = signature;
  }
}
