/*
 * Immutable property map held as two pairs of parallel arrays: one pair for object values and one
 * for long values, where a long of Long.MIN_VALUE reads as absent. Lookups scan linearly and
 * return the first matching name. writeTo hands the raw arrays to a PropertyWriter. contentEquals
 * compares two maps by looking up each name of the first map in both.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public final class PropertyMap
{
  public static void writeTo(PropertyMap v, PropertyWriter w)
  {
    if (v == null)
    {
      // A null map is written as five nulls, so the writer receives neither a map nor arrays.
      w.write(null, null, null, null, null);
    }
    else
    {
      w.write(v, v.names, v.values, v.longNames, v.longValues);
    }
  }

  public static boolean contentEquals(PropertyMap v0, PropertyMap v1)
  {
    if (v0 == v1)
      return true;
    if (v0 == null || v1 == null)
      return false;
    // Names must be null in both or in neither; the long entries are compared in either
    // case.
    if ((v0.names == null) != (v1.names == null))
      return false;
    if (v0.names != null && v0.names.length != v1.names.length)
      return false;
    for (int k = 0; v0.names != null && k < v0.names.length; k += 1)
      if (!CompareUtils.equal(v0.getValue(v0.names[k]), v1.getValue(v0.names[k])))
        return false;
    // The long section decides the rest: if either map has no long names, the maps match only when
    // both lack them.
    if (v0.longNames == null || v1.longNames == null)
      return v0.longNames == null && v1.longNames == null;
    if (v0.longNames.length != v1.longNames.length)
      return false;
    for (int k = 0; k < v0.longNames.length; k += 1)
      if (!CompareUtils.equal(v0.getLongValue(v0.longNames[k]), v1.getLongValue(v0.longNames[k])))
        return false;
    return true;
  }

  private final String[] names;
  private final Object[] values;

  private final String[] longNames;
  private final long[] longValues;

  public PropertyMap(String[] names, Object[] values, String[] longNames, long[] longValues)
  {
    // Each name array must pair with a value array of the same length, or both must be null.
    Diagnostics.check(names == null && values == null || names.length == values.length);
    Diagnostics.check(longNames == null && longValues == null || longNames.length == longValues.length);
    this.names = names;
    this.values = values;
    this.longNames = longNames;
    this.longValues = longValues;
  }

  @Nullable
  public Object getValue(String name)
  {
    if (names == null)
      return null;
    for (int k = 0; k < names.length; k++)
      if (names[k].equals(name))
        return values[k];
    return null;
  }

  @Nullable
  public Long getLongValue(String name)
  {
    if (longNames == null)
      return null;
    for (int k = 0; k < longNames.length; k++)
      if (longNames[k].equals(name))
        return longValues[k] == Long.MIN_VALUE ? null : new Long(longValues[k]);
    return null;
  }

}
