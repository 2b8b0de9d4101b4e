package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Pair of paths in which first must not be null and second may be null.
 */
final class CommitGroupKey {
  private final String first;
  private final String second;

  public CommitGroupKey(@NotNull String first,
                   String second) {
    // The constructor rejects a null first so that hashCode can rely on it.
    if (first == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.first = first;
    this.second = second;
  }

  /**
   * Any object that is not a CommitGroupKey, null included, is unequal, since instanceof is false
   * for null.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof CommitGroupKey)) {
      return false;
    }

    CommitGroupKey pair = (CommitGroupKey)obj;
    return CompareUtils.equal(first, pair.first) && CompareUtils.equal(second, pair.second);
  }

  /**
   * Hashes only first, which is consistent with equals because equal pairs share first.
   */
  public int hashCode() {
    return first.hashCode();
  }

  public String getSecond() {
    return second;
  }

  public String getFirst() {
    return first;
  }
}
