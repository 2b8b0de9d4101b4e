package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The status cache's entry of one directory: its own state and the statuses of its children.
 */
final class CachedStatus {
    /**
     * Only this path is kept; comparisons against it elsewhere go through its comparable path
     * string.
     */
    private final WorkingFile path;
    /**
     * Holds StatusChild entries; removeChild casts each element, so anything else throws
     * ClassCastException.
     */
    private final List children = new ArrayList();
    private Revision revision;
    private StatusKind statusKind;
    private boolean modified;
    private long size;

    public CachedStatus(WorkingFile path, Revision revision, StatusKind statusKind) {
        this.path = path;
        this.revision = revision;
        this.statusKind = statusKind;
    }

    public WorkingFile getPath() {
        return path;
    }

    public Revision getRevision() {
        return revision;
    }

    public StatusKind getStatusKind() {
        return statusKind;
    }

    /**
     * Without keepChildren the child statuses are dropped; the revision never goes back.
     */
    public void update(StatusKind statusKind, boolean keepChildren, Revision revision) {
        this.statusKind = statusKind;
        this.revision = Revision.max(this.revision, revision);
        if (!keepChildren) {
            children.clear();
        }
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Returns the live list, not a copy: callers' changes show here, and update without
     * keepChildren empties it.
     */
    public List getChildren() {
        return children;
    }

    public void removeChild(WorkingFile childPath) {
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            StatusChild child = (StatusChild) iterator.next();
            // Every matching child is removed, not just the first.
            if (child.getPath().getComparablePathString().equals(childPath.getComparablePathString())) {
                iterator.remove();
            }
        }
    }
}
