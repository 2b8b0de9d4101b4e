/*
 * Supplies a raw Set of items to whoever holds the provider.
 */
package talvatra;

import java.util.Set;

public interface ItemSetProvider {
	Set getItems();
}
