package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Added some useful methods to the auxiliary methods present in {@link Collections}.
 */
public final class CollectionUtils {

    /**
     * Removes all {@code null} values from a collection.
     *
     * @param collection the collection
     */
    public static void removeNulls(Collection collection) {
        for (Iterator it = collection.iterator(); it.hasNext();) {
            if (it.next() == null) {
                it.remove();
            }
        }
    }

    /**
     * Returns a sorted copy of the given collection.
     *
     * @param collection the collection
     * @param comparator the comparator to use for sorting
     * @return the sorted copy
     */
    public static List sortedCopy(Collection collection, Comparator comparator) {
        List result = new ArrayList(collection);
        Collections.sort(result, comparator);
        return result;
    }

    /**
     * Returns a sorted copy of the given collection.
     *
     * @param collection the collection
     * @return the sorted copy
     */
    public static List sortedCopy(Collection collection) {
        List result = new ArrayList(collection);
        Collections.sort(result);
        return result;
    }

    /**
     * Clears a Collection and re-populates it with the new contents.
     * <p/>
     * This method may be used instead of a sequence of {@code clear} and
     * {@code addAll} statement to determine whether the new contents differ from
     * the present contents.
     *
     * @param collection the collection to clear and re-populate
     * @param contents   the new contents for the collection
     * @return {@code true} if the collection initially contained exactly the new
     * values and {@code false} otherwise.
     */
    public static boolean replaceContents(Collection collection, Collection contents) {
        // Compared as sets in both directions, so counts are ignored: replacing [a, a] with [a]
        // reports no change.
        boolean changedContents = !collection.containsAll(contents) || !contents.containsAll(collection);
        collection.clear();
        collection.addAll(contents);
        // Returns true when the contents did not change, which is the reverse of the variable
        // name.
        return !changedContents;
    }

    /**
     * @param list the list
     * @return the first element of the list
     */
    public static Object first(List list) {
        // Throws IndexOutOfBoundsException on an empty list, and last does the same.
        return list.get(0);
    }

    /**
     * @param list the list
     * @return the last element of the list
     */
    public static Object last(List list) {
        return list.get(list.size() - 1);
    }

    /**
     * Creates a set of all given items.
     *
     * @param firstItem       first value
     * @param additionalItems additional values
     * @return the set
     */
    public static Set setOf(Object firstItem, Object... additionalItems) {
        Set result = new HashSet();
        result.add(firstItem);
        for (Object item : additionalItems) {
            result.add(item);
        }
        return result;
    }

    /**
     * Inserts a new element into a sorted list in the correct position.
     *
     * @param list      the list of objects
     * @param object    the object to insert
     * @param comp      the comparator describing the sort order
     * @param overwrite {@code true} in case an existing element shall be replaced, {@code
     *                  false} in case it shall be added after the existing element
     * @return the result of the binary search for the element
     */
    public static int insertSorted(List list, Object object,
                                   Comparator comp, boolean overwrite) {
        // The list must already be sorted by comp, or binarySearch's result is undefined.
        int result = Collections.binarySearch(list, object, comp);
        if (result >= 0) {
            // we found an object that is "equal" to the one we want to insert;
            // we will either add the object after that one or overwrite that one
            if (overwrite) {
                list.set(result, object);
            } else {
                // Among equal elements binarySearch may return any one of them, so a non-overwrite
                // insert lands after that match, not necessarily after the last equal one.
                list.add(result + 1, object);
            }
        } else {
            // we did not find an object that is "equal" to the one we want to
            // insert, meaning that the result is '-(insertion point) - 1'; we
            // need to convert it into the correct insertion point
            list.add(-(result + 1), object);
        }
        // Returns the raw search result, which is negative when there was no match, not the index
        // where the object was placed.
        return result;
    }


    /**
     * Converts the given {@link Set} to a {@link List} and sorts it in
     * independence of the original sorting order.
     *
     * @param set the set
     * @return an ordered copy of the set containing the same elements
     */
    public static List sortedList(Set set) {
        ArrayList list = new ArrayList(set);
        Collections.sort(list);
        return list;
    }

    /**
     * Reverses the given list and returns it.
     *
     * @param list the list
     * @return the reversed list
     */
    public static List reversed(List list) {
        // Reverses the list passed in, in place, and returns the same instance.
        Collections.reverse(list);
        return list;
    }

    /**
     * Returns the index of the given element in the given array.
     *
     * @param array the array to search in
     * @param elem  the element to search
     * @return the index of the element in the array or {@code -1} if the element could
     *         not be found
     */
    public static int indexOf(@NotNull Object[] array, Object elem) {
        for (int i = 0; i < array.length; ++i) {
            // Compares by identity, not equals, so an equal but distinct object gives -1.
            if (array[i] == elem) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns a list containing the elements from the given lists in the order in which they are passed.
     * @param lists the lists
     * @return the concatenation
     */
    @NotNull
    public static List concat(@NotNull List... lists) {
        // The total size is computed first so the result list is allocated once.
        int size = 0;
        for (List list : lists) {
            size += list.size();
        }

        List result = new ArrayList(size);
        for (List list : lists) {
            result.addAll(list);
        }

        return result;
    }

    /**
     * Returns a set containing the unique elements of the given collections.
     *
     * @param collections list of collections
     * @return union of all values in all collections
     */
    public static Set union(Collection... collections) {
        Set result = new HashSet();
        for (Collection collection : collections) {
            result.addAll(collection);
        }
        return result;
    }

    /**
     * Returns the first key whose value matches in iteration order, or null if none does; a null
     * return is the same whether nothing matched or the matched key itself is null.
     */
    public static Object findKey(Object value, Map map) {
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            if (CompareUtils.equal(entry.getValue(), value)) {
                return entry.getKey();
            }
        }

        return null;
    }
}
