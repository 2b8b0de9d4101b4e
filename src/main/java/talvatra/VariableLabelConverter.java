/*
 * Turns ResourceEntry objects into their display names for text joining; convert casts, so other
 * objects throw ClassCastException.
 */
package talvatra;

final class VariableLabelConverter implements StringConverter
{
  public String toLabel(final ResourceEntry entry)
  {
    return entry.getDisplayName();
  }

  public String convert(Object object)
  {
    return toLabel((ResourceEntry) object);
  }
}
