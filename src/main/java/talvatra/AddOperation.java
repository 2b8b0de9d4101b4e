/*
 * Schedules files for addition through SVNKit's wc2 API. createCommand builds a
 * schedule-for-addition operation from the repository's operation factory and converts the stored
 * depth. It installs the repository's line-ending handling, adds every location as a target and
 * then runs the operation synchronously. The two static sets list the statuses that the add
 * actions accept.
 */
package talvatra;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnScheduleForAddition;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class AddOperation
  implements CommandFactory {
  /**
   * recursiveKinds holds entry status kinds and addKinds the matching status categories, and the
   * add actions read both to decide whether they apply.
   */
  public static final Set recursiveKinds = new HashSet(Arrays.asList(new EntryStatusKind[] {EntryStatusKind.ignored, EntryStatusKind.removed, EntryStatusKind.notVersioned}));
  public static final Set addKinds = new HashSet(Arrays
    .asList(new StatusCategory[] {StatusCategory.IGNORED, StatusCategory.DELETED, StatusCategory.UNVERSIONED}));

  public AddOperation(final List itemsToAdd, final Depth depth) {
    this.files = itemsToAdd;
    this.depth = depth;
  }

  public ResourceConsumer createCommand(final Repository repository, final ResultSink resultViewContainer, final ProgressMonitor monitor,
                           final ProgressLog progressLog, final ApplyOptions options) throws SVNException {
    Log.debug("Adding " + files + "(depth=" + depth + ")");
    final SvnOperationFactory operationsFactory =
      repository.createOperationFactory(resultViewContainer.createSvnOptions(progressLog, options));
    final SVNDepth svnDepth = SvnDepthConverter.toSvnDepth(depth);

    final SvnScheduleForAddition add = operationsFactory.createScheduleForAddition();

    // Must run before run(), so that files with inconsistent line endings are handled with the
    // action taken from the repository's options.
    AddParametersHandler.install(add, repository.getOptions());

    add.setDepth(svnDepth);
    add.setAddParents(true); // also schedule unversioned parent directories

    for (final Iterator i = files.iterator(); i.hasNext();) {
      final RepositoryLocation file = (RepositoryLocation) i.next();

      add.addTarget(SvnTarget.fromFile(file.toFile()));

      // Only directory targets are reported to the monitor; plain files are added without being
      // registered there.
      if (file.toFile().isDirectory()) {
        monitor.addLocation(file);
      }
    }

    add.run();
    // The add has finished by this point and no follow-up consumer is returned.
    return null;
  }

  private final List files;
  private final Depth depth;
}
