/*
 * Deletes a set of repository URLs in one remote commit and then runs a follow-up task. The
 * constructor requires at least one target and a common root URL shared by all the targets. doRun
 * sorts a copy of the targets and adds each one to a single SvnRemoteDelete with the given
 * message. It runs the delete and returns whatever the successor's execute returns.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc2.SvnRemoteDelete;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public final class RemoteDeleteOperation extends SvnTask {
  private final List targets;
  private final String commitMessage;
  private final TaskRunner2 successor;

  public RemoteDeleteOperation(@NotNull List targets,
                               @NotNull String commitMessage,
                               @NotNull SessionRepositoryProvider repositoryProvider,
                               @NotNull DialogHost context,
                               TaskRunner2 successor) {
    super(repositoryProvider, context);

    // An empty list, or URLs with no common root, fails here before any work is done.
    Diagnostics.check(targets.size() > 0);
    Diagnostics.check(RepositoryUrl.commonOf(targets) != null);

    this.targets = targets;
    this.commitMessage = commitMessage;
    this.successor = successor;
  }

    @Override
    protected ResourceConsumer doRun(final Repository repository, final ProgressLog progress, final ApplyOptions apply) throws SVNException {
    // Sorting a copy leaves the caller's list in its original order.
    final List sortedTargets = new ArrayList(targets);
    Collections.sort(sortedTargets, new LocationComparator());

    final SvnRemoteDelete delete = repository.getFactory(null).createRemoteDelete();
    delete.setCommitHandler(new DefaultCommitHandler());

    for (Iterator each = sortedTargets.iterator(); each.hasNext();) {
      RepositoryUrl nextTarget = (RepositoryUrl) each.next();
      delete.addTarget(SvnTarget.fromURL(nextTarget.toUrl()));
    }
    delete.setCommitMessage(commitMessage);
    // If the delete throws SVNException, the successor is never run.
    delete.run();
    return successor.execute(progress, apply);
  }
}
