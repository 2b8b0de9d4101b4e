/*
 * UniqueList tagged as an ObjectSet, adding no behavior of its own.
 */
package talvatra;

final class SortedObjectSet extends UniqueList implements ObjectSet {
}
