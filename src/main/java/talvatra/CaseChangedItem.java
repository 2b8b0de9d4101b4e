/*
 * Change item that holds one ChangePath and prints it after "Case-changed "; it carries no change
 * kind.
 */
package talvatra;

public final class CaseChangedItem implements ChangeItem {
  private final ChangePath entry;

  public CaseChangedItem(ChangePath entry) {
    this.entry = entry;
  }

  public ChangePath getEntry() {
    return entry;
  }

  public String toString() {
    return "Case-changed " + entry;
  }
}
