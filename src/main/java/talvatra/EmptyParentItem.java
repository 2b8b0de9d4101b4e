/*
 * Change item for an empty parent; the constructor dereferences the entry and passes its path to
 * Diagnostics.checkNotNull before storing it.
 */
package talvatra;

public final class EmptyParentItem implements ChangeItem {
  private final ChangePath entry;

  public EmptyParentItem(ChangePath entry) {
    Diagnostics.checkNotNull(entry.getPath());
    
    this.entry = entry;
  }

  public ChangePath getEntry() {
    return entry;
  }

  public String toString() {
    return "Empty parent " + entry;
  }
}
