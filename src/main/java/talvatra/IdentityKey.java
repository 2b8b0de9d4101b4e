package talvatra;

/**
 * Holds an object which is tested for identity (==) in equals() and hashCode().
 *
 */
final class IdentityKey {

  private final Object value;
  private final int identityHash;

  /**
   * The identity hash is captured once here, so hashCode stays fixed even if the held object's own
   * hashCode would change.
   */
  IdentityKey(Object value) {
    this.value = value;
    identityHash = System.identityHashCode(value);
  }

  final Object getValue() {
    return value;
  }

  @Override
  public int hashCode() {
    return identityHash;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null || obj.getClass() != getClass())
      return false;
    // Reference comparison, not equals(): two distinct but equal objects give two different keys.
    return value == ((IdentityKey) obj).value;
  }

}
