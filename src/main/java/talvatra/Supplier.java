/*
 * Untyped factory interface whose get produces an object; the set factories narrow its return
 * type.
 */
package talvatra;

public interface Supplier {

  Object get();
}
