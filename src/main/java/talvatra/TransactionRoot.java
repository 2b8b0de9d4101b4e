package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A root of the transactions output: the watched location it stands for, and whether the log
 * cache can hold its revisions.
 */
public interface TransactionRoot {
  @NotNull
  RevisionRef getSource();

  /**
   * False means the log cache is not to hold this root's revisions.
   */
  boolean isCacheable();
}
