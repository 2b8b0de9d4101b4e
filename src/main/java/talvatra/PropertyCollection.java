package talvatra;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Properties that are already fetched.
 */
public final class PropertyCollection implements PropertiesSource {
  private final Set properties;

  public PropertyCollection(Collection properties) {
    // The values are copied into a HashSet, so duplicates collapse and their order is lost.
    this.properties = new HashSet(properties);
  }

  public Set getProperties() {
    return properties;
  }
}
