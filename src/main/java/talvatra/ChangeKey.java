/*
 * Identifies a change for use as a value key. Equality compares the location, both URLs and the
 * label through CompareUtils.equal, while the hash uses only the location. Keys that differ only
 * in URLs or label therefore share a hash but stay unequal.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Identifies a change by its location, left and right URLs and label.
 */
public class ChangeKey {
  private final RepositoryUrl left;
  private final RepositoryUrl right;
  private final String label;
  private final RepositoryLocation path;

  public ChangeKey(@NotNull RepositoryLocation path, @NotNull RepositoryUrl left, @NotNull RepositoryUrl right, String label) {
    this.path = path;
    this.left = left;
    this.right = right;
    this.label = label;
  }

  @Override
  public int hashCode() {
    return this.path.hashCode();
  }

  @Override
  public boolean equals(Object other) {
    // The exact getClass check means an instance of a subclass never equals a plain ChangeKey.
    if (other == null || other.getClass() != this.getClass()) {
      return false;
    }

    return CompareUtils.equal(this.path, ((ChangeKey)other).path)
           && CompareUtils.equal(this.left, ((ChangeKey)other).left)
           && CompareUtils.equal(this.right, ((ChangeKey)other).right)
           && CompareUtils.equal((Object)this.label, (Object)((ChangeKey)other).label);
  }

  public RepositoryLocation getPath() {
    return this.path;
  }

  public RepositoryUrl getLeft() {
    return this.left;
  }

  public RepositoryUrl getRight() {
    return this.right;
  }

  public String getLabel() {
    return this.label;
  }
}
