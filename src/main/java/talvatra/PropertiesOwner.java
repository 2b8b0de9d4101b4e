package talvatra;

import com.miratra.svn.status.NodeProperties;

/**
 * An item whose loaded properties can be read and replaced.
 */
public interface PropertiesOwner {
	NodeProperties getProperties();

	void setProperties(NodeProperties properties);
}
