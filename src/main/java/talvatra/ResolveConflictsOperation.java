/*
 * Builds the command that marks conflicts resolved with one SVNConflictChoice. createCommand walks
 * the targets. A real file for which LockedItem.find reports an item in its parent's status is set
 * aside. Every other target is either resolved as is at Depth.EMPTY or expanded by a status scan
 * into a StatusCollector. Each collected path is resolved through SVNKit. Then the collector's
 * conflict groups and the set-aside items are resolved by hand, by copying the chosen file over
 * the working file and deleting the sidecar files.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.svn.status.StatusFlags;
import com.miratra.svn.status.StatusScanner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNConflictChoice;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnResolve;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public final class ResolveConflictsOperation implements CommandFactory {
  /**
   * Entry kinds that ConflictResolutionHandler treats as conflicts when deciding whether to enable
   * its action.
   */
  public static final Set conflictKinds = EntryStatusKind.setOf(EntryStatusKind.conflicted, EntryStatusKind.merged);
  public static final Set resolvableKinds = StatusCategory.PERSISTENT;

  private final List targets;
  private final Depth depth;
  private final SVNConflictChoice acceptChoice;
  private final StatusResolver context;

  public static ViewSpec getTitle() {
    return ViewSpec.create("Mark Resolved");
  }

  public ResolveConflictsOperation(final List targets, final Depth depth, @NotNull final SVNConflictChoice acceptChoice, @NotNull final StatusResolver context) {
    this.targets = targets;
    this.depth = depth;
    this.acceptChoice = acceptChoice;
    this.context = context;
  }

  @SuppressWarnings("unchecked")
  public ResourceConsumer createCommand(final Repository repository, final ResultSink resultSink, final ProgressMonitor progressMonitor, final ProgressLog log, @Nullable final ApplyOptions applyOptions) throws SVNException {
    Log.debug("Resolve " + this.targets + " (depth=" + this.depth + ";accept=" + this.acceptChoice + ")");

    final SvnOperationFactory factory = repository.createOperationFactory(resultSink.createHandler(log, applyOptions));
    StatusCollector files = new StatusCollector(this.context);
    final List paths = new ArrayList();
    List blockedFiles = new ArrayList();
    ProgressIterator progressI = new ProgressIterator(this.targets, log, "Resolving {0}");
    while (progressI.hasNext()) {
      RepositoryLocation resolveFile = progressI.advance();
      File file = resolveFile.toFile();
      // Only for a real file is the parent's immediate status read. A LockedItem found there skips
      // the SVN resolve and is handled by applyChoice at the end.
      if (FileTypeUtil.isRealFile(file, true)) {
        Map status = StatusHelper.collectStatus(resolveFile.getParent(true), Depth.IMMEDIATES, false, repository, applyOptions);
        LockedItem lock = LockedItem.find(resolveFile, status);
        if (lock != null) {
          blockedFiles.add(lock);
          continue;
        }
      }

      // At Depth.EMPTY the target itself is queued. Deeper depths let the scanner gather changed
      // paths below it, and these join the list after the loop.
      if (this.depth == Depth.EMPTY) {
        paths.add(resolveFile);
      } else {
        StatusScanner.collectStatus(file, false, this.depth, files, repository, StatusFlags.NONE);
      }
    }

    paths.addAll(files.getChangedPaths());

    for (Iterator iterator1 = paths.iterator(); iterator1.hasNext(); ) {
      RepositoryLocation location = (RepositoryLocation) iterator1.next();
      SvnResolve resolve = factory.createResolve();
      resolve.setConflictChoice(acceptChoice);
      // Depth has already been expanded into paths, so each resolve covers exactly one path.
      resolve.setDepth(SVNDepth.EMPTY);
      resolve.addTarget(SvnTarget.fromFile(location.toFile()));
      resolve.run();
    }

    // For each scanned directory, conflict groups whose target lies directly in it are queued for
    // manual resolution; directories without a collector are skipped.
    Map ownerByDir = files.getGroupsByDir();
    for (Iterator iterator = ownerByDir.keySet().iterator(); iterator.hasNext(); ) {
      RepositoryLocation dir = (RepositoryLocation) iterator.next();
      LockCollector groups = (LockCollector) ownerByDir.get(dir);
      if (groups == null) {
        continue;
      }

      for (Iterator iterator2 = groups.findConflictGroups().iterator(); iterator2.hasNext(); ) {
        LockedItem lock = (LockedItem) iterator2.next();
        if (!lock.getTarget().getParent(true).equals(dir)) {
          continue;
        }

        blockedFiles.add(lock);
      }
    }

    for (Iterator iterator3 = blockedFiles.iterator(); iterator3.hasNext(); ) {
      LockedItem item = (LockedItem) iterator3.next();
      applyChoice(item, acceptChoice, progressMonitor);
    }

    return null;
  }

  /**
   * For BASE, MINE_FULL or THEIRS_FULL, the base, local or repository file is copied over the
   * target; any other choice, such as MERGED, keeps the target as it is. All three sidecar files
   * are then deleted and the parent is marked one level deep. For example, THEIRS_FULL copies the
   * repository file onto the target, then removes all three.
   */
  private static void applyChoice(final LockedItem owner, final SVNConflictChoice choice, final ProgressMonitor progressMonitor) throws SVNException {
    // resolve manually
    File old = owner.getBase().toFile();
    File mine = owner.getLocal().toFile();
    File theirs = owner.getRepository().toFile();
    File working = owner.getTarget().toFile();

    if (choice == SVNConflictChoice.BASE) {
      copyFile(old, working);
    } else if (choice == SVNConflictChoice.MINE_FULL) {
      copyFile(mine, working);
    } else if (choice == SVNConflictChoice.THEIRS_FULL) {
      copyFile(theirs, working);
    }
    deleteFile(old);
    deleteFile(mine);
    deleteFile(theirs);

    progressMonitor.markAs(owner.getTarget().getParent(true), Depth.IMMEDIATES);
  }

  /**
   * Applies the applyChoice steps to each conflict group in groups whose target's parent equals
   * location; null groups do nothing.
   */
  private static void applyChoiceForFile(RepositoryLocation location, SVNConflictChoice acceptChoice2, LockCollector groups, ProgressMonitor progressMonitor) throws SVNException {
    if (groups == null) {
      return;
    }

    for (Iterator iterator2 = groups.findConflictGroups().iterator(); iterator2.hasNext(); ) {
      LockedItem lock = (LockedItem) iterator2.next();
      if (!lock.getTarget().getParent(true).equals(location)) {
        continue;
      }

      File old = lock.getBase().toFile();
      File mine = lock.getLocal().toFile();
      File theirs = lock.getRepository().toFile();
      File working = lock.getTarget().toFile();

      if (acceptChoice2 == SVNConflictChoice.BASE) {
        copyFile(old, working);
      } else if (acceptChoice2 == SVNConflictChoice.MINE_FULL) {
        copyFile(mine, working);
      } else if (acceptChoice2 == SVNConflictChoice.THEIRS_FULL) {
        copyFile(theirs, working);
      }
      deleteFile(old);
      deleteFile(mine);
      deleteFile(theirs);

      progressMonitor.markAs(lock.getTarget().getParent(true), Depth.IMMEDIATES);
    }
  }

  /**
   * Any failure is rethrown as OfflineException, which ends the whole command.
   */
  private static void copyFile(File from, File to) throws SVNException {
    try {
      FileUtils2.copyFile(from, to);
    } catch (Exception e) {
      throw new OfflineException(e);
    }
  }

  /**
   * File.delete also returns false for a missing file, so a sidecar that is already gone fails the
   * command and leaves later items unresolved.
   */
  private static void deleteFile(File path) throws SVNException {
    if (!path.delete()) {
      throw new OfflineException("Could not delete '" + path + "'.");
    }
  }
}
