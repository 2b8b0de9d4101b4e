/*
 * Applies the default row styling and then sets the conflict flag on the rows of each complete
 * conflict block. Block bounds come from each row's label, matched against the ConflictMarkers
 * rules. A block counts only when a start is followed by at least one separator and then an end.
 * Every other row has its flag reset to false.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ConflictBlockResolver implements RowStyler {
  private final ConflictMarkers rules;

  public ConflictBlockResolver(ConflictMarkers rules) {
    if (rules == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.rules = rules;
  }

  public void resolve(LabelSource labels, RowSequence rows) {
    // The default styler runs first, so the conflict marking is applied on top of its styling.
    new DefaultRowStyler().resolve(labels, rows);
    markConflictBlocks(labels, rows);
  }

  public void reset() {
  }

  /**
   * labels and rows are paired by index, so both must have the same count. cursor is 0 outside a
   * block, 1 after a start and 2 after a separator. For the labels start, a, sep, b, end, all five
   * rows are marked. For start, a, end, nothing is marked, because cursor is still 1 when the end
   * arrives.
   */
  private void markConflictBlocks(LabelSource labels, RowSequence rows) {

    List buffer = new ArrayList();
    int cursor = 0;
    int size = labels.size();
    Diagnostics.check(size == rows.size());

    for (int i = 0; i < size; i++) {
      String label = labels.getLabel(i);
      MergeRow row = (MergeRow)rows.getRow(i);
      row.setConflict(false);

      // Start is tested first, so a label that matches several rules counts as a start. A start
      // inside an unfinished block discards the rows buffered so far.
      if (rules.isConflictStart(label)) {
        buffer.clear();
        buffer.add(row);
        cursor = 1;
      } else if (rules.isConflictSeparator(label)) {
        if (cursor == 1 || cursor == 2) {
          buffer.add(row);
          cursor = 2;
        }
      } else if (rules.isConflictEnd(label)) {
        if (cursor == 2) {
          buffer.add(row);

          Iterator it = buffer.iterator();
          while (it.hasNext()) {
            ((MergeRow)it.next()).setConflict(true);
          }
          it = buffer.iterator();
          while (it.hasNext()) {
            ((MergeRow)it.next()).setConflict(true);
          }
        }
        // Every end label closes the block, whether or not it was marked, so rows after it are not
        // buffered until the next start.
        cursor = 0;
      } else {
        if (cursor != 0) {
          buffer.add(row);
        }
      }
    }


  }
  

}
