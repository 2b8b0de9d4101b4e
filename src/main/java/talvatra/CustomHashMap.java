package talvatra;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Hash map whose keys are compared and hashed by a Ranker; a null key is kept under a stand-in
 * object, so the ranker never sees null.
 */
public final class CustomHashMap extends AbstractMap {
  /**
   * Marks a null key in the table. It is compared only by identity, so no caller's key can ever
   * match it.
   */
  private static final Object NULL_KEY = new Object();
  /**
   * This must stay a power of two, because buckets are chosen as hash & (length - 1). Resize and
   * clear keep it one.
   */
  private static final int INITIAL_CAPACITY = 16;

  private final Ranker strategy;
  HashEntry[] table;
  int size;
  int modCount;

  public static Map create() {
    return new CustomHashMap(Ranker.REVERSE_ORDER);
  }

  public static Map newMap() {
    return create();
  }

  public CustomHashMap(Ranker strategy) {
    this.strategy = strategy;
    this.table = new HashEntry[INITIAL_CAPACITY];
  }

  static Object maskNull(Object key) {
    return key == null ? NULL_KEY : key;
  }

  static Object unmaskNull(Object key) {
    return key == NULL_KEY ? null : key;
  }

  static HashEntry removeEntry(CustomHashMap map, Object key) {
    return map.removeEntryForKey(maskNull(key));
  }

  private int hash(Object maskedKey) {
    // The null key hashes to 0 without asking the ranker. The high half is XOR-ed into the low
    // half so small tables, which index by the low bits, still feel the upper bits. For example,
    // 0x10000 becomes 0x10001.
    int h = maskedKey == NULL_KEY ? 0 : strategy.rank(maskedKey);
    return h ^ (h >>> 16);
  }

  private boolean sameKey(Object maskedKey, Object otherMaskedKey) {
    // If either key is the null marker, only identity decides, so the ranker is never called with
    // the marker.
    if (maskedKey == NULL_KEY || otherMaskedKey == NULL_KEY) {
      return maskedKey == otherMaskedKey;
    }
    return strategy.matches(maskedKey, otherMaskedKey);
  }

  private HashEntry findEntry(Object key) {
    Object k = maskNull(key);
    int h = hash(k);
    for (HashEntry e = table[h & (table.length - 1)]; e != null; e = e.next) {
      // The stored hash is compared first, so the ranker runs only for entries whose hashes agree.
      if (e.hash == h && sameKey(k, e.key)) {
        return e;
      }
    }
    return null;
  }

  public int size() {
    return size;
  }

  public boolean containsKey(Object key) {
    return findEntry(key) != null;
  }

  public boolean containsValue(Object value) {
    for (int i = 0; i < table.length; i++) {
      for (HashEntry e = table[i]; e != null; e = e.next) {
        if (CompareUtils.equal(value, e.value)) {
          return true;
        }
      }
    }
    return false;
  }

  public Object get(Object key) {
    HashEntry e = findEntry(key);
    return e != null ? e.value : null;
  }

  public Object put(Object key, Object value) {
    Object k = maskNull(key);
    int h = hash(k);
    int index = h & (table.length - 1);
    for (HashEntry e = table[index]; e != null; e = e.next) {
      if (e.hash == h && sameKey(k, e.key)) {
        // An existing key keeps its entry and only its value changes. modCount stays as it is
        // because no entry was added.
        return e.setValue(value);
      }
    }
    modCount++;
    // New entries go to the head of their bucket.
    table[index] = new HashEntry(h, k, value, table[index]);
    // The table doubles once size exceeds three quarters of its length. With 16 slots, the 13th
    // entry grows it to 32.
    if (++size > table.length * 3 / 4) {
      resize();
    }
    return null;
  }

  private void resize() {
    HashEntry[] old = table;
    // Every entry is copied into a new node, reusing its stored hash, so the ranker is not called
    // again. Entries that share a new bucket end up in reverse order.
    HashEntry[] grown = new HashEntry[old.length * 2];
    for (int i = 0; i < old.length; i++) {
      for (HashEntry e = old[i]; e != null; e = e.next) {
        int index = e.hash & (grown.length - 1);
        grown[index] = new HashEntry(e.hash, e.key, e.value, grown[index]);
      }
    }
    table = grown;
  }

  public Object remove(Object key) {
    HashEntry e = removeEntryForKey(maskNull(key));
    return e != null ? e.value : null;
  }

  HashEntry removeEntryForKey(Object maskedKey) {
    int h = hash(maskedKey);
    int index = h & (table.length - 1);
    HashEntry previous = null;
    for (HashEntry e = table[index]; e != null; previous = e, e = e.next) {
      if (e.hash == h && sameKey(maskedKey, e.key)) {
        modCount++;
        size--;
        if (previous == null) {
          table[index] = e.next;
        }
        else {
          previous.next = e.next;
        }
        return e;
      }
    }
    return null;
  }

  public void clear() {
    modCount++;
    // Clearing goes back to the initial capacity rather than keeping a grown table.
    table = new HashEntry[INITIAL_CAPACITY];
    size = 0;
  }

  public Set keySet() {
    return new MapKeySet(this);
  }

  public Collection values() {
    return new MapValues(this);
  }

  public Set entrySet() {
    return new AbstractSet() {
      public Iterator iterator() {
        return new TableIterator(CustomHashMap.this) {
          public Object next() {
            return nextEntry();
          }
        };
      }

      // The entry set is a live view of this map: its size and clear go straight to the map.
      public int size() {
        return size;
      }

      public void clear() {
        CustomHashMap.this.clear();
      }
    };
  }
}
