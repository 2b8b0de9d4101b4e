/*
 * An immutable pair of a line's text and its LineType. isInOriginal and isInNew delegate to the
 * type, which lets PatchApplier decide for each line whether to read, compare or write it.
 * Equality and the hash code both use both fields.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/**
 * A line of a patch.
 */
public final class PatchLine {
  private final LineType type;
  private final String text;

  PatchLine(@NotNull final LineType type, @NotNull final String text) {
    this.type = type;
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public boolean isInOriginal() {
    return type.isInOriginal();
  }

  public boolean isInNew() {
    return type.isInNew();
  }

  @Override
  public boolean equals(final Object o) {
    // Exact class match keeps equals symmetric. hashCode uses the same fields.
    if (o == null || o.getClass() != getClass()) {
      return false;
    }

    final PatchLine patchLine = (PatchLine) o;

    // The type is compared by identity, because LineType has a private constructor and only three
    // constant instances.
    return CompareUtils.equal(text, patchLine.text)
            && type == patchLine.type;
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, text);
  }
}
