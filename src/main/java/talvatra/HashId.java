package talvatra;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * An id made of the bytes of a digest; equal bytes give equal ids.
 */
public final class HashId {
  private final byte[] bytes;

  @NotNull
  public static HashId fromBytes(@NotNull byte[] bytes) {
    // Cloned so later changes to the caller's array cannot alter this id's equality or hash.
    return new HashId(bytes.clone());
  }

  private HashId(byte[] bytes) {
    this.bytes = bytes;
  }

  public boolean equals(Object obj) {
    return this == obj || obj instanceof HashId && Arrays.equals(bytes, ((HashId)obj).bytes);
  }

  public int hashCode() {
    return Arrays.hashCode(bytes);
  }

  public String toString() {
    // Two lowercase hex digits per byte: bytes 0x0A and 0xFF give 0aff.
    StringBuilder hex = new StringBuilder(bytes.length * 2);
    for (byte b : bytes) {
      hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
    }
    return hex.toString();
  }
}
