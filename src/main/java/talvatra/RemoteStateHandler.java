package talvatra;

import java.io.File;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Assigns remote states to the nodes of one refresh of a working copy model.
 */
public interface RemoteStateHandler<T> {
  boolean acceptsFile(File workingFile, RepoPath workingRoot, WorkingContext context);

  /**
   * Must not return null. fetch and recurse come with each call, so one handler can serve passes
   * that differ in them.
   */
  @NotNull
  PathDepthSet assignRemoteStates(PathDepthSet changes, T root, StateStore store,
      ScanFilter changeCollector, FlushTarget flushTarget, ScanScheduler changeListener,
      ScanCollector scanCollector, WorkingContext currentContext, boolean fetch, boolean recurse);

  boolean isObsolete(T node);

  boolean isValid(T node);

  StateResult reconcileNode(StateRequest request);

  void invalidate(T node, Set nodesToRefresh);

  void dispose();
}
