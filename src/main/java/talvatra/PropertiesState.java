/*
 * Classifies the properties of an entry as one of three shared constants, built from a modified
 * flag and conflict info. Ranks come from the size of the static list at construction: conflict 0,
 * modified 1, unchanged 2. There is no inaccessible state, because the flag is a primitive
 * boolean.
 */
package talvatra;

import com.miratra.app.gui.Named;
import com.miratra.svn.status.ConflictInfo;
import com.miratra.svn.status.StatusBase;
import java.util.ArrayList;
import java.util.List;

/** State of properties of an entry. */
public final class PropertiesState implements Named, Comparable {

  /**
   * This list must be declared above the constants, because static initializers run in order and
   * each constructor reads its size and adds to it.
   */
  private static final List values = new ArrayList();

  public static final PropertiesState conflict = new PropertiesState("Conflict", values.size());
  public static final PropertiesState modified = new PropertiesState("Modified", values.size());
  public static final PropertiesState unchanged = new PropertiesState("Unchanged", values.size());

  public static PropertiesState fromEntry(final StatusBase entry) {
    return fromFlags(entry.isPropertiesModified(), entry.getConflictInfo());
  }

  public static PropertiesState fromFlags(final boolean modifiedFlag, final ConflictInfo conflict) {
    // A conflict with a resolved file outranks the modified flag.
    if (conflict != null && conflict.hasResolvedFile())
      return PropertiesState.conflict;
    if (modifiedFlag) {
      return modified;
    }
    else {
      return unchanged;
    }
  }

  private PropertiesState(final String label, final int rank) {
    this.label = label;
    this.rank = rank;
    values.add(this);
  }

  private final String label;
  private final int rank;

  public String getValue() {
    return label;
  }

  public int compareRank(final PropertiesState other) {
    return CompareUtils.compareInts(rank, other.rank);
  }

  @Override
  public String toString() {
    return label;
  }

  @Override
  public int compareTo(final Object obj) {
    // Any argument that is not a PropertiesState throws ClassCastException.
    return compareRank((PropertiesState)obj);
  }

}
