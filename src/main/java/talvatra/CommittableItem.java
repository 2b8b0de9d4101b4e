/*
 * Change item that pairs a ChangePath with the ChangeKind to commit; toString shows both, e.g.
 * "Committable added " followed by the entry.
 */
package talvatra;

public final class CommittableItem implements ChangeItem {
  private final ChangePath entry;
  private final ChangeKind kind;

  public CommittableItem(ChangePath entry,
                         ChangeKind kind) {
    this.entry = entry;
    this.kind = kind;
  }

  public ChangePath getEntry() {
    return entry;
  }

  public String toString() {
    return "Committable " + kind + " " + entry;
  }

  public ChangeKind getKind() {
    return kind;
  }
}
