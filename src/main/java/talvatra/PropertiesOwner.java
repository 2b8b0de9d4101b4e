package talvatra;

/**
 * An item whose loaded properties can be read and replaced.
 */
public interface PropertiesOwner {
	PropertyMap getProperties();

	/**
	 * Replaces the loaded properties as a whole.
	 */
	void setProperties(PropertyMap properties);
}
