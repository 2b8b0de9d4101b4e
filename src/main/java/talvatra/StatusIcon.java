/*
 * Builds one icon set per status category from a tiled 16x16 image and registers each in a map, so
 * forStatus finds it by category. Each instance takes four tiles at the same index n, for plain,
 * selected and their dirty variants, and getIconVariant picks among them. Several categories share
 * the IGNORED tile index, and the unscanned icon has no category, so it is reachable only through
 * its field.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;

import com.miratra.app.gui.TiledImage;

public final class StatusIcon {
    private static final TiledImage imageList;

    /**
     * Filled by the constructor during static initialization, with at most one icon per category.
     */
    private static final Map byStatus;

    public static final StatusIcon normal;

    public static final StatusIcon conflict;

    public static final StatusIcon missing;

    public static final StatusIcon unversioned;

    public static final StatusIcon modified;

    public static final StatusIcon added;

    public static final StatusIcon removed;

    public static final StatusIcon replaced;

    public static final StatusIcon copied;

    public static final StatusIcon unscanned;

    public static final StatusIcon remote;

    public static final StatusIcon obstructed;

    private final Image plainIcon;

    private final Image selectedIcon;

    private final Image plainDirtyIcon;

    private final Image selectedDirtyIcon;

    private final String label;

    public static StatusIcon forStatus(final StatusCategory statusCategory) {
        // Returns null for a category that no icon registered.
        return (StatusIcon) StatusIcon.byStatus.get(statusCategory);
    }

    private StatusIcon(final String label, final int n, final StatusCategory statusCategory) {
        this.label = label;
        this.plainIcon = StatusIcon.imageList.getTile(0, n);
        this.selectedIcon = StatusIcon.imageList.getTile(1, n);
        this.plainDirtyIcon = StatusIcon.imageList.getTile(2, n);
        this.selectedDirtyIcon = StatusIcon.imageList.getTile(3, n);
        if (statusCategory != null) {
            // Fails the check if a second icon claims the same category.
            Diagnostics.check(StatusIcon.byStatus.get(statusCategory) == null);
            StatusIcon.byStatus.put(statusCategory, this);
        }
    }

    @Override
    public String toString() {
        return this.label;
    }

    public Image getIcon(final boolean b) {
        return this.getIconVariant(b, false);
    }

    /**
     * b picks the selected tile and b2 the dirty one: false/false gives tile 0, true/false 1,
     * false/true 2 and true/true 3.
     */
    public Image getIconVariant(final boolean b, final boolean b2) {
        if (b2) {
            return b ? this.selectedDirtyIcon : this.plainDirtyIcon;
        }
        return b ? this.selectedIcon : this.plainIcon;
    }

    static {
        // These two must be assigned before any constructor call below, because the constructor
        // reads both; a constructor call moved above them would fail with NullPointerException.
        imageList = new TiledImage(Icons.getDirectoriesIcon(), 16, 16, 0);
        byStatus = new HashMap();
        normal = new StatusIcon("normal", IconIndex.UNCHANGED, StatusCategory.UNCHANGED);
        // Icons without a public field are reached only through forStatus.
        new StatusIcon("ignored", IconIndex.IGNORED, StatusCategory.IGNORED);
        new StatusIcon("nested-root", IconIndex.IGNORED, StatusCategory.NESTED_ROOT);
        new StatusIcon("auxiliary", IconIndex.IGNORED, StatusCategory.AUXILIARY);
        conflict = new StatusIcon("conflict", IconIndex.CONFLICTED, StatusCategory.CONFLICTED);
        missing = new StatusIcon("missing", IconIndex.MISSING, StatusCategory.MISSING);
        unversioned = new StatusIcon("unversioned", IconIndex.UNVERSIONED, StatusCategory.UNVERSIONED);
        modified = new StatusIcon("modified", IconIndex.MODIFIED, StatusCategory.MODIFIED);
        added = new StatusIcon("added", IconIndex.ADDED, StatusCategory.ADDED);
        removed = new StatusIcon("removed", IconIndex.REMOVED, StatusCategory.DELETED);
        replaced = new StatusIcon("replaced", IconIndex.REPLACED, StatusCategory.REPLACED);
        copied = new StatusIcon("removed", IconIndex.COPIED, StatusCategory.COPIED);
        new StatusIcon("historyScheduled", IconIndex.HISTORY_SCHEDULED, StatusCategory.HISTORY_SCHEDULED);
        obstructed = new StatusIcon("obstructed", IconIndex.OBSTRUCTED, StatusCategory.OBSTRUCTED);
        new StatusIcon("incomplete", IconIndex.INCOMPLETE, StatusCategory.INCOMPLETE);
        remote = new StatusIcon("remote", IconIndex.REMOTE, StatusCategory.REMOTE);
        unscanned = new StatusIcon("unscanned", IconIndex.UNSCANNED, null);
    }
}
