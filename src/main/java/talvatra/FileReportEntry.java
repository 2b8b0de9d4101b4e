/*
 * File report entry whose kind is always FILE and which is never incomplete; the three scheduled
 * flags compare the node status read at construction with added, removed and replaced.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNNodeKind;

final class FileReportEntry extends AbstractReportEntry {
    private final EntryStatusKind state;

    /**
     * Returns null when location or working revision is missing; RemoteStateModel.addChange then
     * gives up on the whole directory and returns false.
     */
    public static FileReportEntry create(FileEntryStatus entry) {
        if (entry.getLocation() == null || entry.getWorkingRevision() == null) {
            return null;
        }

        return new FileReportEntry(entry);
    }

    private FileReportEntry(FileEntryStatus entry) {
        super(entry);
        state = entry.getNodeStatus();
    }

    @Override
    public SVNNodeKind getKind() {
        return SVNNodeKind.FILE;
    }

    @Override
    public boolean isIncomplete() {
        return false;
    }

    @Override
    public boolean isScheduledForAddition() {
        return state == EntryStatusKind.added;
    }

    @Override
    public boolean isScheduledForDeletion() {
        return state == EntryStatusKind.removed;
    }

    @Override
    public boolean isScheduledForReplacement() {
        return state == EntryStatusKind.replaced;
    }
}
