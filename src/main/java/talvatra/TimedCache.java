/*
 * Map-backed cache whose get() returns a value only while it is younger than the time-to-live
 * given at construction. Expired entries stay in the map until they are overwritten or clear() is
 * called.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

/** Simple cache whose entries expire after a fixed time. */
final class TimedCache {

  private final Map entries;
  private final long ttlMillis;

  public TimedCache(long ttlMillis) {
    this.ttlMillis = ttlMillis;
    entries = new HashMap();
  }

  public Object get(Object requester) {
    CacheEntry entry = (CacheEntry) entries.get(requester);

    long currentMillis = System.currentTimeMillis();
    // The comparison is strict, so with a ttl of 1000, an entry stored at 5000 is returned through
    // 5999 and expired at 6000. A stored null value looks the same as a miss.
    if (entry != null && entry.getTimestamp() > currentMillis - ttlMillis) {
      return entry.getValue();
    }

    return null;
  }

  public void put(Object requester, Object provider) {
    entries.put(requester, new CacheEntry(System.currentTimeMillis(), provider));
  }

  public void clear() {
    entries.clear();
  }
}
