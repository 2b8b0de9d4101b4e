/*
 * Runs one SVNKit update over all given paths at the WORKING revision with depth EXCLUDE, which
 * removes those paths from the working copy; always returns null.
 */
package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnUpdate;

final class ExcludeCommand implements CommandFactory {
   private final List paths;

   public ExcludeCommand(List paths) {
      this.paths = paths;
   }

   public ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor progressMonitor, ProgressLog progress, ApplyOptions monitorProvider) throws SVNException {
      log.debug("Update exclude " + paths);
      SvnUpdate update = repository.newOperationFactory(resultSink.createHandler(progress, monitorProvider)).createUpdate();
      SvnTargets.addTargets(update, paths);
      update.setRevision(SVNRevision.WORKING);
      update.setDepth(SVNDepth.EXCLUDE);
      // Exclude is applied as a sticky depth, so it stays recorded for later updates.
      update.setDepthIsSticky(true);
      update.run();
      return null;
   }
}
