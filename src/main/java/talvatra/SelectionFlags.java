/*
 * Computes, once per item set, the flags ItemSelection uses: which status categories the scanned
 * items fall into, and whether every item is scanned, has a location or is copied. Category tests
 * compare the collected kinds against StatusCategory groups, and most getters also require every
 * item to be scanned.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class SelectionFlags {
	private final Set kinds;
	private final boolean allEnabled;
	private final boolean allReadOnly;
	private final boolean allEditable;
	private final boolean allMovable;
	private final boolean allFlagged;

	public SelectionFlags(final Set items) {
		super();
		// Only scanned items with a category contribute, so unscanned items affect allEnabled but
		// not kinds.
		this.kinds = collectKinds(items);
		// containsAll on an empty kind set is true, so empty or category-less input passes these
		// three tests.
		this.allReadOnly = StatusCategory.PERSISTENT.containsAll(this.kinds);
		this.allEditable = (StatusCategory.SETTLED_STATES.containsAll(this.kinds) && allHaveTarget(items));
		this.allMovable = StatusCategory.QUIET_STATES.containsAll(this.kinds);
		this.allEnabled = areAllEnabled(items);
		this.allFlagged = areAllFlagged(items);
	}

	public boolean isAllEnabled() {
		return this.allEnabled;
	}

	public boolean isAllFlagged() {
		return this.allFlagged;
	}

	public boolean isReadOnly() {
		// Every other permission builds on this, so one unscanned item makes all of them false.
		return this.allEnabled && this.allReadOnly;
	}

	public boolean isEditable() {
		return this.isReadOnly() && this.allEditable;
	}

	public boolean isMovable() {
		return this.isReadOnly() && this.allMovable;
	}

	public boolean isEditableAndMovable() {
		return this.isReadOnly() && this.allEditable && this.allMovable;
	}

	public boolean containsOnly(final StatusCategory expected) {
		// For example, kinds {X} with expected X gives true when all items are scanned; an empty
		// kind set from null categories also gives true.
		return this.allEnabled && Collections.singleton(expected).containsAll(this.kinds);
	}

	public boolean isAllKindsIn(final Set types) {
		return this.allEnabled && types.containsAll(this.kinds);
	}

	private static boolean allHaveTarget(final Set items) {
		for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
			final Object o = iterator.next();
			if (((DirectoryNodeStatus) o).getLocation() == null) {
				return false;
			}
		}
		return true;
	}

	private static boolean areAllFlagged(final Set items) {
		for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
			final Object o = iterator.next();
			final Boolean flagged = ((DirectoryNodeStatus) o).getCopied();
			// The null test comes first, so unboxing never sees null, and null counts as not
			// flagged.
			if (flagged == null || !flagged) {
				return false;
			}
		}
		// An empty set gives true here and in the other two loops, as with ItemSelection.empty.
		return true;
	}

	private static boolean areAllEnabled(final Set items) {
		for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
			final Object o = iterator.next();
			if (!((DirectoryNodeStatus) o).isScanned()) {
				return false;
			}
		}
		return true;
	}

	private static Set collectKinds(final Set items) {
		final Set<StatusCategory> kinds = new HashSet<>();
		for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
			final Object o = iterator.next();
			final DirectoryNodeStatus item = (DirectoryNodeStatus)o;
			final StatusCategory kind = item.getCategory();
			if (item.isScanned() && kind != null) {
				kinds.add(kind);
			}
		}
		return kinds;
	}
}
