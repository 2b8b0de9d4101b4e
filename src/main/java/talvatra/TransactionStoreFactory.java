package talvatra;

/**
 * Creates an empty instance for the XML reader to fill.
 */
final class TransactionStoreFactory implements NodeCreator {
  public Visitor create() {
    // Uses the package-private constructor; the instance starts with no marks.
    return new TransactionStore();
  }
}
