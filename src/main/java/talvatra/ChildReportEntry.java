/*
 * Adapts a StatusEntry to an SVNKit report entry by forwarding each getter to one status accessor:
 * name from the file path, URL from getName, deleted from isModified, absent from isAdded and the
 * lock token from the changelist. It is never incomplete nor scheduled for any change, and its
 * equality follows the wrapped status.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNNodeKind;

final class ChildReportEntry extends BaseReportEntry {
    @NotNull
    private final StatusEntry child;

    public ChildReportEntry(StatusEntry child) {
        this.child = child;
    }

    @Override
    public String getName() {
        return child.getFilePath();
    }

    @Nullable
    @Override
    public String getURL() {
        return child.getName();
    }

    @Override
    public long getRevision() {
        return child.getRevision();
    }

    @Override
    public SVNNodeKind getKind() {
        return child.getNodeKind();
    }

    /**
     * A null lock value gives UNKNOWN; any other value is converted through SvnDepthConverter.
     */
    @Override
    public SVNDepth getDepth() {
        Depth depth = child.getLock();

        return depth != null ? SvnDepthConverter.toSvnDepth(depth) : SVNDepth.UNKNOWN;
    }

    @Override
    public boolean isIncomplete() {
        return false;
    }

    @Override
    public boolean isDeleted() {
        return child.isModified();
    }

    @Override
    public boolean isAbsent() {
        return child.isAdded();
    }

    @Override
    public String getLockToken() {
        return child.getChangelist();
    }

    @Override
    public boolean isScheduledForAddition() {
        return false;
    }

    @Override
    public boolean isScheduledForDeletion() {
        return false;
    }

    @Override
    public boolean isScheduledForReplacement() {
        return false;
    }

    @Override
    public RepositoryLocation getLocation() {
        return child.getNode();
    }

    /**
     * Equality and hashCode both delegate to the wrapped entry, so two wrappers of equal statuses
     * collapse into one in hashed collections.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChildReportEntry)) {
            return false;
        }

        ChildReportEntry other = (ChildReportEntry) obj;

        return other.child.equals(child);
    }

    @Override
    public int hashCode() {
        return child.hashCode();
    }
}
