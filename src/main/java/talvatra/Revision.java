/*
 * Immutable revision number that can be compared. of() creates only positive values, ZERO stands
 * for zero, and isBefore and max order revisions by value. write() stores the value as an
 * eight-byte long, and read() turns it back into a Revision, mapping any non-positive stored value
 * to ZERO.
 */
package talvatra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Revision {

  public static final Revision ZERO = new Revision(0);

  public static Revision of(long value) {
    Diagnostics.check(value > 0);
    return new Revision(value);
  }

  public static Revision read(DataInputStream input) throws IOException {
    long value = input.readLong();
    // Non-positive values become ZERO instead of reaching the positive-value check in of().
    return value > 0 ? Revision.of(value) : Revision.ZERO;
  }

  public static boolean isBefore(@NotNull Revision provider, @NotNull Revision requester) {
    return provider.value < requester.value;
  }

  /**
   * A null argument counts as absent, so the other one is returned; when both values are equal, a
   * is returned.
   */
  public static Revision max(@Nullable Revision a, @Nullable Revision b) {
    if (a == null) {
      return b;
    }
    if (b == null) {
      return a;
    }
    return a.value >= b.value ? a : b;
  }

  private final long value;

  private Revision(long value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  public void write(DataOutputStream output) throws IOException {
    output.writeLong(value);
  }

}
