package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map from a key to the list of values added under it, in the order they were added.
 */
public final class MultiValueMap {
	private final Map values = new HashMap();

	public static MultiValueMap create() {
		return new MultiValueMap();
	}

	public void addValue(Object key, Object value) {
		// A list is created on the first add, so no key ever maps to an empty list.
		List list = (List) values.get(key);
		if (list == null) {
			list = new ArrayList();
			values.put(key, list);
		}
		list.add(value);
	}

	public Collection getValues(Object key) {
		final List list = (List) values.get(key);
		// Callers get a read-only view, not a copy, so later adds show through; unknown keys give
		// an empty list.
		return list != null ? Collections.unmodifiableList(list) : Collections.EMPTY_LIST;
	}

	public void clear() {
		values.clear();
	}
}
