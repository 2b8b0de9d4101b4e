package talvatra;

import java.util.Map;

class HashEntry
  implements Map.Entry
{
  final int hash;
  final Object key;
  Object value;
  HashEntry next;

  HashEntry(int paramInt, Object paramObject1, Object paramObject2, HashEntry paramHashEntry)
  {
    this.hash = paramInt;
    this.key = paramObject1;
    this.value = paramObject2;
    this.next = paramHashEntry;
  }

  public Object getKey()
  {
    // Unmasks the key so that callers see the original null key.
    return CustomHashMap.unmaskNull(this.key);
  }

  public Object getValue()
  {
    return this.value;
  }

  public Object setValue(Object paramObject)
  {
    Object localObject = this.value;
    this.value = paramObject;
    return localObject;
  }

  @Override
  public String toString()
  {
    return getKey() + "=" + this.value;
  }
}
