/*
 * Change item for a path that the status collector reports as not committable, such as a conflict,
 * obstruction or phantom. It carries a reason text and a status kind; toString shows the kind and
 * path but not the reason.
 */
package talvatra;

public final class UncommittableItem implements ChangeItem {
  private final ChangePath path;
  private final String reason;
  private final EntryStatusKind kind;

  public UncommittableItem(final ChangePath path, final String reason, final EntryStatusKind kind) {
    this.path = path;
    this.reason = reason;
    this.kind = kind;
  }

  public ChangePath getEntry() {
    return this.path;
  }

  @Override
  public String toString() {
    return "Uncommittable " + this.kind + " " + this.path;
  }

  public String getReason() {
    return this.reason;
  }

  public EntryStatusKind getKind() {
    return this.kind;
  }
}
