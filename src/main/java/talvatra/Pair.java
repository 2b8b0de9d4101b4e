package talvatra;

/**
 * Immutable pair of two values, either of which may be null.
 */
public final class Pair<A, B> {
  private final A first;
  private final B second;

  public Pair(A first, B second) {
    this.first = first;
    this.second = second;
  }

  public A getFirst() {
    return first;
  }

  public B getSecond() {
    return second;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Any Pair can match regardless of its type arguments, since they are erased.
    if (!(obj instanceof Pair)) {
      return false;
    }

    Pair pair = (Pair)obj;
    return CompareUtils.equal(first, pair.first) && CompareUtils.equal(second, pair.second);
  }

  public int hashCode() {
    // Example: hashes 2 and 5 give 31 * 2 + 5 = 67. A null part counts as 0, in line with equals.
    return 31 * (first != null ? first.hashCode() : 0) + (second != null ? second.hashCode() : 0);
  }

  public String toString() {
    return "(" + first + ", " + second + ")";
  }
}
