package talvatra;

/**
 * Gives each row the text of its label and no conflict flag.
 */
public final class DefaultRowStyler implements RowStyler {
  public void resolve(LabelSource labels, RowSequence rows) {
    // Assumes the labels have an entry for every row index.
    for (int i = 0; i < rows.size(); i++) {
      MergeRow row = (MergeRow)rows.getRow(i);
      row.setText(labels.getLabel(i));
      row.setConflict(false);
    }
  }

  public void reset() {
  }
}
