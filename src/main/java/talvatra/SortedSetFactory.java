/*
 * Supplier whose get returns a fresh, empty SortedObjectSet on each call, typed as ObjectSet.
 */
package talvatra;

class SortedSetFactory implements Supplier {
  public ObjectSet get() {
    SortedObjectSet set = new SortedObjectSet();
    if (set == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return set;
  }
}
