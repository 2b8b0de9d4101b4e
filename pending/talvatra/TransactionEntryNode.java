package talvatra;

final class TransactionEntryNode extends LogTreeNode {
  private final TransactionEntry entry;

  TransactionEntryNode(TransactionEntry entry) {
    this.entry = entry;
  }

  public TransactionEntry getEntry() {
    return entry;
  }
}
