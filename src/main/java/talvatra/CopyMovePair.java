package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * target stays null until the opposite direction is recorded for the same location.
 */
final class CopyMovePair {
  final RepositoryLocation source;
  final RepositoryLocation target;
  /**
   * False means the pair records a move.
   */
  final boolean isCopy;

  CopyMovePair(RepositoryLocation source, @Nullable RepositoryLocation target, boolean isCopy) {
    this.source = source;
    this.target = target;
    this.isCopy = isCopy;
  }
}
