/*
 * Computation that WatchStateManager.collectTargets runs on the SWT thread; compute returns the
 * watched locations of the given revision by calling collectTargets again, which then takes its
 * on-thread branch.
 */
package talvatra;

import java.util.Set;

final class WatchedPathsSupplier implements Computation {
  final ProjectWorkingCopies revision;

  WatchedPathsSupplier(ProjectWorkingCopies revision) {
    this.revision = revision;
  }

  public Set getWatchedTargets() {
    return WatchStateManager.collectTargets(revision);
  }

  public Object compute() {
    return getWatchedTargets();
  }
}
