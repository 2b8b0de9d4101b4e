package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the remote state handler for one refreshed root of a working copy model.
 */
public interface RemoteScannerProvider {
  /**
   * Must not return null; it may throw VcsException instead of returning a handler.
   */
  @NotNull
  RemoteStateHandler createScanner(RepoPath root, ModelSource model, List entries, ProgressMessageListener progressListener, boolean recurse)
      throws VcsException;
}
