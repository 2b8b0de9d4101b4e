package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;

import com.miratra.app.gui.TiledImage;

/**
 * Holds the four image variants of one status icon. Instances built with a NodeStatus2 can be
 * found again through forKind.
 */
public final class StatusIcon2 {
	/**
	 * The file icon image is cut into 16x16 tiles. The row picks the variant (0 normal, 1
	 * switched, 2 locked, 3 remote) and the column is the IconIndex value.
	 */
	private static final TiledImage tiles = new TiledImage(Icons.getFilesIcon(), 16, 16, 0);
	/**
	 * Static initializers run in textual order, so tiles and byKind must stay above the first
	 * instance; the constructor uses both.
	 */
	private static final Map byKind = new HashMap();
	public static final StatusIcon2 CONFLICTED = new StatusIcon2(IconIndex.CONFLICTED, NodeStatus2.conflicted);
	public static final StatusIcon2 MODIFIED;
	public static final StatusIcon2 ADDED;
	public static final StatusIcon2 REMOVED;
	public static final StatusIcon2 MISSING;
	public static final StatusIcon2 UNVERSIONED;
	public static final StatusIcon2 UNCHANGED;
	public static final StatusIcon2 OBSTRUCTED;
	public static final StatusIcon2 PHANTOM;
	public static final StatusIcon2 REPLACED;
	public static final StatusIcon2 MODIFIED_CONTENT;
	public static final StatusIcon2 MODIFIED_PROPERTIES;
	public static final StatusIcon2 MODIFIED_BOTH;
	public static final StatusIcon2 CASE_CHANGED;

	/**
	 * Returns null for a kind that no instance registered, including null itself.
	 */
	public static StatusIcon2 forKind(NodeStatus2 kind) {
		return (StatusIcon2)byKind.get(kind);
	}

	private final Image normalImage;
	private final Image switchedImage;
	private final Image lockedImage;
	private final Image remoteImage;
	static {
		// Instances without a field still register their kind, so forKind can return them.
		new StatusIcon2(IconIndex.MERGED, NodeStatus2.merged);
		MISSING = new StatusIcon2(IconIndex.MISSING, NodeStatus2.missing);
		UNVERSIONED = new StatusIcon2(IconIndex.UNVERSIONED, NodeStatus2.notVersioned);
		MODIFIED = new StatusIcon2(IconIndex.MODIFIED, NodeStatus2.modified);
		// A null kind registers nothing, so these three are reachable only through their fields.
		MODIFIED_CONTENT = new StatusIcon2(IconIndex.MODIFIED, null);
		MODIFIED_BOTH = new StatusIcon2(IconIndex.MODIFIED_BOTH, null);
		MODIFIED_PROPERTIES = new StatusIcon2(IconIndex.MODIFIED_PROPERTIES, null);
		REMOVED = new StatusIcon2(IconIndex.REMOVED, NodeStatus2.removed);
		ADDED = new StatusIcon2(IconIndex.ADDED, NodeStatus2.added);
		REPLACED = new StatusIcon2(IconIndex.REPLACED, NodeStatus2.replaced);
		UNCHANGED = new StatusIcon2(IconIndex.UNCHANGED, NodeStatus2.unchanged);
		new StatusIcon2(IconIndex.IGNORED, NodeStatus2.ignored);
		COPIED = new StatusIcon2(IconIndex.COPIED, NodeStatus2.copied);
		new StatusIcon2(IconIndex.HISTORY_SCHEDULED, NodeStatus2.historyScheduled);
		OBSTRUCTED = new StatusIcon2(IconIndex.OBSTRUCTED, NodeStatus2.obstructed);
		PHANTOM = new StatusIcon2(IconIndex.PHANTOM, NodeStatus2.phantom);
		INACCESSIBLE = new StatusIcon2(IconIndex.INACCESSIBLE, NodeStatus2.inaccessible);
		new StatusIcon2(IconIndex.REMOTE, NodeStatus2.remote);
		CASE_CHANGED = new StatusIcon2(IconIndex.CASE_CHANGED, NodeStatus2.caseChanged);
	}

	/**
	 * Assigned in the static block above; assigning a later-declared static final there is a legal
	 * forward reference.
	 */
	public static final StatusIcon2 COPIED;
	public static final StatusIcon2 INACCESSIBLE;

	/**
	 * Reads column iconIndex from all four tile rows. A non-null kind is registered under this
	 * instance.
	 */
	private StatusIcon2(int iconIndex, NodeStatus2 kind) {
		normalImage = tiles.getTile(0, iconIndex);
		switchedImage = tiles.getTile(1, iconIndex);
		lockedImage = tiles.getTile(2, iconIndex);
		remoteImage = tiles.getTile(3, iconIndex);

		if (kind != null) {
			// Each kind maps to exactly one icon; registering a kind twice is checked here.
			Diagnostics.check(byKind.get(kind) == null);
			byKind.put(kind, this);
		}
	}

	public Image getNormalImage() {
		return normalImage;
	}

	public Image getSwitchedImage() {
		return switchedImage;
	}

	public Image getLockedImage() {
		return lockedImage;
	}

	public Image getRemoteImage() {
		return remoteImage;
	}
}
