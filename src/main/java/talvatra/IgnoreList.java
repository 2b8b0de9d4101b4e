/*
 * Moves working-copy paths into and out of Subversion changelists and keeps the in-memory change
 * sets in step, doing all of it while holding the working copy's lock. setChangelist first scans
 * every model with PathSetCollector to find the affected paths, adds the versioned ones to the
 * named changelist and removes the other requested paths from theirs. updateChangelists scans one
 * node path with ChangelistTreeVisitor while holding the change-set store's lock, runs the
 * resulting reassignments and removals through SvnSetChangelist, and then rewrites each change
 * set's items.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.svn.status.StatusScanner;
import lombok.SneakyThrows;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnSetChangelist;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public final class IgnoreList {
  /**
   * Supplies the lock and the models; both public methods synchronize on its lock.
   */
  private final ProjectWorkingCopies workingCopy;

  public IgnoreList(ProjectWorkingCopies workingCopyInfo) {
    this.workingCopy = workingCopyInfo;
  }

  @SneakyThrows
  public Set setChangelist(String changelistName, Set paths, boolean ignoreModified,
                           SvnOperationFactory operationFactory, CancelToken cancelToken,
                           StatusCallback statusCallback) {
    synchronized(workingCopy.getLock()) {
      // Determine which paths are effectively affected.
      final Set collectedPaths;
      // The collector keeps each requested path it finds during the scan, leaving out local-only
      // ones when ignoreModified is set.
      collectedPaths = collectAffectedPaths(paths, ignoreModified, statusCallback);

      // Prepare paths that have to be moved into the changelist.
      final Set includedFiles;
      includedFiles = new HashSet();
      for (final Iterator i = collectedPaths.iterator(); i.hasNext();) {
        final RepositoryLocation repositoryLocation;
        final File file;
        repositoryLocation = (RepositoryLocation)i.next();
        file = repositoryLocation.toFile();
        // Unversioned files are left out of the operation because Subversion sets changelists only
        // on versioned items, yet they remain in the returned set.
        if (!StatusScanner.isVersioned(file, cancelToken)) continue;
        includedFiles.add(file);
      }
      // Prepare paths that have to be moved out of the changelist.
      final Set excludedFiles;
      excludedFiles = new HashSet();
      for (final Iterator i = paths.iterator(); i.hasNext();) {
        final RepositoryLocation item;
        item = (RepositoryLocation)i.next();
        // A requested path that was not collected is cleared from its changelist; for example,
        // with paths {a, b} and only a collected, a joins the changelist and b is removed from its
        // own.
        if (collectedPaths.contains(item)) continue;
        excludedFiles.add(item.toFile());
      }

      // Update changelists accordingly.
      if (includedFiles.size() >= 1) {
        final SvnSetChangelist op;
        op = operationFactory.createSetChangelist();
        for (final Iterator i = includedFiles.iterator(); i.hasNext();)
          op.addTarget(SvnTarget.fromFile((File)i.next()));
        op.setDepth(SVNDepth.EMPTY);
        op.setChangelistName(changelistName);
        op.run();
      }
      if (excludedFiles.size() >= 1) {
        final SvnSetChangelist op;
        op = operationFactory.createSetChangelist();
        for (final Iterator i = excludedFiles.iterator(); i.hasNext();)
          op.addTarget(SvnTarget.fromFile((File)i.next()));
        op.setDepth(SVNDepth.EMPTY);
        // With setRemove no name is set, so the files leave whatever changelist they are in.
        op.setRemove(true);
        op.run();
      }

      return collectedPaths;
    }
  }

  @SneakyThrows
  public void updateChangelists(NodePath nodePath, ChangeSetStore changeSetStore,
                                Set changedPaths, StatusCallback statusCallback,
                                StatusIndex statusIndex, CancelToken cancelToken) throws org.tmatesoft.svn.core.SVNException {
    final WorkingCopyModel model;
    final WorkingCopyEntry statusIndexEntry;
    // The node path's model must be a WorkingCopyModel, and its entry must be non-null.
    model = (WorkingCopyModel)nodePath.getModel();
    statusIndexEntry = Diagnostics.checkNotNull(nodePath.getEntry());
    synchronized(workingCopy.getLock()) {
      final Map pathToChangeSetMap;
      // Per-path changelist names, read before the scan so the visitor can compare each entry
      // against them.
      pathToChangeSetMap = StatusScanner.getDbProperties(model.resolveFile(nodePath.getPath()), cancelToken);

      final MultiMap reassignments;
      reassignments = MultiMap.createLinked();
      final List deletions;
      deletions = new ArrayList();
      final HashSet excludedPaths;
      excludedPaths = new HashSet();
      final MultiMap reinclusions;
      reinclusions = MultiMap.createLinked();
      // The store stays locked only while the visitor collects data, and Subversion is changed
      // after that lock is released but still under the working copy lock.
      synchronized(changeSetStore) {
        // Collect data to update.
        model.scan(nodePath.getPath(), new ChangelistTreeVisitor(this,
            nodePath, statusIndexEntry, changeSetStore, statusCallback, excludedPaths,
            statusIndex, pathToChangeSetMap, changedPaths, reassignments, deletions, reinclusions));
      }

      // Modify Subversion state.
      final SvnOperationFactory factory;
      factory = new SvnOperationFactory(cancelToken.getContext());
      if (!reassignments.isEmpty()) {
        // Reassign paths to the appropriate changelists.
        for (final Iterator i = reassignments.keys().iterator(); i.hasNext();) {
          final String changeSetName;
          final SvnSetChangelist setChangeList;
          changeSetName = (String)i.next();
          setChangeList = factory.createSetChangelist();
          for (final Iterator j = reassignments.getValues(changeSetName).iterator(); j.hasNext();)
            setChangeList.addTarget(SvnTarget.fromFile((File)j.next()));
          setChangeList.setChangelistName(changeSetName);
          setChangeList.setDepth(SVNDepth.EMPTY);
          setChangeList.run();
        }
      }
      // Every file the visitor queued for removal leaves its changelist in one operation.
      if (!deletions.isEmpty()) {
        final SvnSetChangelist setChangeList;
        // Remove paths from their changelists.
        setChangeList = factory.createSetChangelist();
        for (final Iterator i = deletions.iterator(); i.hasNext();)
          setChangeList.addTarget(SvnTarget.fromFile((File)i.next()));
        setChangeList.setDepth(SVNDepth.EMPTY);
        setChangeList.setRemove(true);
        setChangeList.run();
      }

      // Modify change sets.
      synchronized(changeSetStore) {
        // Each change set gains the locations queued for it and then loses every path the visitor
        // marked changed, so removal wins. For example, items {x, y} with re-inclusion {z} and
        // marked {y} give {x, z}.
        for (final Iterator i = changeSetStore.getChangeSets().iterator(); i.hasNext();) {
          final StatusIndexEntry item;
          final Set itemPaths;
          item = (StatusIndexEntry)i.next();
          // The items are copied before editing and the result is written back through setItems.
          itemPaths = new HashSet(item.getItems());
          itemPaths.addAll(reinclusions.getValues(item));
          itemPaths.removeAll(excludedPaths);
          item.setItems(itemPaths);
        }
      }
    }
  }

  private Set collectAffectedPaths(Set paths, boolean ignoreModified, StatusCallback statusCallback) {
    // Prepare result.
    final HashSet result;
    result = new HashSet();

    final EntryList models;
    // Requires loaded models; each model is scanned from the root into the one shared result set.
    models = Diagnostics.checkNotNull(workingCopy.getModels());
    for (final Iterator i = models.iterator(); i.hasNext();) {
      ((WorkingCopyModel)i.next()).scan(RepoPath.ROOT, new PathSetCollector(this, paths, ignoreModified,
          statusCallback, result));
    }

    return result;
  }
}
