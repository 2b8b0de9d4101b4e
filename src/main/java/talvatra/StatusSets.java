package talvatra;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Sets of node kinds that the commit works with.
 */
public final class StatusSets {
  private StatusSets() {
  }

  /**
   * The changed kinds a commit can send, without conflicts and obstructions; with unversioned,
   * also the unversioned and unchanged entries, which the commit adds first.
   */
  @NotNull
  public static Set committable(boolean withUnversioned) {
    final Set changed = EntryStatusKind.minus(EntryStatusKind.flaggedTypes, EntryStatusKind.conflicted, EntryStatusKind.obstructed);
    // Conflicted and obstructed are taken out before notVersioned and unchanged are added, so they
    // stay out in both cases.
    return withUnversioned ? EntryStatusKind.plus(changed, EntryStatusKind.notVersioned, EntryStatusKind.unchanged) : changed;
  }
}
