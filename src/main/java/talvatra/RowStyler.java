package talvatra;

/**
 * Styles the rows of the merged text from their labels, one row a label.
 */
public interface RowStyler {
  /**
   * Styles the rows from labels, each row from its own label.
   */
  void resolve(LabelSource labels, RowSequence rows);

  void reset();
}
