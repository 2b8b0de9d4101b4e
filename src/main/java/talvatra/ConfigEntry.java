package talvatra;

/**
 * One entry of a bundle descriptor: its key, an optional value, and whether it overwrites an
 * existing one.
 */
final class ConfigEntry {
	private final boolean overwrite;
	private final String key;
	private final String value;

	/**
	 * No value is checked, so the key and value may both be null; value is null when the entry has
	 * only a key.
	 */
	ConfigEntry(boolean overwrite, String key, String value) {
		this.overwrite = overwrite;
		this.key = key;
		this.value = value;
	}

	public boolean isOverwrite() {
		return overwrite;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
