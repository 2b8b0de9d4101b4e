/*
 * Marker subtype of Set with no added methods, implemented by HashObjectSet and SortedObjectSet.
 */
package talvatra;

import java.util.Set;

interface ObjectSet extends Set {
}
