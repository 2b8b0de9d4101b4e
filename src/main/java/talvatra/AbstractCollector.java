package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the items a collector last gathered, in two sets: the active items, which are refreshed
 * from the repository unless the cache alone is used, and the others. Both sets change only
 * through update, which tells whether they changed.
 */
abstract class AbstractCollector {
  private final CacheSettings cacheSettings;
  private Set primaryItems = Collections.EMPTY_SET;
  private Set secondaryItems = Collections.EMPTY_SET;

  protected AbstractCollector(@NotNull CacheSettings cacheSettings) {
    this.cacheSettings = cacheSettings;
  }

  protected synchronized boolean update(@NotNull Set primary, @NotNull Set secondary) {
    // Computed before the fields are replaced, by content, so an equal but new set reports no
    // change.
    final boolean changed = !primary.equals(primaryItems) || !secondary.equals(secondaryItems);
    // Copies, so later changes to the caller's sets do not reach this collector; getters hand out
    // unmodifiable views.
    primaryItems = Collections.unmodifiableSet(new HashSet(primary));
    secondaryItems = Collections.unmodifiableSet(new HashSet(secondary));
    return changed;
  }

  /**
   * The items of all that are not in primary become the secondary items.
   */
  protected boolean minus(@NotNull Set primary, @NotNull Set all) {
    // For example, primary {a} and all {a, b} give secondary {b}. Items found only in primary stay
    // primary.
    final Set secondary = new HashSet(all);
    secondary.removeAll(primary);
    return update(primary, secondary);
  }

  @NotNull
  protected synchronized Set getPrimaryItems() {
    // In cache-only mode callers see no primary items, yet they are still kept and still counted
    // by collectAll and getRefs.
    return cacheSettings.isCacheOnly() ? Collections.EMPTY_SET : primaryItems;
  }

  @NotNull
  protected synchronized Set getSecondaryItems() {
    return secondaryItems;
  }

  @NotNull
  protected Set collectActive() {
    return new HashSet(getPrimaryItems());
  }

  /**
   * The locations of all items.
   */
  @NotNull
  public synchronized Set getRefs() {
    final Set refs = new HashSet();
    for (Iterator it = collectAll().iterator(); it.hasNext();) {
      // Every item must be a TransactionEntry, else this cast throws.
      refs.add(((TransactionEntry) it.next()).getLocation());
    }
    return refs;
  }

  @NotNull
  protected synchronized Set collectAll() {
    // Reads the fields rather than getPrimaryItems, so the cache-only setting does not hide
    // primary items here.
    final Set all = new HashSet(primaryItems);
    all.addAll(secondaryItems);
    return all;
  }
}
