/*
 * Receives statuses from one directory scan in CommitPlanner. It records every directory and file
 * status in the shared statusMap, forwards only statuses matching the requested paths to the
 * delegate listener, and queues subdirectories for their own scan. Every callback first checks for
 * cancellation. A child is registered only when its parent already has a DirectoryStatus, so a
 * directory's status must arrive before its children's.
 */
package talvatra;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.svn.status.StatusListener;
import com.miratra.svn.status.StatusReport;
import com.miratra.svn.status.VersionedEntryStatus;
import com.miratra.svn.status.ExternalEntryStatus;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;

final class PlanningStatusHandler implements StatusListener {
    final CancellerAdapter monitor;
    final StatusResolver nodeFinder;
    final Map statusMap;
    final RepositoryLocation targetPath;
    final StatusIndex pathPredicate;
    final StatusListener delegate;
    final CaseChangeCollector collector;
    final boolean recursive;
    final RepoPath parentPath;
    final PathDepthSet tree;
    final List pending;

    PlanningStatusHandler(CancellerAdapter monitor, StatusResolver nodeFinder, Map statusMap, RepositoryLocation targetPath, StatusIndex pathPredicate, StatusListener delegate, CaseChangeCollector collector, boolean recursive, RepoPath parentPath, PathDepthSet tree, List pending) {
        this.monitor = monitor;
        this.nodeFinder = nodeFinder;
        this.statusMap = statusMap;
        this.targetPath = targetPath;
        this.pathPredicate = pathPredicate;
        this.delegate = delegate;
        this.collector = collector;
        this.recursive = recursive;
        this.parentPath = parentPath;
        this.tree = tree;
        this.pending = pending;
    }

    /**
     * Files are registered even when they do not match, so the emptiness checks see every child;
     * only matching files reach the delegate and the collector.
     */
    public void forward(final VersionedEntryStatus file) throws SVNException {
        this.monitor.checkCancelled();
        final RepoPath relativeResolvedPath = file.getRepoPath();
        final RepositoryLocation location = this.nodeFinder.findStatus(file.getFile(), SVNNodeKind.FILE).getLocation();
        CommitPlanner.registerStatus(location, statusMap, targetPath, file, pathPredicate);
        if (!this.pathPredicate.matches(relativeResolvedPath, true)) {
            return;
        }
        this.delegate.forward(file);
        this.collector.recordStatus(location, file);
    }

    public void forward(final ExternalEntryStatus dir) throws SVNException {
        this.monitor.checkCancelled();
        final RepoPath relativeResolvedPath = dir.getRepoPath();

        final RepositoryLocation location = this.nodeFinder.findStatus(dir.getFile(), SVNNodeKind.DIR).getLocation();
        // Every scanned directory gets a new DirectoryStatus, including ancestors scanned only for
        // context; a directory reported twice loses the children registered in its earlier entry.
        this.statusMap.put(location, new DirectoryStatus(dir));
        CommitPlanner.registerStatus(location, statusMap, targetPath, dir, pathPredicate);
        if (!this.pathPredicate.matches(relativeResolvedPath, false)) {
            return;
        }
        this.delegate.forward(dir);
    }

    public void forward(final StatusReport report) throws SVNException {
        this.monitor.checkCancelled();
    }

    /**
     * Queues the path for its own scan if pathPredicate.matches(path) accepts it or, when
     * recursive is set, matches(path, false) does. It is queued only when the requested tree has
     * entries below it, and its path is placed under parentPath.
     */
    public void forward(final RepoPath relUnresolvedPath) throws SVNException {
        this.monitor.checkCancelled();
        if ((!this.recursive || !this.pathPredicate.matches(relUnresolvedPath, false)) && !this.pathPredicate.matches(relUnresolvedPath)) {
            return;
        }
        final RepoPath path = RepoPath.resolve(this.parentPath, relUnresolvedPath);
        final Set set = Collections.singleton(relUnresolvedPath);
        final Set changes = PathWithDepth.collect(this.tree.getEntries(), set, true).getChildren(relUnresolvedPath);
        if (changes.isEmpty()) {
            return;
        }
        this.pending.add(new PendingDirectory(path, PathDepthSet.of(changes)));
    }
}
