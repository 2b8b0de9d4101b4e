/*
 * Marker interface: an entry target that adds no members of its own.
 */
package talvatra;

public interface ItemList extends EntryTarget {

}
