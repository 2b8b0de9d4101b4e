/*
 * Innermost workflow of the chain, which hands each call to the default WorkingCopyUpdater. It
 * reverses the conversions done by UpdateCommandHandler: entries become targets again, paths
 * become locations, and the repository and event handler are recovered from the clients object.
 * Results are mapped back for the workflows above it.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.command.update.IUpdateWorkflow;
import com.miratra.openapi.talvatra.file.Path;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

final class UpdateWorkflowImpl implements IUpdateWorkflow {
  private final WorkingCopyUpdater commitHandler;
  private final UpdateWorkflowContext context;

  public UpdateWorkflowImpl(WorkingCopyUpdater commitHandler, UpdateWorkflowContext context) {
    this.commitHandler = commitHandler;
    this.context = context;
  }

  public Set preCommand(Set targets, SvnClients clients) {
    SvnClientsImpl commandContext = SvnClientsImpl.of(clients);
    ISVNEventHandler handler = commandContext.getHandler();
    Repository repository = commandContext.getRepository();
    // Uses the same context mapper as UpdateCommandHandler, so the conversion here undoes the one
    // done there.
    return this.context.getUpdateEntries().mapAll(this.commitHandler.collectPaths(this.context.getUpdateEntries().unmapAll(targets), repository, handler));
  }

  public void postCommand(Map targetToRevision, SvnClients clients) {
    Map localPaths = new HashMap();
    for (Path path : (Set<Path>) targetToRevision.keySet()) {
      // Only keys are converted from local paths back to locations; revision values pass through
      // unchanged.
      localPaths.put(this.context.getLocalCache().unmap(path), targetToRevision.get(path));
    }

    SvnClientsImpl commandContext = SvnClientsImpl.of(clients);
    ISVNEventHandler handler = commandContext.getHandler();
    Repository repository = commandContext.getRepository();
    this.commitHandler.processMap(localPaths, repository, handler);
  }
}
