/*
 * Fixed set of status categories. Each is built either from a StatusSource, whose code, label,
 * persistent and visible flags it copies, or from explicit values with no source. fromStatus maps
 * an external entry status to one category, and the set helpers build unmodifiable sets of
 * categories. Every constructor adds its instance to allCategories, and PERSISTENT is collected
 * from that list during class initialization, so the order of the static fields matters.
 */
package talvatra;

import com.miratra.svn.status.ConflictInfo;
import com.miratra.svn.status.EntryPresence;
import com.miratra.svn.status.ExternalEntryStatus;
import com.miratra.svn.status.NodeRole;
import com.miratra.svn.status.ScheduleStatus;
import com.miratra.svn.status.StatusScanner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.jetbrains.annotations.NotNull;

public final class StatusCategory
{
  /**
   * Declared before the constants so that the list exists when their constructors add to it.
   */
  private static final List allCategories = new ArrayList();

  public static final StatusCategory OBSTRUCTED = new StatusCategory(StatusSource.OBSTRUCTED);
  public static final StatusCategory INCOMPLETE = new StatusCategory(StatusSource.INCOMPLETE);
  public static final StatusCategory CONFLICTED = new StatusCategory(StatusSource.CONFLICT);
  public static final StatusCategory MISSING = new StatusCategory(StatusSource.MISSING);
  public static final StatusCategory UNVERSIONED = new StatusCategory(StatusSource.UNVERSIONED);
  public static final StatusCategory DELETED = new StatusCategory(StatusSource.DELETED);
  public static final StatusCategory ADDED = new StatusCategory(StatusSource.ADDED);
  public static final StatusCategory REPLACED = new StatusCategory(StatusSource.REPLACED);
  public static final StatusCategory COPIED = new StatusCategory(StatusSource.COPIED);
  public static final StatusCategory HISTORY_SCHEDULED = new StatusCategory(StatusSource.HISTORY_SCHEDULED);
  public static final StatusCategory MODIFIED = new StatusCategory(StatusSource.MODIFIED_PROPERTIES);

  public static final StatusCategory UNCHANGED = new StatusCategory(StatusSource.UNCHANGED);
  public static final StatusCategory IGNORED = new StatusCategory(StatusSource.IGNORED);
  public static final StatusCategory NESTED_ROOT = new StatusCategory('n', "nested-root", false, false);

  public static final StatusCategory REMOTE = new StatusCategory(StatusSource.REMOTE);
  public static final StatusCategory AUXILIARY = new StatusCategory('y', "auxiliary", false, false);

  /**
   * Runs after all the category constants above are built, so it sees each of them. A constant
   * declared below this line would be left out of PERSISTENT and of the sets derived from it.
   */
  public static final Set PERSISTENT = collectPersistent();

  /**
   * Persistent categories without ADDED, COPIED and REPLACED. Like all sets built by setOf,
   * union and minus, it is unmodifiable.
   */
  public static final Set SETTLED_STATES = minus(PERSISTENT,
    ADDED, COPIED, REPLACED);

  public static final Set QUIET_STATES = minus(PERSISTENT,
    MISSING, DELETED);

  /**
   * Checks run in a fixed order and the first match wins. For example, a DELETED schedule returns
   * DELETED before presence is looked at.
   */
  public static StatusCategory fromStatus(ExternalEntryStatus e)
  {
    // A DELETED schedule, absent or ignored presence, externals below the root, nested roots and
    // conflicts are all checked before the other schedule kinds. For example, an IGNORED entry
    // with an ADDED schedule gives IGNORED, and a NORMAL schedule with modified properties gives
    // MODIFIED.
    EntryPresence id = e.getPresence();
    ScheduleStatus sched = e.getSchedule();

    if (sched == ScheduleStatus.DELETED)
    {
      return DELETED;
    }

    if (id == EntryPresence.ABSENT)
    {
      return MISSING;
    }

    if (id == EntryPresence.IGNORED)
    {
      return IGNORED;
    }

    if (StatusScanner.isExternalBelowRoot(e))
    {
      return UNCHANGED;
    }

    if (e.getRole() == NodeRole.NESTED)
    {
      return NESTED_ROOT;
    }

    if (ConflictInfo.hasConflict(e.getConflict()))
    {
      return CONFLICTED;
    }

    if (sched == null)
    {
      // With no schedule, the auxiliary flag decides between AUXILIARY and UNVERSIONED.
      return e.isAuxiliary() ? AUXILIARY : UNVERSIONED;
    }

    if (sched == ScheduleStatus.ADDED)
    {
      return ADDED;
    }

    if (sched == ScheduleStatus.COPIED)
    {
      return COPIED;
    }

    if (sched == ScheduleStatus.HISTORY_SCHEDULED)
    {
      return HISTORY_SCHEDULED;
    }

    // COPIED and MOVED both map to COPIED.
    if (sched == ScheduleStatus.MOVED)
    {
      return COPIED;
    }

    if (sched == ScheduleStatus.OBSTRUCTED)
    {
      return OBSTRUCTED;
    }

    if (sched == ScheduleStatus.REPLACED)
    {
      return REPLACED;
    }

    if (sched == ScheduleStatus.INCOMPLETE)
    {
      return INCOMPLETE;
    }

    if (sched == ScheduleStatus.NORMAL)
    {
      return e.isPropertiesModified() ? MODIFIED : UNCHANGED;
    }

    // Reached only for a schedule not matched above.
    throw new AssertionFailure();
  }

  public static Set setOf(StatusCategory... categories)
  {
    // Duplicates collapse in the HashSet, and the wrapper rejects later changes.
    return Collections.unmodifiableSet(new HashSet(Arrays.asList(categories)));
  }

  public static Set setOf(Set set, StatusCategory... categories)
  {
    return union(set, categories);
  }

  public static Set union(Set set, StatusCategory... categories)
  {
    // Works on a copy, so the given set is never changed; union and minus both return a new
    // unmodifiable set.
    final Set result = new HashSet(set);
    result.addAll(Arrays.asList(categories));
    return Collections.unmodifiableSet(result);
  }

  public static Set minus(Set set, StatusCategory... categories)
  {
    final Set result = new HashSet(set);
    result.removeAll(Arrays.asList(categories));
    return Collections.unmodifiableSet(result);
  }

  private final StatusSource source;

  private final char code;
  private final String label;
  private final boolean persistent;
  private final boolean visible;

  private StatusCategory(@NotNull StatusSource source)
  {
    this.source = source;

    this.code = source.getCode();
    this.label = source.getLabel();
    this.persistent = source.isPersistent();
    this.visible = source.isVisible();

    allCategories.add(this);
  }

  /**
   * Categories built here have no source, so getSource returns null and isPending is false for
   * them. NESTED_ROOT and AUXILIARY are the two built this way, and both are neither persistent
   * nor visible.
   */
  private StatusCategory(char code, @NotNull String label, boolean persistent, boolean visible)
  {
    source = null;

    this.code = code;
    this.label = label;
    this.persistent = persistent;
    this.visible = visible;

    allCategories.add(this);
  }

  public String toString()
  {
    return label;
  }

  public StatusSource getSource()
  {
    return source;
  }

  public boolean isPersistent()
  {
    return persistent;
  }

  public boolean isVisible()
  {
    return visible;
  }

  /**
   * True for a category holding a local change that is not committed yet.
   */
  public boolean isPending()
  {
    return source != null && source.isLocal();
  }

  // ====================================================================================================================
  // -- Implementation

  private static Set collectPersistent()
  {
    // Scans allCategories in construction order and keeps those flagged persistent. The result is
    // the base that SETTLED_STATES and QUIET_STATES subtract from.
    final Set set = new HashSet();
    for (Iterator iter = allCategories.iterator(); iter.hasNext();)
    {
      final StatusCategory category = (StatusCategory)iter.next();
      if (category.persistent)
      {
        set.add(category);
      }
    }
    return set;
  }

}
