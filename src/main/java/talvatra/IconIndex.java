/*
 * Assigns consecutive int indices from 0 by post-incrementing nextIndex in declaration order, so
 * UNCHANGED is 0, MODIFIED 1 and MERGED 20. COUNT reads the counter after the last increment, 21.
 * Inserting or reordering a constant shifts every later index and COUNT.
 */
package talvatra;

// Indices of the status icons in the tiled file icon image.
public final class IconIndex {
	/**
	 * This field must stay declared first, because static fields initialize in textual order and
	 * every constant below reads it.
	 */
	private static int nextIndex = 0;
	public static final int UNCHANGED = nextIndex++;
	public static final int MODIFIED = nextIndex++;
	public static final int MODIFIED_PROPERTIES = nextIndex++;
	public static final int MODIFIED_BOTH = nextIndex++;
	public static final int UNVERSIONED = nextIndex++;
	public static final int MISSING = nextIndex++;
	public static final int ADDED = nextIndex++;
	public static final int REMOVED = nextIndex++;
	public static final int REPLACED = nextIndex++;
	public static final int COPIED = nextIndex++;
	public static final int HISTORY_SCHEDULED = nextIndex++;
	public static final int CONFLICTED = nextIndex++;
	public static final int IGNORED = nextIndex++;
	public static final int OBSTRUCTED = nextIndex++;
	public static final int INACCESSIBLE = nextIndex++;
	public static final int PHANTOM = nextIndex++;
	/**
	 * Directory states; files leave columns 16 and 17 unused.
	 */
	public static final int INCOMPLETE = nextIndex++;
	public static final int UNSCANNED = nextIndex++;
	public static final int REMOTE = nextIndex++;
	public static final int CASE_CHANGED = nextIndex++;
	public static final int MERGED = nextIndex++;
	public static final int COUNT = nextIndex;
}
