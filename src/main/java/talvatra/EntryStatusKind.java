package talvatra;

import com.miratra.app.gui.Named;
import com.miratra.svn.status.ConflictInfo;
import com.miratra.svn.status.EntryPresence;
import com.miratra.svn.status.ScheduleStatus;
import com.miratra.svn.status.VersionedEntryStatus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** Status of an entry, combining its presence and its flags. */
public final class EntryStatusKind implements Named, Comparable {

  /**
   * Declared first because every constructor takes its rank from the size of this list and appends
   * to it; flaggedTypes also reads it.
   */
  private static final List values = new ArrayList();

  /**
   * The field order below fixes each rank, so reordering changes the sort order.
   */
  public static final EntryStatusKind inaccessible = new EntryStatusKind('X', "Inaccessible", false, true, values.size());
  /** Non-present node that does not behold schedule status. */
  public static final EntryStatusKind phantom = new EntryStatusKind('~', "Phantom", false, true, values.size());
  /**
   * Symbol, label and flags come from the StatusSource; only the rank is fixed here.
   */
  public static final EntryStatusKind obstructed = new EntryStatusKind(StatusSource.obstructed, values.size());
  public static final EntryStatusKind caseChanged = new EntryStatusKind(StatusSource.caseChanged, values.size());
  public static final EntryStatusKind conflicted = new EntryStatusKind(StatusSource.conflicted, values.size());
  /**
   * Flagged and hidden, so merged is in flaggedTypes and, being excluded from neither, in both
   * mergeable and preferred.
   */
  public static final EntryStatusKind merged = new EntryStatusKind('M', "Merged", true, true, values.size());

  public static final EntryStatusKind missing = new EntryStatusKind(StatusSource.missing, values.size());
  public static final EntryStatusKind notVersioned = new EntryStatusKind(StatusSource.notVersioned, values.size());

  public static final EntryStatusKind removed = new EntryStatusKind(StatusSource.removed, values.size());
  public static final EntryStatusKind added = new EntryStatusKind(StatusSource.added, values.size());
  public static final EntryStatusKind replaced = new EntryStatusKind(StatusSource.replaced, values.size());
  public static final EntryStatusKind copied = new EntryStatusKind(StatusSource.copied, values.size());
  public static final EntryStatusKind modified = new EntryStatusKind(StatusSource.modified, values.size());
  public static final EntryStatusKind historyScheduled = new EntryStatusKind(StatusSource.historyScheduled, values.size());
  public static final EntryStatusKind remote = new EntryStatusKind(StatusSource.remote, values.size());
  public static final EntryStatusKind unchanged = new EntryStatusKind(StatusSource.unchanged, values.size());
  /**
   * Last constant, with rank 16; ranks run from 0 for inaccessible, so sorting puts inaccessible
   * first and ignored last.
   */
  public static final EntryStatusKind ignored = new EntryStatusKind(StatusSource.ignored, values.size());

  /**
   * Returns an unmodifiable set; duplicate arguments are collapsed.
   */
  public static Set setOf(final EntryStatusKind... types) {
    // No arguments give an empty set.
    return Collections.unmodifiableSet(new HashSet(Arrays.asList(types)));
  }

  /**
   * Same as plus.
   */
  public static Set setOf(final Set set, final EntryStatusKind... types) {
    return plus(set, types);
  }

  /**
   * Copies the set, so the argument is left unchanged and the result is unmodifiable.
   */
  public static Set plus(final Set set, final EntryStatusKind... types) {
    final Set tempSet = new HashSet(set);
    tempSet.addAll(Arrays.asList(types));
    return Collections.unmodifiableSet(tempSet);
  }

  /**
   * Kinds not in the set are ignored; the argument set is left unchanged.
   */
  public static Set minus(final Set set, final EntryStatusKind... types) {
    final Set tempSet = new HashSet(set);
    tempSet.removeAll(Arrays.asList(types));
    return Collections.unmodifiableSet(tempSet);
  }

  /**
   * Must come after all constants, since it scans values at class initialisation; a constant
   * declared below this line would be left out.
   */
  public static final Set flaggedTypes = collectFlagged();
  /**
   * Flagged kinds except added, copied and replaced.
   */
  public static final Set mergeable = EntryStatusKind.minus(EntryStatusKind.flaggedTypes, EntryStatusKind.added, EntryStatusKind.copied, EntryStatusKind.replaced);
  /**
   * Flagged kinds except missing and removed.
   */
  public static final Set preferred = EntryStatusKind.minus(EntryStatusKind.flaggedTypes, EntryStatusKind.missing, EntryStatusKind.removed);

  /**
   * Schedule and presence checks run first and return early. Only NORMAL, HISTORY_SCHEDULED and
   * INCOMPLETE schedules reach the contents and properties checks below.
   */
  public static EntryStatusKind fromEntry(final VersionedEntryStatus entry) {
    final EntryPresence presence = entry.getPresence();
    final ScheduleStatus scheduleStatus = entry.getSchedule();
    // A scheduled deletion wins over every other state, even an absent node or a conflict.
    if (scheduleStatus == ScheduleStatus.DELETED)
      return removed;
    // For an absent node, no schedule means phantom and any schedule means missing.
    if (presence == EntryPresence.ABSENT) {
      if (scheduleStatus == null)
        return phantom;
      else
        return missing;
    }
    else if (presence == EntryPresence.IGNORED)
      return ignored;
    else {
      // Any conflict returns before the schedule is inspected.
      if (ConflictInfo.hasConflict(entry.getConflictInfo()))
        return conflicted;
      else {
        // A present node with no schedule counts as not versioned, but only once conflicts are
        // ruled out.
        if (scheduleStatus == null)
          return notVersioned;
        else {
          // MOVED is reported as copied; there is no separate moved kind.
          if (scheduleStatus == ScheduleStatus.ADDED)
            return added;
          else if (scheduleStatus == ScheduleStatus.COPIED)
            return copied;
          else if (scheduleStatus == ScheduleStatus.MOVED)
            return copied;
          else if (scheduleStatus == ScheduleStatus.OBSTRUCTED)
            return obstructed;
          else if (scheduleStatus == ScheduleStatus.REPLACED)
            return replaced;
          else
            Diagnostics.check(scheduleStatus == ScheduleStatus.NORMAL
              || scheduleStatus == ScheduleStatus.HISTORY_SCHEDULED
              || scheduleStatus == ScheduleStatus.INCOMPLETE);
        }
      }
    }
    // Contents are checked before properties, so inaccessible contents win over a properties
    // conflict.
    final ContentsState contentsState = ContentsState.fromEntry(entry);
    if (contentsState == ContentsState.inaccessible)
      return inaccessible;
    final PropertiesState propertiesState = PropertiesState.fromEntry(entry);
    // A conflict in either contents or properties gives conflicted. A modification in either gives
    // modified, which takes precedence over historyScheduled.
    if (contentsState == ContentsState.conflict || propertiesState == PropertiesState.conflict)
      return conflicted;
    else if (contentsState == ContentsState.modified || propertiesState == PropertiesState.modified)
      return modified;
    else if (scheduleStatus == ScheduleStatus.HISTORY_SCHEDULED)
      return historyScheduled;
    else
      return unchanged;
  }

  private final StatusSource kind;
  private final char symbol;
  private final String label;
  private final int rank;
  private final boolean hidden;
  private final boolean flagged;

  /**
   * Copies symbol, label and flags from the source kind.
   */
  private EntryStatusKind(final StatusSource kind, final int rank) {
    this.kind = kind;
    this.symbol = kind.getSymbol();
    this.label = kind.getLabel();
    this.hidden = kind.isHidden();
    this.flagged = kind.isFlagged();
    this.rank = rank;
    // The rank passed in was values.size() before this add, so each rank equals the constant's
    // index in values.
    values.add(this);
  }

  /**
   * Used for kinds with no StatusSource, so getKind returns null for them.
   */
  private EntryStatusKind(final char symbol, final String label, final boolean flagged, final boolean hidden, final int rank) {
    this.kind = null;
    this.symbol = symbol;
    this.label = label;
    this.hidden = hidden;
    this.flagged = flagged;
    this.rank = rank;
    values.add(this);
  }

  /**
   * getValue and toString both return the label.
   */
  public String getValue() {
    return label;
  }

  public int compareRank(final EntryStatusKind other) {
    // Only the rank is compared, so the order is the declaration order of the constants.
    return CompareUtils.compareInts(rank, other.rank);
  }

  @Override
  public String toString() {
    return label;
  }

  public StatusSource getKind() {
    return kind;
  }

  public boolean isFlagged() {
    return flagged;
  }

  public boolean isHidden() {
    return hidden;
  }

  /**
   * Reads values, so it finds every flagged kind only once all constants have been built.
   */
  private static Set collectFlagged() {
    final Set flagged = new HashSet();
    for (final Iterator it = EntryStatusKind.values.iterator(); it.hasNext();) {
      final EntryStatusKind type = (EntryStatusKind)it.next();
      if (type.isFlagged()) {
        flagged.add(type);
      }
    }
    return flagged;
  }

  @Override
  public int compareTo(final Object obj) {
    // Throws ClassCastException for anything other than an EntryStatusKind.
    return compareRank((EntryStatusKind)obj);
  }

}
