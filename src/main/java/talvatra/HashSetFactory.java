/*
 * Supplier whose get returns a fresh, empty HashObjectSet on each call, typed as ObjectSet.
 */
package talvatra;

class HashSetFactory implements Supplier {

  public ObjectSet get() {
    HashObjectSet set = new HashObjectSet();
    if (set == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return set;
  }
}
