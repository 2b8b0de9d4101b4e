/*
 * Immutable pair of a creation time in milliseconds and a cached value, which TimedCache checks to
 * decide whether the entry has expired.
 */
package talvatra;

final class CacheEntry {

  private final long timestamp;
  private final Object value;

  public CacheEntry(long timestamp, Object value) {
    this.timestamp = timestamp;
    this.value = value;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public Object getValue() {
    return value;
  }
}
