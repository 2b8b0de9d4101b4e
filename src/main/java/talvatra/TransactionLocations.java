/*
 * Mutable list of watched locations, written to and read from settings under the "locations" key.
 * createDescriptor builds the registry that lets the settings layer recreate these types by name.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class TransactionLocations implements Visitor {
  public static SettingsTypeRegistry createDescriptor() {
    DefaultRegistry registry = new DefaultRegistry();
    registry.mergeFrom(TransactionDisplayRange.createRegistry());
    registry.registerClassCreator("TransactionLocation", TransactionLocation.class, new TransactionLocationFactory());
    registry.registerClassCreator("TransactionLocations", TransactionLocations.class, new TransactionLocationsFactory());

    return registry;
  }

  private final List locations = new ArrayList();

  /**
   * Returns the live list, not a copy, so callers such as the add callback change it directly;
   * getTransactionSet returns the same list.
   */
  public List getLocations() {
    return locations;
  }

  public List getTransactionSet() {
    return locations;
  }

  /**
   * Refills the existing list instead of replacing it, so lists obtained earlier from getLocations
   * stay current.
   */
  public void setLocations(List locations) {
    this.locations.clear();
    this.locations.addAll(locations);
  }

  public boolean containsLocation(RepositoryUrl locationUrl) {
    for (Iterator i = locations.iterator(); i.hasNext();) {
      TransactionLocation location = (TransactionLocation)i.next();
      if (location.getUrl().isAncestorOf(locationUrl)) {
        return true;
      }
    }
    return false;
  }

  public void visit(@NotNull WritableSettings settings) {
    settings.setNodeCollection("locations", locations);
  }

  public void visit(@NotNull ReadableSettings settings) {
    settings.getObjectCollection("locations", locations);
  }
}
