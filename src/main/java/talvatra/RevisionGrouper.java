package talvatra;

import java.text.DateFormat;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Sorts revisions into the groups of a transactions layout.
 */
public interface RevisionGrouper {

  /**
   * Returns the groups, each a RevisionGroup; the comparator orders the revisions within a group
   * and the format names date groups.
   */
  @NotNull
  List group(@NotNull List revisions, Comparator comparator, @NotNull DateFormat format);
}
