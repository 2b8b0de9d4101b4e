/*
 * Maps a ChangeInfo change kind to an image. getIcon returns the file status image and falls back
 * to the modified image for any other value, including null. getStateIcon returns the state image,
 * taking the shared flag into account.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;

public final class IconCache {

	public static Image getIcon(ChangeInfo item) {
		if (item == ChangeInfo.ADDED) {
			return FileStatusIcon.ADDED.getNormalImage();
		}
		if (item == ChangeInfo.COPIED) {
			return FileStatusIcon.COPIED.getNormalImage();
		}
		if (item == ChangeInfo.DELETED) {
			return FileStatusIcon.REMOVED.getNormalImage();
		}
		if (item == ChangeInfo.REPLACED) {
			return FileStatusIcon.REPLACED.getNormalImage();
		}
		return FileStatusIcon.MODIFIED.getNormalImage();
	}

	public static Image getStateIcon(ChangeInfo item, boolean shared) {
		if (item == ChangeInfo.MODIFIED) {
			return StatusIcon.modified.getIcon(shared);
		}
		if (item == ChangeInfo.ADDED) {
			return StatusIcon.added.getIcon(shared);
		}
		if (item == ChangeInfo.COPIED) {
			return StatusIcon.copied.getIcon(shared);
		}
		if (item == ChangeInfo.DELETED) {
			return StatusIcon.removed.getIcon(shared);
		}
		if (item == ChangeInfo.REPLACED) {
			return StatusIcon.replaced.getIcon(shared);
		}
		// After the five known kinds, only null is expected here, and null gets the normal state
		// icon.
		Diagnostics.check(item == null);
		return StatusIcon.normal.getIcon(shared);
	}

}
