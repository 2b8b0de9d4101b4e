/*
 * Outermost adapter around the plugin workflow chain. It converts internal update targets and
 * repository locations into the API's entries and paths, calls the chain, and converts the results
 * back through the shared context's mappers.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.update.IUpdateWorkflow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

final class UpdateCommandHandler implements WorkingCopyUpdater {
  private final IUpdateWorkflow workflow;
  private final UpdateWorkflowContext context;

  public UpdateCommandHandler(IUpdateWorkflow workflow, UpdateWorkflowContext context) {
    this.workflow = workflow;
    this.context = context;
  }

  public Set collectPaths(Set targets, Repository repository, ISVNEventHandler handler) {
    // Maps targets to entries and passes them to preCommand with clients built from repository and
    // handler, then unmaps the returned entries back to targets.
    return this.context.getUpdateEntries().unmapAll(this.workflow.preCommand(this.context.getUpdateEntries().mapAll(targets), new SvnClientsImpl(repository, handler)));
  }

  public void processMap(Map targetToRevision, Repository repository, ISVNEventHandler handler) {
    Map localPaths = new HashMap();
    Iterator i = targetToRevision.keySet().iterator();

    while(i.hasNext()) {
      RepositoryLocation location = (RepositoryLocation)i.next();
      // Revision values are kept; only the keys change from repository locations to local paths.
      localPaths.put(this.context.getLocalCache().map(location), targetToRevision.get(location));
    }

    this.workflow.postCommand(localPaths, new SvnClientsImpl(repository, handler));
  }
}
