/*
 * Updates each given ChangePath's file with its own SVNKit update at the same sticky depth. Each
 * result goes to the listener with upgradeToNormal true, and null is returned.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;
import org.tmatesoft.svn.core.wc2.SvnUpdate;

final class UpdatePathsCommand implements CommandFactory {
   private final RepositoryLocation node;
   private final List paths;
   private final Depth depth;
   private final UpdateResultListener resultListener;

   public UpdatePathsCommand(RepositoryLocation node, List paths, Depth depth, UpdateResultListener resultListener) {
      this.node = node;
      this.paths = paths;
      this.depth = depth;
      this.resultListener = resultListener;
   }

   public ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor progressMonitor, ProgressLog progress, ApplyOptions monitorProvider) throws SVNException {
      log.debug("Update paths " + paths + " for " + node + " (depth=" + depth + ")");
      SvnOperationFactory operationFactory = repository.newOperationFactory(resultSink.createHandler(progress, monitorProvider));
      // An exception from one update stops the loop, leaving earlier paths updated and already
      // recorded.
      for (Iterator i = paths.iterator(); i.hasNext();) {
         ChangePath entry = (ChangePath) i.next();
         SvnUpdate update = operationFactory.createUpdate();
         update.addTarget(SvnTarget.fromFile(entry.getFile()));
         update.setRevision(SvnTask.toRevision(null));
         update.setDepth(SvnDepthConverter.toSvnDepth(depth));
         update.setDepthIsSticky(true);
         long[] revisions = update.run();
         // Each update has a single target, so only the first entry of the returned revisions is
         // read.
         resultListener.recordUpdate(entry.getLocation(), depth, revisions[0], true);
      }
      return null;
   }
}
