/*
 * A mutable key-value entry for CustomHashMap that stores the key's hash and a link to the next
 * entry, forming a chain. getKey passes the stored key through CustomHashMap.unmaskNull, and
 * toString prints that result.
 */
package talvatra;

import java.util.Map;

class HashEntry
  implements Map.Entry
{
  final int hash;
  final Object key;
  Object value;
  HashEntry next;

  HashEntry(int hash, Object key, Object value, HashEntry next)
  {
    this.hash = hash;
    this.key = key;
    this.value = value;
    this.next = next;
  }

  public Object getKey()
  {
    return CustomHashMap.unmaskNull(this.key);
  }

  public Object getValue()
  {
    return this.value;
  }

  /**
   * Returns the previous value, as Map.Entry requires.
   */
  public Object setValue(Object value)
  {
    Object oldValue = this.value;
    this.value = value;
    return oldValue;
  }

  @Override
  public String toString()
  {
    return getKey() + "=" + this.value;
  }
}
