/*
 * Plain HashSet tagged as an ObjectSet, with no behavior of its own.
 */
package talvatra;

import java.util.HashSet;

final class HashObjectSet extends HashSet implements ObjectSet {
}
