package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The entries last loaded for each location of the transactions window; a later load of a
 * location replaces its entries.
 */
public final class TransactionHistory {
  private final Map entriesByLocation = new HashMap();

  public synchronized void put(@NotNull Map entries) {
    // Locations already present get their entries replaced and others are kept; synchronized so
    // that loads from several threads do not corrupt the map.
    entriesByLocation.putAll(entries);
  }
}
