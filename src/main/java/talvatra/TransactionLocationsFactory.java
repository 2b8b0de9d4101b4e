/*
 * Supplies empty TransactionLocations containers for the settings registry to fill when reading.
 */
package talvatra;

final class TransactionLocationsFactory implements NodeCreator {
  public Visitor create() {
    return new TransactionLocations();
  }
}
