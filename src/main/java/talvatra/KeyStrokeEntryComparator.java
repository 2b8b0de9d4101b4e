/*
 * Orders KeyStrokeEntry objects by their ids' names through CompareUtils.compareNullsLast;
 * KeyBindingStore uses it so entries are written in a stable order.
 */
package talvatra;

import java.util.Comparator;

class KeyStrokeEntryComparator implements Comparator
{
  final KeyBindingStore store;

  KeyStrokeEntryComparator(KeyBindingStore store) {
    this.store = store;
  }

  public int compareEntries(KeyStrokeEntry e1, KeyStrokeEntry e2) {
    return CompareUtils.compareNullsLast(e1.getId().getName(), e2.getId().getName());
  }

  public int compare(Object o1, Object o2) {
    return compareEntries((KeyStrokeEntry) o1, (KeyStrokeEntry) o2);
  }
}
