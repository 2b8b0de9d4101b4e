package talvatra;

/**
 * The committer runs into this item when a versioned path is missing on disk; it is only reported
 * when collectMissing is set.
 */
public final class MissingItem implements ChangeItem {
  private final ChangePath path;

  public MissingItem(final ChangePath path) {
    this.path = path;
  }

  public ChangePath getEntry() {
    return this.path;
  }

  @Override
  public String toString() {
    return "Missing " + this.path;
  }
}
