package talvatra;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The tree changes queued while a tree view is updating, in the order they came.
 */
final class PendingChanges {
	/**
	 * Linked sets drop duplicates but keep the order in which changes arrived.
	 */
	final Set inserted = new LinkedHashSet();
	final Set removed = new LinkedHashSet();
	final Set refreshed = new LinkedHashSet();
	final Set updated = new LinkedHashSet();
}
