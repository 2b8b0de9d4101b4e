package talvatra;

/**
 * A hash chain node of a CustomHashMap; the null key is held masked and read back unmasked.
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
		return CustomHashMap.unmaskNull(key);
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return getKey() + "=" + getValue();
	}
}
