/*
 * Report entry base for entries built from a working-copy status: the constructor reads display
 * name, encoded URL, working revision, lock state and node once, and the final getters return what
 * was stored. Such entries never report themselves deleted or absent, and both the lock token and
 * the depth derive from the stored lock state.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNDepth;

abstract class AbstractReportEntry extends BaseReportEntry {
    @NotNull
    private final String name;
    @NotNull
    private final String url;
    private final long revision;
    @Nullable
    private final TypedName remoteInfo;
    @NotNull
    private final RepositoryLocation context;

    /**
     * Subclasses pass their own status; every field is read here, so the getters do not consult
     * the status again.
     */
    protected AbstractReportEntry(AbstractStatus status) {
        name = status.getDisplayName();
        url = status.getLocation().getEncodedUrl();
        revision = status.getWorkingRevision();
        remoteInfo = status.getLockState();
        context = status.getNode();

        if (status.getWorkingRevision() == null) {
            throw new AssertionFailure("SvnEntry " + status.getNode().getDisplayName() + " has no at-revision; remote state info is " + status.getLockState());
        }
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getURL() {
        return url;
    }

    @Override
    public final long getRevision() {
        return revision;
    }

    @Override
    public final boolean isDeleted() {
        return false;
    }

    @Override
    public final boolean isAbsent() {
        return false;
    }

    @Override
    public final String getLockToken() {
        return remoteInfo != null ? remoteInfo.getName() : null;
    }

    /**
     * Without lock state the depth is UNKNOWN; otherwise the lock state's kind is converted
     * through SvnDepthConverter.
     */
    @Nullable
    @Override
    public final SVNDepth getDepth() {
        if (remoteInfo == null) {
            return SVNDepth.UNKNOWN;
        }

        return SvnDepthConverter.toSvnDepth(remoteInfo.getKind());
    }

    @Override
    public final RepositoryLocation getLocation() {
        return context;
    }
}
