package talvatra;

/**
 * One line of the merged text, flagged while it lies inside a conflict.
 */
public final class MergeRow {
  private String text;
  /**
   * Starts as false, so a new row counts as a conflict only once it is marked.
   */
  private boolean conflict;

  public MergeRow(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public boolean isConflict() {
    return conflict;
  }

  public void setConflict(boolean conflict) {
    this.conflict = conflict;
  }
}
