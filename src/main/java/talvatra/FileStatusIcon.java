package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;

import com.miratra.app.gui.TiledImage;

/**
 * Holds the four image variants of one status icon. Instances built with a EntryStatusKind can be
 * found again through forKind.
 */
public final class FileStatusIcon {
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
	/**
	 * Built during field initialization, before the static block runs, so conflicted is the first
	 * kind registered.
	 */
	public static final FileStatusIcon CONFLICTED = new FileStatusIcon(IconIndex.CONFLICTED, EntryStatusKind.conflicted);
	public static final FileStatusIcon MODIFIED;
	public static final FileStatusIcon ADDED;
	public static final FileStatusIcon REMOVED;
	public static final FileStatusIcon MISSING;
	public static final FileStatusIcon UNVERSIONED;
	public static final FileStatusIcon UNCHANGED;
	public static final FileStatusIcon OBSTRUCTED;
	public static final FileStatusIcon PHANTOM;
	public static final FileStatusIcon REPLACED;
	public static final FileStatusIcon MODIFIED_CONTENT;
	public static final FileStatusIcon MODIFIED_PROPERTIES;
	public static final FileStatusIcon MODIFIED_BOTH;
	public static final FileStatusIcon CASE_CHANGED;

	/**
	 * Returns null for a kind that no instance registered, including null itself.
	 */
	public static FileStatusIcon forKind(EntryStatusKind kind) {
		// Calling this first triggers class initialization, so every registration is done before
		// the lookup.
		return (FileStatusIcon)byKind.get(kind);
	}

	private final Image normalImage;
	private final Image switchedImage;
	private final Image lockedImage;
	private final Image remoteImage;
	static {
		// Instances without a field still register their kind, so forKind can return them.
		new FileStatusIcon(IconIndex.MERGED, EntryStatusKind.merged);
		// Every blank final declared above or below must be assigned exactly once in this block,
		// or the class does not compile.
		MISSING = new FileStatusIcon(IconIndex.MISSING, EntryStatusKind.missing);
		UNVERSIONED = new FileStatusIcon(IconIndex.UNVERSIONED, EntryStatusKind.notVersioned);
		MODIFIED = new FileStatusIcon(IconIndex.MODIFIED, EntryStatusKind.modified);
		// A null kind registers nothing, so these three are reachable only through their fields.
		MODIFIED_CONTENT = new FileStatusIcon(IconIndex.MODIFIED, null);
		MODIFIED_BOTH = new FileStatusIcon(IconIndex.MODIFIED_BOTH, null);
		MODIFIED_PROPERTIES = new FileStatusIcon(IconIndex.MODIFIED_PROPERTIES, null);
		REMOVED = new FileStatusIcon(IconIndex.REMOVED, EntryStatusKind.removed);
		ADDED = new FileStatusIcon(IconIndex.ADDED, EntryStatusKind.added);
		REPLACED = new FileStatusIcon(IconIndex.REPLACED, EntryStatusKind.replaced);
		UNCHANGED = new FileStatusIcon(IconIndex.UNCHANGED, EntryStatusKind.unchanged);
		new FileStatusIcon(IconIndex.IGNORED, EntryStatusKind.ignored);
		COPIED = new FileStatusIcon(IconIndex.COPIED, EntryStatusKind.copied);
		new FileStatusIcon(IconIndex.HISTORY_SCHEDULED, EntryStatusKind.historyScheduled);
		OBSTRUCTED = new FileStatusIcon(IconIndex.OBSTRUCTED, EntryStatusKind.obstructed);
		PHANTOM = new FileStatusIcon(IconIndex.PHANTOM, EntryStatusKind.phantom);
		INACCESSIBLE = new FileStatusIcon(IconIndex.INACCESSIBLE, EntryStatusKind.inaccessible);
		new FileStatusIcon(IconIndex.REMOTE, EntryStatusKind.remote);
		CASE_CHANGED = new FileStatusIcon(IconIndex.CASE_CHANGED, EntryStatusKind.caseChanged);
	}

	/**
	 * Assigned in the static block above; assigning a later-declared static final there is a legal
	 * forward reference.
	 */
	public static final FileStatusIcon COPIED;
	public static final FileStatusIcon INACCESSIBLE;

	/**
	 * Reads column iconIndex from all four tile rows. A non-null kind is registered under this
	 * instance.
	 */
	private FileStatusIcon(int iconIndex, EntryStatusKind kind) {
		// The row is the variant and the column the icon index, as laid out on tiles.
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

	/**
	 * Each getter returns the one Image read at class initialization; every caller shares it.
	 */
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
