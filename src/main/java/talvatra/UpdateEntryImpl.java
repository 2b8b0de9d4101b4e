/*
 * API view of one update target that converts on each call, turning the location into a local path
 * through the context's cache and the depth into the API depth type.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.SvnDepth;
import com.miratra.openapi.talvatra.command.update.UpdateEntry;
import com.miratra.openapi.talvatra.file.Path;

import org.jetbrains.annotations.NotNull;

class UpdateEntryImpl implements UpdateEntry {
  private final UpdateTarget target;
  private final UpdateWorkflowContext context;

  public UpdateEntryImpl(UpdateTarget target, UpdateWorkflowContext context) {
    this.target = target;
    this.context = context;
  }

  @NotNull
  public Path getPath() {
    // Not cached; each call maps again, so the result follows the local cache as it is at call
    // time.
    Path p = (Path) this.context.getLocalCache().map(this.target.getTarget());
    if(p == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return p;
    }
  }

  @NotNull
  public SvnDepth getDepth() {
    // The reverse conversion, DepthConverter.toInternalDepth, is used in
    // UpdateWorkflowServicesImpl.
    SvnDepth d = DepthConverter.toApiDepth(this.target.getDepth());
    if(d == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return d;
    }
  }
}
