package talvatra;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shares one instance among equal strings, so that many equal names take the memory of one.
 * Strings no longer used elsewhere leave the pool.
 */
public final class StringPool {
  /**
   * Values hold only weak references, so they do not keep their own keys alive. An entry goes once
   * no caller holds the string.
   */
  private static final Map<String, WeakReference<String>> POOL = new WeakHashMap<String, WeakReference<String>>();

  private StringPool() {
  }

  /**
   * Synchronized because WeakHashMap is not thread-safe.
   */
  public static synchronized String get(String value) {
    if (value == null) {
      return null;
    }
    final WeakReference<String> ref = POOL.get(value);
    // The reference may already be cleared while its entry still exists.
    final String pooled = ref != null ? ref.get() : null;
    if (pooled != null) {
      return pooled;
    }
    POOL.put(value, new WeakReference<String>(value));
    return value;
  }
}
