/*
 * Classifies the contents of a versioned entry as one of four shared constants, built from a
 * modified flag and conflict info. Each constant adds itself to a static list, and its rank is the
 * list size at that moment, so declaration order fixes the rank. compareRank and compareTo order
 * states by that rank.
 */
package talvatra;

import com.miratra.app.gui.Named;
import com.miratra.svn.status.ConflictInfo;
import com.miratra.svn.status.VersionedEntryStatus;
import java.util.ArrayList;
import java.util.List;

/** State of contents of an entry. */
public final class ContentsState implements Named, Comparable {

  /**
   * This list must be declared above the constants, because static initializers run in text order
   * and each constructor both adds to it and reads its size.
   */
  private static final List values = new ArrayList();

  /**
   * The ranks come out as conflict 0, inaccessible 1, modified 2, unchanged 3.
   */
  public static final ContentsState conflict = new ContentsState("Conflict", values.size());
  public static final ContentsState inaccessible = new ContentsState("Inaccessible", values.size());
  public static final ContentsState modified = new ContentsState("Modified", values.size());
  public static final ContentsState unchanged = new ContentsState("Unchanged", values.size());

  public static ContentsState fromEntry(final VersionedEntryStatus entry) {
    return fromFlags(entry.getContentModified(), entry.getConflictInfo());
  }

  /**
   * A text conflict outranks the modified flag, and a null flag means the state could not be
   * determined.
   */
  public static ContentsState fromFlags(final Boolean modifiedFlag, final ConflictInfo conflict) {
    // The conflict test runs before the null test, so an entry with text conflict files and a null
    // flag is still reported as a conflict.
    if (conflict != null && conflict.hasTextConflictFiles())
      return ContentsState.conflict;
    if (modifiedFlag == null) {
      return inaccessible;
    }
    if (modifiedFlag) {
      return modified;
    }
    else {
      return unchanged;
    }
  }

  private ContentsState(final String label, final int rank) {
    this.label = label;
    this.rank = rank;
    values.add(this);
  }

  private final String label;
  private final int rank;

  public String getValue() {
    return label;
  }

  public int compareRank(final ContentsState other) {
    return CompareUtils.compareInts(rank, other.rank);
  }

  @Override
  public String toString() {
    return label;
  }

  @Override
  public int compareTo(final Object obj) {
    // Any argument that is not a ContentsState throws ClassCastException.
    return compareRank((ContentsState)obj);
  }


}
