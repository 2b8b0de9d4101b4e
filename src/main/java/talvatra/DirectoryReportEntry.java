/*
 * Directory report entry that keeps its subdirectories, files and other child entries in three
 * lists, and answers the scheduled and incomplete flags from the StatusCategory read at
 * construction. Children are added through the add methods, each of which first checks that the
 * child's parent location is this directory and that no child in any list already has the same
 * name.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNNodeKind;

final class DirectoryReportEntry extends AbstractReportEntry {
    private final StatusCategory state;
    @NotNull
    private final DirectoryNodeStatus entry;
    private final List directories;
    private final List files;
    private final List children;


    /**
     * Returns null instead of throwing when location, working revision or state is missing;
     * RemoteStateModel treats null as a status that cannot be reported.
     */
    public static DirectoryReportEntry create(DirectoryNodeStatus entry) {
        if (entry.getLocation() == null || entry.getWorkingRevision() == null || entry.getState() == null) {
            return null;
        }

        return new DirectoryReportEntry(entry);
    }

    private DirectoryReportEntry(DirectoryNodeStatus entry) {
        super(entry);
        state = entry.getState();
        this.entry = entry;
        directories = new ArrayList();
        files = new ArrayList();
        children = new ArrayList();
    }

    @Override
    public SVNNodeKind getKind() {
        return SVNNodeKind.DIR;
    }

    @Override
    public boolean isIncomplete() {
        return state == StatusCategory.INCOMPLETE;
    }

    @Override
    public boolean isScheduledForAddition() {
        return state == StatusCategory.ADDED;
    }

    @Override
    public boolean isScheduledForDeletion() {
        return state == StatusCategory.DELETED;
    }

    @Override
    public boolean isScheduledForReplacement() {
        return state == StatusCategory.REPLACED;
    }

    public DirectoryNodeStatus getEntry() {
        return entry;
    }

    public List getDirectories() {
        return Collections.unmodifiableList(directories);
    }

    /**
     * Builds a new list on each call in a fixed order, directories then files then child entries;
     * RemoteStateReportProvider hands children out in this order.
     */
    public List getAllChildren() {
        List all = new ArrayList();

        all.addAll(directories);
        all.addAll(files);
        all.addAll(children);

        return all;
    }

    public RepoPath getPath() {
        return entry.getPath();
    }

    public void addDirectory(@NotNull DirectoryReportEntry child) {
        validate(child);
        directories.add(child);
    }

    public void addFile(@NotNull FileReportEntry child) {
        validate(child);
        files.add(child);
    }

    public void addChild(@NotNull ChildReportEntry child) {
        validate(child);
        children.add(child);
    }

    /**
     * Names must be unique across all three lists, so a file and a directory of the same name
     * clash; a failed check throws AssertionFailure and nothing is added.
     */
    private void validate(@NotNull BaseReportEntry child) {
        if (!child.getLocation().requireParent().equals(getLocation())) {
            throw new AssertionFailure(child.getLocation().requireParent() + " " + getLocation());
        }

        checkNoDuplicate(child, directories);
        checkNoDuplicate(child, files);
        checkNoDuplicate(child, children);
    }

    /**
     * Linear scan by name, so adding n children costs about n squared comparisons.
     */
    private void checkNoDuplicate(BaseReportEntry entry, List container) {
        for (Iterator iterator = container.iterator(); iterator.hasNext(); ) {
            BaseReportEntry child = (BaseReportEntry) iterator.next();

            if (entry.getName().equals(child.getName())) {
                throw new AssertionFailure(String.valueOf(entry.getLocation()));
            }
        }
    }
}
