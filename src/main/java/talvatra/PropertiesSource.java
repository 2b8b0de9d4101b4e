/*
 * Single-method interface returning a node's properties as a raw Set.
 */
package talvatra;

import java.util.Set;

public interface PropertiesSource {
  public Set getProperties();
}
