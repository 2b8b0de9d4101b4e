/*
 * Builds a tree of report entries below one root directory status by letting a ModelSource visit
 * directories, each of which arrives in addChange. addChange places the directory under its
 * parent, found by walking directory names down from the root, then adds its files and remaining
 * child entries, recording each added path in visitedPaths and each entry under its repository
 * location in a map that findEntry reads. Because the parent must already be in the tree,
 * directories have to arrive parent before child.
 */
package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.wc.ext.SVNReportEntry;

public class RemoteStateModel {
    private static final Logger3 log = LoggerFactory3.getLogger("talvatra.remote-state.model.map");

    private final DirectoryReportEntry rootEntry;
    private final RepositoryUrl repositoryLocation;
    /**
     * Holds the paths of every directory, file and child entry added; getVisitedPaths hands out
     * this live set.
     */
    private final Set visitedPaths = new HashSet();
    /**
     * Maps each added entry's RepositoryLocation to the entry, the root included once its own
     * directory is visited.
     */
    private final Map entriesByAxa = new HashMap();

    /**
     * Returns null when the root status lacks location, working revision or state, so no scan is
     * started.
     */
    public static RemoteStateModel create(@NotNull ModelSource source, @NotNull DirectoryNodeStatus entry) {
        DirectoryReportEntry rootEntry = DirectoryReportEntry.create(entry);

        if (rootEntry == null) {
            return null;
        }

        RemoteStateModel model = new RemoteStateModel(entry, rootEntry);

        RepoPath url = entry.getPath();

        // The listener fills the model as the source visits the loaded directories under this path.
        source.scan(url, new ModelEntryListener(url, model));

        return model;
    }

    private RemoteStateModel(DirectoryNodeStatus entry, DirectoryReportEntry rootEntry) {
        this.rootEntry = rootEntry;

        // addChange compares every visited directory against this location and rejects those from
        // another repository.
        repositoryLocation = Diagnostics.checkNotNull(entry.getLocation());
    }

    public DirectoryReportEntry getRootEntry() {
        return rootEntry;
    }

    public Set getVisitedPaths() {
        return visitedPaths;
    }

    /**
     * The file is made relative to the root's working-copy file, turned into a child location of
     * the root and looked up in the map; null means no entry was recorded there.
     */
    @Nullable
    public SVNReportEntry findEntry(File workingCopyPath) {
        RepoPath lookup = RepoPath.relativize(rootEntry.getLocation().toFile(), workingCopyPath);
        RepositoryLocation location = RepositoryLocation.childOf(rootEntry.getLocation(), lookup);

        return (SVNReportEntry) entriesByAxa.get(location);
    }

    /**
     * A directory not in the tree is not reportable, nor one whose state is nested root, ignored
     * or missing.
     */
    public boolean isReportable(RepoPath path) {
        DirectoryReportEntry entry = findDirectory(path);
        if (entry == null) {
            return false;
        }

        StatusCategory state = entry.getEntry().getState();

        return state != StatusCategory.NESTED_ROOT && state != StatusCategory.IGNORED && state != StatusCategory.MISSING;
    }

    /**
     * Returns false when the directory cannot be represented: no repository location, another
     * repository, no lock state, or a directory or file entry that cannot be created. A directory
     * outside the root returns true with nothing added.
     */
    boolean addChange(DirectoryNodeStatus entry, Collection fileEntries, Collection dirEntries) {
        if (log.isDebugEnabled()) {
            StringBuilder b = new StringBuilder();

            b.append(entry.getNode());
            b.append(": ");

            for (Iterator iterator = fileEntries.iterator(); iterator.hasNext(); ) {
                FileEntryStatus child = (FileEntryStatus) iterator.next();

                b.append(child.getNode());
                b.append(", ");
            }

            log.debug(b.toString());
        }

        RepoPath url = entry.getPath();
        RepoPath remaining = url.relativeTo(rootEntry.getPath());

        if (remaining == null) {
            if (log.isDebugEnabled()) {
                log.debug(" ... remaining path == null");
            }

            return true;
        }

        RepositoryUrl repositoryLocation = entry.getLocation();
        if (repositoryLocation == null) {
            if (log.isDebugEnabled()) {
                log.debug(" ... repositoryLocation == null");
            }

            return false;
        }

        if (!this.repositoryLocation.isSameRepository(repositoryLocation)) {
            if (log.isDebugEnabled()) {
                log.debug(" ... " + this.repositoryLocation + " != " + repositoryLocation);
            }

            return false;
        }

        if (entry.getLockState() == null) {
            if (log.isDebugEnabled()) {
                log.debug(" ... remoteStateInfo == null");
            }

            return false;
        }

        DirectoryReportEntry directoryEntry;

        // The root directory reuses the entry made in create instead of building a second one.
        if (remaining.isRoot()) {
            directoryEntry = rootEntry;

            entriesByAxa.put(rootEntry.getLocation(), rootEntry);
        } else {
            // A missing parent fails checkNotNull, which is why parents must be visited first;
            // addDirectory then throws on a parent mismatch or a duplicate name.
            DirectoryReportEntry parent = Diagnostics.checkNotNull(findDirectory(remaining.getParent()));
            directoryEntry = DirectoryReportEntry.create(entry);

            if (directoryEntry == null) {
                if (log.isDebugEnabled()) {
                    log.debug(" ... directoryEntry == null");
                }

                return false;
            }

            parent.addDirectory(directoryEntry);

            entriesByAxa.put(directoryEntry.getLocation(), directoryEntry);
        }

        visitedPaths.add(url);

        // Shared by the file and directory loops of this call only, so a path listed both as file
        // and as directory is kept once, first as a file; later duplicates are warned about and
        // skipped.
        Set handledPaths = new HashSet();

        for (Iterator iterator = fileEntries.iterator(); iterator.hasNext(); ) {
            FileEntryStatus changedEntry = (FileEntryStatus) iterator.next();

            // Files without lock state are skipped, not treated as failures.
            if (changedEntry.getLockState() == null) {
                if (log.isDebugEnabled()) {
                    log.debug(" ... " + changedEntry + ": remoteStateInfo == null");
                }

                continue;
            }

            RepoPath entryPath = changedEntry.getPath();

            if (isAlreadyListed(entry, entryPath, handledPaths)) {
                continue;
            }

            handledPaths.add(entryPath);

            FileReportEntry fileEntry = FileReportEntry.create(changedEntry);

            if (fileEntry == null) {
                if (log.isDebugEnabled()) {
                    log.debug(" ... " + changedEntry + ": fileEntry == null");
                }

                return false;
            }

            visitedPaths.add(entryPath);

            directoryEntry.addFile(fileEntry);

            entriesByAxa.put(fileEntry.getLocation(), fileEntry);
        }

        // Child directories are not attached here; this loop only claims their paths in
        // handledPaths and returns false if one cannot become an entry.
        for (Iterator iterator = dirEntries.iterator(); iterator.hasNext(); ) {
            DirectoryNodeStatus child = (DirectoryNodeStatus) iterator.next();

            if (child.getLockState() == null) {
                if (log.isDebugEnabled()) {
                    log.debug(" ... " + child + ": remoteStateInfo == null");
                }

                continue;
            }

            RepoPath childPath = child.getPath();

            if (isAlreadyListed(entry, childPath, handledPaths)) {
                continue;
            }

            handledPaths.add(childPath);

            DirectoryReportEntry childEntry = DirectoryReportEntry.create(child);

            if (childEntry == null) {
                if (log.isDebugEnabled()) {
                    log.debug(" ... " + child + ": entry == null");
                }

                return false;
            }
        }

        // Entries whose paths were claimed as file or directory above are skipped; the rest become
        // ChildReportEntry values, which are not added to handledPaths.
        for (Iterator iterator = entry.getChildEntries().iterator(); iterator.hasNext(); ) {
            StatusEntry child = (StatusEntry) iterator.next();

            RepositoryLocation childLocation = child.getNode();

            if (isAlreadyListed(entry, childLocation.getPath(), handledPaths)) {
                continue;
            }

            visitedPaths.add(childLocation.getPath());

            ChildReportEntry childEntry = new ChildReportEntry(child);

            directoryEntry.addChild(childEntry);

            entriesByAxa.put(childLocation, childEntry);
        }

        return true;
    }

    /**
     * Walks one segment at a time through child directory names; for a/b it matches a among the
     * root's directories, then b under a. Any unmatched segment gives null, and the root path
     * gives the root entry.
     */
    private DirectoryReportEntry findDirectory(RepoPath path) {
        DirectoryReportEntry entry = rootEntry;

        loop:
        while (!path.isRoot()) {
            for (Iterator iterator = entry.getDirectories().iterator(); iterator.hasNext(); ) {
                DirectoryReportEntry childDirectoryEntry = (DirectoryReportEntry) iterator.next();

                if (childDirectoryEntry.getPath().getName().equals(path.getFirstSegment().getName())) {
                    entry = childDirectoryEntry;
                    path = path.relativeTo(path.getFirstSegment());
                    continue loop;
                }
            }

            return null;
        }

        return entry;
    }

    /**
     * Logs a warning naming the parent directory for each duplicate.
     */
    private static boolean isAlreadyListed(DirectoryNodeStatus parentEntry, RepoPath path, Set handledPaths) {
        if (handledPaths.contains(path)) {
            log.warn("Directory " + parentEntry.getPath() + " already contains an entry for " + path + ".");
            return true;
        }

        return false;
    }
}
