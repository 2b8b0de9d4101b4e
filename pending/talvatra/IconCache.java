package talvatra;

import org.eclipse.swt.graphics.Image;

public final class IconCache {

	/**
	 * Any group other than added, copied, removed or replaced, including null, gets the modified
	 * icon.
	 */
	public static Image getIcon(RepoPathGroup item) {
		if (item == RepoPathGroup.ADDED) {
			return StatusIcon2.ADDED.getNormalImage();
		}
		if (item == RepoPathGroup.COPIED) {
			return StatusIcon2.COPIED.getNormalImage();
		}
		if (item == RepoPathGroup.REMOVED) {
			return StatusIcon2.REMOVED.getNormalImage();
		}
		if (item == RepoPathGroup.REPLACED) {
			return StatusIcon2.REPLACED.getNormalImage();
		}
		return StatusIcon2.MODIFIED.getNormalImage();
	}

	/**
	 * The shared flag selects the icon variant; a null group gets the normal icon.
	 */
	public static Image getStateIcon(RepoPathGroup item, boolean shared) {
		if (item == RepoPathGroup.MODIFIED) {
			return StatusIcon.modified.getIcon(shared);
		}
		if (item == RepoPathGroup.ADDED) {
			return StatusIcon.added.getIcon(shared);
		}
		if (item == RepoPathGroup.COPIED) {
			return StatusIcon.copied.getIcon(shared);
		}
		if (item == RepoPathGroup.REMOVED) {
			return StatusIcon.removed.getIcon(shared);
		}
		if (item == RepoPathGroup.REPLACED) {
			return StatusIcon.replaced.getIcon(shared);
		}
		// Every non-null group is handled above, so only null is expected to reach here.
		Diagnostics.check(item == null);
		return StatusIcon.normal.getIcon(shared);
	}

}
