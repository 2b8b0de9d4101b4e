package talvatra;

/**
 * A hash chain node; the key may be held through a reference and is read back through dereference.
 */
class PropertyEntry {
	final int hash;
	final Object key;
	Object value;
	PropertyEntry next;

	PropertyEntry(int hash, Object key, Object value, PropertyEntry next) {
		this.hash = hash;
		this.key = key;
		this.value = value;
		this.next = next;
	}

	public Object getKey() {
		// The key may come back null if the referenced object is gone.
		return References.dereference(key);
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return getKey() + "=" + getValue();
	}
}
