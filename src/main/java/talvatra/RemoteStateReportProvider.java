/*
 * Serves a subtree of a RemoteStateModel to SVNKit's report machinery. The constructor locates the
 * directory entry for the given path once; getChildren then hands out the stored children of
 * directory entries while posting a progress message, and findEntry looks up by working-copy file
 * through the model's location map, which covers the whole model rather than only this subtree.
 */
package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.wc.ext.ISVNReportProvider;
import org.tmatesoft.svn.core.wc.ext.SVNReportEntry;

public final class RemoteStateReportProvider implements ISVNReportProvider {
    private static final Logger3 log = LoggerFactory3.getLogger("talvatra.remote-state.model.provider");

    private final DirectoryReportEntry rootEntry;
    private final RemoteStateModel model;
    private final ProgressMessageListener progress;

    public RemoteStateReportProvider(RepoPath url, RemoteStateModel model, ProgressMessageListener progress) {
        // May be null when the path is not found; getRootFile and getRootEntry then fail, and
        // getPath returns null.
        rootEntry = locate(model, url);
        this.model = model;
        this.progress = progress;
    }

    public File getRootFile() {
        if (log.isDebugEnabled()) {
            log.debug(rootEntry.getPath() + ": Get root file");
        }

        return Diagnostics.checkNotNull(rootEntry).getEntry().getNode().toFile();
    }

    public SVNReportEntry getRootEntry() {
        if (log.isDebugEnabled()) {
            log.debug(rootEntry.getPath() + ": Get root entry");
        }

        return (SVNReportEntry) Diagnostics.checkNotNull(rootEntry);
    }

    /**
     * Anything other than a DirectoryReportEntry, such as a file or child entry, has no children
     * and yields an empty array.
     */
    public SVNReportEntry[] getChildren(SVNReportEntry entry) {
        if (!(entry instanceof DirectoryReportEntry)) {
            if (log.isDebugEnabled()) {
                log.debug(rootEntry.getPath() + ": " + entry.getName() + " is no directory entry");
            }

            return new SVNReportEntry[0];
        }

        DirectoryReportEntry directoryEntry = (DirectoryReportEntry) entry;

        if (log.isDebugEnabled()) {
            log.debug(rootEntry.getPath() + ": Get children for " + directoryEntry.getPath());
        }

        // Posted once per directory asked for its children.
        progress.setMessage("Querying remote state for " + directoryEntry.getLocation().getDisplayPath());

        List children = directoryEntry.getAllChildren();

        if (log.isDebugEnabled()) {
            for (Iterator iterator = children.iterator(); iterator.hasNext(); ) {
                SVNReportEntry childEntry = (SVNReportEntry) iterator.next();
                StringBuilder b = new StringBuilder();

                b.append(" ... ");
                b.append(childEntry.getName());
                b.append(" ");
                b.append(childEntry.getURL());
                b.append(" ");
                b.append(childEntry.getRevision());
                b.append(" ");
                b.append(childEntry.getKind());
                b.append(" ");
                b.append(childEntry.getDepth());
                b.append(" ");
                b.append(childEntry.isIncomplete());
                b.append(" ");
                b.append(childEntry.isDeleted());
                b.append(" ");
                b.append(childEntry.isAbsent());
                b.append(" ");
                b.append(childEntry.getLockToken());
                b.append(" ");
                b.append(childEntry.isScheduledForAddition());
                b.append(" ");
                b.append(childEntry.isScheduledForDeletion());
                b.append(" ");
                b.append(childEntry.isScheduledForReplacement());

                log.debug(b.toString());
            }
        }

        // The array keeps getAllChildren's order: directories, then files, then child entries.
        return (SVNReportEntry[]) children.toArray(new SVNReportEntry[children.size()]);
    }

    /**
     * Entries are returned unchanged; each one serves as its own directory entry.
     */
    public SVNReportEntry getDirectoryEntry(SVNReportEntry entry) {
        return entry;
    }

    public SVNReportEntry findEntry(File workingCopyPath) {
        SVNReportEntry entry = model.findEntry(workingCopyPath);

        if (log.isDebugEnabled()) {
            log.debug(rootEntry.getPath() + ": Find entry for " + workingCopyPath + ": " + entry);
        }

        return entry;
    }

    @Nullable
    public RepoPath getPath() {
        return rootEntry != null ? rootEntry.getPath() : null;
    }

    /**
     * Follows the path through directory names from the model root, as
     * RemoteStateModel.findDirectory does. When a segment names a file in the current directory
     * instead, that directory is returned, so a/f.txt with f.txt a file under a yields the entry
     * for a. Any other unmatched segment gives null.
     */
    private DirectoryReportEntry locate(RemoteStateModel model, RepoPath path) {
        DirectoryReportEntry entry = model.getRootEntry();

        loop:
        while (!path.isRoot()) {
            String elementName = path.getFirstSegment().getName();

            for (Iterator iterator = entry.getDirectories().iterator(); iterator.hasNext(); ) {
                DirectoryReportEntry childDirectoryEntry = (DirectoryReportEntry) iterator.next();

                if (childDirectoryEntry.getPath().getName().equals(elementName)) {
                    entry = childDirectoryEntry;
                    path = path.relativeTo(path.getFirstSegment());
                    continue loop;
                }
            }

            for (Iterator iterator = entry.getAllChildren().iterator(); iterator.hasNext(); ) {
                BaseReportEntry childEntry = (BaseReportEntry) iterator.next();

                // File names are compared with getName, the status display name captured when the
                // entry was built.
                if (childEntry instanceof FileReportEntry && childEntry.getName().equals(elementName)) {
                    return entry;
                }
            }

            return null;
        }

        return entry;
    }
}
