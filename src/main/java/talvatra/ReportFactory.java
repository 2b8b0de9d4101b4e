/*
 * Report source for one LocationRoot and an optional external status: it creates working-copy
 * entries and directory nodes for that root and serves as its own node comparator.
 */
package talvatra;

import java.io.File;

import com.miratra.svn.status.ExternalEntryStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ReportFactory implements ReportSource {
    @Nullable
    private final ExternalEntryStatus externalStatus;
    @NotNull
    private final LocationRoot root;

    public ReportFactory(@Nullable ExternalEntryStatus externalStatus, @NotNull LocationRoot root) {
        this.externalStatus = externalStatus;
        this.root = root;
    }

    /**
     * The factory itself compares nodes, through matches and replaces.
     */
    public NodeComparator getComparator() {
        return this;
    }

    /**
     * The location is built from the given path, so the entry's path always equals the path that
     * WorkingCopyEntry.create checks.
     */
    public WorkingCopyEntry createStatusEntry(File file, RepoPath path, ModelSource source) {
        return WorkingCopyEntry.create(file, path, new RepositoryLocation(path, root));
    }

    /**
     * Only a root gap is accepted. The node is reset to that path under a new LocationRoot for the
     * external file; with an external status that status is applied, otherwise setKindCopiedLock
     * is called with OBSTRUCTED, true and EMPTY, and a snapshot of the editable status is
     * returned.
     */
    public DirectoryNodeStatus createNode(File external, RepoPath gap, RepoPath smart, NodePath sibling, NodePath smart1, ModelSource modelSource, DirectoryNodeStatus lastChange) {
        Diagnostics.check(gap.isRoot());

        EditableStatus editable = new EditableStatus();
        editable.resetTo(gap, new LocationRoot(external, null), sibling);

        if (externalStatus != null) {
            WorkingCopyStatusHandler.applyStatus(editable, externalStatus);
        } else {
            editable.setKindCopiedLock(StatusCategory.OBSTRUCTED, true, Depth.EMPTY);
        }

        return editable.snapshot();
    }

    /**
     * Both comparisons delegate to the equality checks of their classes with the flag set to true.
     */
    public boolean matches(FileEntryStatus to, FileEntryStatus from) {
        return FileEntryStatus.equivalent(to, from, true);
    }

    public boolean replaces(DirectoryNodeStatus to, DirectoryNodeStatus from) {
        return DirectoryNodeStatus.areEqual(to, from, true);
    }
}
