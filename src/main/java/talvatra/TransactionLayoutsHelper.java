package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies file statuses for transactions from the revision cache alone: with nothing watched,
 * every item is known, and an item is KNOWN when its revision is cached.
 */
final class TransactionLayoutsHelper implements StatusProvider {
  private final TransactionStore revisionCache;

  TransactionLayoutsHelper(@NotNull TransactionStore revisionCache) {
    this.revisionCache = revisionCache;
  }

  /**
   * The cache is read on each getStatus call, so there is nothing to compute ahead.
   */
  public void refreshStatuses(List pathNodes) {
  }

  public FileStatus getStatus(EntryNode pathNode) {
    // The cache is asked by path and revision on every call; nothing is remembered between calls.
    return revisionCache.isCached(pathNode.getPath(), pathNode.getRevision()) ? FileStatus.KNOWN : FileStatus.UNKNOWN;
  }

  public boolean isKnown(EntryNode pathNode) {
    // Every item counts as known, whatever its cache state.
    return true;
  }
}
