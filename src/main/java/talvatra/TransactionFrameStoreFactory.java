package talvatra;

/**
 * Creates an empty instance for the XML reader to fill.
 */
final class TransactionFrameStoreFactory implements NodeCreator {
  public Visitor create() {
    // Uses the package-private constructor; every call returns a new instance.
    return new TransactionFrameStore();
  }
}
