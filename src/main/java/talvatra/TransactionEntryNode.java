package talvatra;

final class TransactionEntryNode extends ObservableTreeNode {
  private final ChangeMessage entry;

  TransactionEntryNode(ChangeMessage entry) {
    this.entry = entry;
  }

  public ChangeMessage getEntry() {
    return entry;
  }

  public String toString() {
    // Kind and display path, separated by one space.
    return entry.getKind() + " " + entry.getPath().getDisplayPath();
  }
}
