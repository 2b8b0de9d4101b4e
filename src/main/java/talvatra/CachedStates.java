/*
 * Holds one cached scan: a copied state map, the time it was stored, and the watched file whose
 * watch is removed on eviction.
 */
package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class CachedStates {

  private final Map states;
  private final long timestamp;
  private final File file;

  public CachedStates(Map states, long timestamp, File file) {
    this.file = file;
    // The map is copied, so later changes to the caller's map do not reach the cache.
    this.states = new HashMap(states);
    this.timestamp = timestamp;
	}

  public Map getStates() {
    return states;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public File getFile() {
    return file;
  }
}
