package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Single values are stored bare and turned into a set on the second value, saving a set per key.
 */
public final class MultiMap {
	public static @NotNull MultiMap create() {
		// Chooses the set kind used once a key gets a second value.
		return new MultiMap(new SortedSetFactory());
	}

	public static @NotNull MultiMap createLinked() {
		return new MultiMap(new HashSetFactory());
	}

	public static List sortedEntries(@NotNull MultiMap aMultiMap, @NotNull Comparator aKeyComparator, @NotNull Comparator aValueComparator) {
		List result = new ArrayList();

		for (Object key : CollectionUtils.sortedCopy(aMultiMap.keys(), aKeyComparator)) {
			result.add(new Pair(key, CollectionUtils.sortedCopy(aMultiMap.getValues(key), aValueComparator)));
		}

		return result;
	}

	private final Map map = new HashMap();
	private final Supplier setFactory;

	private MultiMap(Supplier aSetFactory) {
		setFactory = aSetFactory;
	}

	public MultiMap() {
		this(new SortedSetFactory());
	}

	public String toString() {
		return map.toString();
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	/**
	 * Adds <code>aValue</code> to the set associcated with <code>aKey</code>.
	 * If <code>aKey</code> is currently mapped to a value which is not a <code>Set</code>,
	 * this mapping is replaced with a new mapping to a <code>Set</code> containing
	 * all values associated with <code>aKey</code> so far, plus <code>aValue</code>.
	 *
	 * @return <code>true</code> if the value was added, <code>false</code> if it was
	 * already associated with <code>aKey</code>.
	 */
	public boolean addValue(Object aKey, Object aValue) {
		Object oldValue = map.get(aKey);
		// Storing null would read as an absent key here.
		if (oldValue == null) {
			map.put(aKey, aValue);
			return true;
		} else if (oldValue instanceof ObjectSet) {
			Set values = (Set)oldValue;
			return values.add(aValue);
		} else {
			// The factory's result must be an ObjectSet or this cast fails.
			ObjectSet newSet = (ObjectSet)setFactory.get();
			newSet.add(oldValue);
			newSet.add(aValue);
			map.put(aKey, newSet);

			// the value counts as added only if it differs from the previous single value
			return !oldValue.equals(aValue);
		}
	}

	/**
	 * Checks if the <code>MultiMap</code> contains the given key.
	 *
	 * @return <code>true</code> if <code>aKey</code> is in the <code>MultiMap</code>.
	 */
	public boolean containsKey(Object aKey) {
		return map.containsKey(aKey);
	}

	/**
	 * Adds all elements of the container <code>aValues</code> to the set
	 * associated with <code>aKey</code>.
	 */
	public void addAll(Object aKey, Collection aValues) {
		for (Object value : aValues) {
			addValue(aKey, value);
		}
	}

	/**
	 * Removes a value from the set associated with <code>aKey</code>.
	 * Returns <code>true</code> if <code>aKey</code> was actually
	 * associated with the given value, otherwise <code>false</code>.
	 */
	public boolean removeValue(Object aKey, Object aValue) {
		Object oldValue = map.get(aKey);
		if (oldValue == null) {
			return false;
		} else if (oldValue instanceof ObjectSet) {
			Set values = (Set)oldValue;
			boolean removed = values.remove(aValue);
			// Empty sets are removed so keys() holds only keys with values.
			if (values.isEmpty()) map.remove(aKey);
			return removed;
		} else {
			// value is NOT a set, if equal, remove key
			if (oldValue.equals(aValue)) {
				map.remove(aKey);
				return true;
			}
			return false;
		}
	}

	/**
	 * Returns the set of values associated with <code>aKey</code>. The
	 * <code>Set</code> is returned unmodifiable.
	 */
	public @NotNull Set getValues(Object aKey) {
		// An absent key gives an empty set, never null.
		Object values = map.get(aKey);

		if (values == null) {
			return Collections.emptySet();
		} else if (values instanceof ObjectSet) {
			return Collections.unmodifiableSet((Set)values);
		} else {
			// A bare single value is wrapped on every call, so the result does not reflect later
			// changes.
			UniqueList result = new UniqueList();
			result.add(values);
			return Collections.unmodifiableSet(result);
		}
	}

	/**
	 * Removes <code>aKey</code> from the map.
	 *
	 * @return the value currently associated with <code>aKey</code>.
	 */
	public Object removeKey(Object aKey) {
		return map.remove(aKey);
	}

	/**
	 * Returns the set of keys in the map.
	 *
	 * @return a <code>Set</code> of keys contained in the map.
	 */
	public Set keys() {
		// A live key view of the map; removing through it removes the mappings.
		return map.keySet();
	}

	public void clear() {
		map.clear();
	}
}
