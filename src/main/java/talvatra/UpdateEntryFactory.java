/*
 * Mapping function behind the context's updateEntries mapper: each target becomes an
 * UpdateEntryImpl that resolves its path through that same context.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.update.UpdateEntry;

public class UpdateEntryFactory implements Mapper<UpdateTarget, UpdateEntry> {
  private final UpdateWorkflowContext context;

  public UpdateEntryFactory(UpdateWorkflowContext context) {
    this.context = context;
  }

  @Override
  public UpdateEntry map(UpdateTarget target) {
    return new UpdateEntryImpl(target, this.context);
  }
}
