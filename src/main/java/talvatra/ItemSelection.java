/*
 * Turns selected view nodes into an immutable set of DirectoryNodeStatus items and answers which
 * actions that set permits. Per-item flags are computed once by SelectionFlags at construction. A
 * locked check, anyFlagged, gates most permissions unless the caller passes force, and most
 * single-item checks need exactly one item.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ItemSelection {
	/**
	 * This is the shared instance for empty input, and its flags come from an empty set.
	 */
	public static final ItemSelection empty = new ItemSelection(Collections.<DirectoryNodeStatus>emptySet());

	/**
	 * Accepts WorkingFileNode and ItemGroup view nodes; any other element is skipped, and a
	 * non-ViewNode element throws ClassCastException. An empty input returns the shared empty
	 * instance.
	 */
	public static ItemSelection of(final Collection modelItems) {
		if (modelItems.isEmpty()) {
			return ItemSelection.empty;
		}
		// A set drops duplicates, so an item reached through both a file node and a group counts
		// once.
		final Set<DirectoryNodeStatus> items = new HashSet<>(modelItems.size());
		for (final Object obj : modelItems) {
			final ViewNode modelItem = (ViewNode) obj;
			if (modelItem instanceof WorkingFileNode) {
				final DirectoryNodeStatus item = ((WorkingFileNode)modelItem).getChangeNode();
				if (item != null) {
					items.add(item);
				}
			}
			if (modelItem instanceof ItemGroup) {
				// This is an unchecked cast, so every element of the group list must be a
				// GroupItem.
				for (final GroupItem data : (List<GroupItem>) ((ItemGroup)modelItem).getItems()) {
					final DirectoryNodeStatus item = data.getChangeNode();
					if (item != null) {
						items.add(item);
					}
				}
			}
		}
		// Drops root nodes whose status entry exists but is not a copy;
		// nodes without a status entry are kept.
		final Iterator<DirectoryNodeStatus> iterator = items.iterator();
		while (iterator.hasNext()) {
			final DirectoryNodeStatus item = iterator.next();
			final WorkingCopyEntry entry = item.getStatusEntry();
			if (item.getNode().getParent(false) == null && entry != null && !Boolean.TRUE.equals(entry.getCopyFrom())) {
				iterator.remove();
			}
		}
		// The set is wrapped unmodifiable so callers of getItems cannot change it after the flags
		// were computed from it.
		return new ItemSelection(Collections.unmodifiableSet(items));
	}

	private final Set items;

	private final SelectionFlags flags;

	private final boolean anyFlagged;

	private ItemSelection(final Set items) {
		if (items == null) {
			throw new IllegalArgumentException("items");
		}
		this.items = items;
		this.flags = new SelectionFlags(items);
		// anyFlagged is true when any item is locked; isAllowed uses it to block most checks.
		this.anyFlagged = anyNeedsConfirm(items);
	}

	public DirectoryNodeStatus getSingle() {
		if (this.items.size() != 1) {
			return null;
		}
		return (DirectoryNodeStatus) this.items.iterator().next();
	}

	public Set getItems() {
		return this.items;
	}

	public boolean isAllMarked() {
		return this.flags.isAllEnabled();
	}

	public int getCount() {
		return this.items.size();
	}

	public boolean isAvailable(final boolean force) {
		// For example, one locked item with force false makes this false whatever the flags say.
		if (!this.isAllowed(force)) {
			return false;
		}
		return this.allowsAll();
	}

	public boolean allowsAll() {
		// True only when every item's getCopied is TRUE, and vacuously true for an empty set.
		return this.flags.isAllFlagged();
	}

	public boolean isSingleAvailable(final boolean force) {
		return this.isAllowed(force) && this.items.size() == 1;
	}

	public boolean isSingleAllowing(final StatusCategory expected, final boolean force) {
		// Needs exactly one item whose scanned category equals expected; an unscanned item fails
		// through allEnabled.
		return this.isAllowed(force) && this.items.size() == 1 && this.flags.containsOnly(expected);
	}

	public boolean isAnyFlagged() {
		return this.anyFlagged;
	}

	public boolean canEdit(final boolean force) {
		if (!this.isSingleAvailable(force)) {
			return false;
		}
		// isReadOnly requires every item to be scanned and every collected category to be in
		// PERSISTENT.
		return this.flags.isReadOnly();
	}

	public boolean canRemove() {
		if (this.items.isEmpty()) {
			return false;
		}
		// Unlike canMerge, this ignores locking and accepts any non-empty count.
		return this.flags.isMovable();
	}

	public boolean canDelete(final boolean force) {
		if (!this.isSingleAvailable(force)) {
			return false;
		}
		return this.flags.isEditable();
	}

	public boolean canMerge(final boolean force) {
		if (!this.isSingleAvailable(force)) {
			return false;
		}
		return this.flags.isMovable();
	}

	public boolean canEditAndDelete(final boolean force) {
		if (!this.isSingleAvailable(force)) {
			return false;
		}
		return this.flags.isEditableAndMovable();
	}

	public boolean allInChecked(final Set types, final boolean force) {
		if (!this.isSingleAvailable(force)) {
			return false;
		}
		return this.flags.isAllKindsIn(types);
	}

	public boolean allIn(final Set types) {
		if (this.items.isEmpty()) {
			return false;
		}
		return this.flags.isAllKindsIn(types);
	}

	private boolean isAllowed(final boolean force) {
		// force overrides the locked check; without it, one locked item blocks every check that
		// calls this.
		return force || !this.anyFlagged;
	}

	/**
	 * True as soon as one item is locked; false for an empty set.
	 */
	private static boolean anyNeedsConfirm(final Set items) {
		for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
			final Object o = iterator.next();
			if (((DirectoryNodeStatus) o).isLocked()) {
				return true;
			}
		}
		return false;
	}
}
