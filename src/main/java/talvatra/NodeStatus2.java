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
public final class NodeStatus2 implements Named, Comparable {

  /**
   * Declared first because every constructor takes its rank from the size of this list and appends
   * to it; flaggedTypes also reads it.
   */
  private static final List values = new ArrayList();

  /**
   * The field order below fixes each rank, so reordering changes the sort order.
   */
  public static final NodeStatus2 inaccessible = new NodeStatus2('X', "Inaccessible", false, true, values.size());
  /** Non-present node that does not behold schedule status. */
  public static final NodeStatus2 phantom = new NodeStatus2('~', "Phantom", false, true, values.size());
  public static final NodeStatus2 added = new NodeStatus2(StatusSource.added, values.size());
  public static final NodeStatus2 deleted = new NodeStatus2(StatusSource.deleted, values.size());
  public static final NodeStatus2 replaced = new NodeStatus2(StatusSource.replaced, values.size());
  public static final NodeStatus2 merged = new NodeStatus2('M', "Merged", true, true, values.size());

  public static final NodeStatus2 modifiedLocally = new NodeStatus2(StatusSource.modifiedLocally, values.size());
  public static final NodeStatus2 notVersioned = new NodeStatus2(StatusSource.notVersioned, values.size());

  public static final NodeStatus2 missing = new NodeStatus2(StatusSource.missing, values.size());
  public static final NodeStatus2 conflictedTree = new NodeStatus2(StatusSource.conflictedTree, values.size());
  public static final NodeStatus2 obstructed = new NodeStatus2(StatusSource.obstructed, values.size());
  public static final NodeStatus2 incomplete = new NodeStatus2(StatusSource.incomplete, values.size());
  public static final NodeStatus2 conflictedFile = new NodeStatus2(StatusSource.conflictedFile, values.size());
  public static final NodeStatus2 conflictedDir = new NodeStatus2(StatusSource.conflictedDir, values.size());
  public static final NodeStatus2 outOfDate = new NodeStatus2(StatusSource.outOfDate, values.size());
  public static final NodeStatus2 ignored = new NodeStatus2(StatusSource.ignored, values.size());
  public static final NodeStatus2 external = new NodeStatus2(StatusSource.external, values.size());

  /**
   * Returns an unmodifiable set; duplicate arguments are collapsed.
   */
  public static Set setOf(final NodeStatus2... types) {
    return Collections.unmodifiableSet(new HashSet(Arrays.asList(types)));
  }

  public static Set setOf(final Set set, final NodeStatus2... types) {
    return plus(set, types);
  }

  /**
   * Copies the set, so the argument is left unchanged and the result is unmodifiable.
   */
  public static Set plus(final Set set, final NodeStatus2... types) {
    final Set tempSet = new HashSet(set);
    tempSet.addAll(Arrays.asList(types));
    return Collections.unmodifiableSet(tempSet);
  }

  public static Set minus(final Set set, final NodeStatus2... types) {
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
   * Flagged kinds except conflictedTree, incomplete and obstructed.
   */
  public static final Set mergeable = NodeStatus2.minus(NodeStatus2.flaggedTypes, NodeStatus2.conflictedTree, NodeStatus2.incomplete, NodeStatus2.obstructed);
  /**
   * Flagged kinds except modifiedLocally and missing.
   */
  public static final Set preferred = NodeStatus2.minus(NodeStatus2.flaggedTypes, NodeStatus2.modifiedLocally, NodeStatus2.missing);

  /**
   * Schedule and presence checks run first and return early. Only NORMAL, HISTORY_SCHEDULED and
   * INCOMPLETE schedules reach the contents and properties checks below.
   */
  public static NodeStatus2 fromEntry(final VersionedEntryStatus entry) {
    final EntryPresence presence = entry.getPresence();
    final ScheduleStatus scheduleStatus = entry.getSchedule();
    if (scheduleStatus == ScheduleStatus.DELETED)
      return missing;
    if (presence == EntryPresence.ABSENT) {
      if (scheduleStatus == null)
        return phantom;
      else
        return modifiedLocally;
    }
    else if (presence == EntryPresence.IGNORED)
      return external;
    else {
      // Any conflict returns before the schedule is inspected.
      if (ConflictInfo.hasConflict(entry.getConflictInfo()))
        return replaced;
      else {
        if (scheduleStatus == null)
          return notVersioned;
        else {
          if (scheduleStatus == ScheduleStatus.ADDED)
            return conflictedTree;
          else if (scheduleStatus == ScheduleStatus.COPIED)
            return incomplete;
          else if (scheduleStatus == ScheduleStatus.MOVED)
            return incomplete;
          else if (scheduleStatus == ScheduleStatus.OBSTRUCTED)
            return added;
          else if (scheduleStatus == ScheduleStatus.REPLACED)
            return obstructed;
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
    if (contentsState == ContentsState.conflict || propertiesState == PropertiesState.conflict)
      return replaced;
    else if (contentsState == ContentsState.modified || propertiesState == PropertiesState.modified)
      return conflictedFile;
    else if (scheduleStatus == ScheduleStatus.HISTORY_SCHEDULED)
      return conflictedDir;
    else
      return ignored;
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
  private NodeStatus2(final StatusSource kind, final int rank) {
    this.kind = kind;
    this.symbol = kind.getSymbol();
    this.label = kind.getLabel();
    this.hidden = kind.isHidden();
    this.flagged = kind.isFlagged();
    this.rank = rank;
    values.add(this);
  }

  /**
   * Used for kinds with no StatusSource, so getKind returns null for them.
   */
  private NodeStatus2(final char symbol, final String label, final boolean flagged, final boolean hidden, final int rank) {
    this.kind = null;
    this.symbol = symbol;
    this.label = label;
    this.hidden = hidden;
    this.flagged = flagged;
    this.rank = rank;
    values.add(this);
  }

  public String getValue() {
    return label;
  }

  public int compareRank(final NodeStatus2 other) {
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

  private static Set collectFlagged() {
    final Set flagged = new HashSet();
    for (final Iterator it = NodeStatus2.values.iterator(); it.hasNext();) {
      final NodeStatus2 type = (NodeStatus2)it.next();
      if (type.isFlagged()) {
        flagged.add(type);
      }
    }
    return flagged;
  }

  @Override
  public int compareTo(final Object obj) {
    return compareRank((NodeStatus2)obj);
  }

}
