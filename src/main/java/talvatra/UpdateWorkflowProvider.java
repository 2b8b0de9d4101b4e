/*
 * Builds a WorkingCopyUpdater that runs the default updater inside every plugin workflow from the
 * given factories. Each created updater gets its own context.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.update.IUpdateWorkflow;
import com.miratra.openapi.talvatra.command.update.IUpdateWorkflowFactory;

import java.util.Iterator;
import java.util.List;

public class UpdateWorkflowProvider implements WorkingCopyUpdaterFactory {
  private final PassThroughUpdateFilterFactory defaultFactory;
  private final List workflowFactories;

  public static WorkingCopyUpdaterFactory create(List filters) {
    PassThroughUpdateFilterFactory defaultFactory = new PassThroughUpdateFilterFactory();
    // With an empty list, the plain default factory is returned and the workflow and mapping
    // layers are skipped.
    return(filters.size() > 0?new UpdateWorkflowProvider(defaultFactory, filters):defaultFactory);
  }

  public UpdateWorkflowProvider(PassThroughUpdateFilterFactory defaultFactory, List workflowFactories) {
    this.defaultFactory = defaultFactory;
    this.workflowFactories = workflowFactories;
  }

  public WorkingCopyUpdater create(DialogHost parentWindow) {
    WorkingCopyUpdater mainWorkflowHandler = this.defaultFactory.create(parentWindow);
    UpdateWorkflowContext context = new UpdateWorkflowContext();
    IUpdateWorkflow workflow = new UpdateWorkflowImpl(mainWorkflowHandler, context);

    IUpdateWorkflowFactory workflowFactory;
    // Each factory wraps the workflow built so far, so the last factory is outermost. For
    // factories [A, B] the chain is B over A over UpdateWorkflowImpl, and each layer gets a new
    // services object with the same context and parent window.
    for(Iterator i = this.workflowFactories.iterator(); i.hasNext(); workflow = workflowFactory.createWorkflow(workflow, new UpdateWorkflowServicesImpl(context, parentWindow))) {
      workflowFactory = (IUpdateWorkflowFactory)i.next();
    }

    return(WorkingCopyUpdater)new UpdateCommandHandler(workflow, context);
  }
}
