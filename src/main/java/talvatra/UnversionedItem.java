/*
 * Change item for an unversioned path; the collector adds one only when collecting unversioned
 * entries is enabled.
 */
package talvatra;

public final class UnversionedItem implements ChangeItem {
  private final ChangePath path;

  public UnversionedItem(final ChangePath path) {
    this.path = path;
  }

  public ChangePath getEntry() {
    return this.path;
  }

  @Override
  public String toString() {
    return "Unversioned " + this.path;
  }
}
