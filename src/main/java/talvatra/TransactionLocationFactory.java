/*
 * Supplies empty TransactionLocation objects for the settings registry to fill when reading.
 */
package talvatra;

final class TransactionLocationFactory implements NodeCreator {
  public Visitor create() {
    return new TransactionLocation();
  }
}
