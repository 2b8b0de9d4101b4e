package talvatra;

/**
 * The last row of a log tree folder whose older entries were trimmed.
 */
final class MoreNode extends ObservableTreeNode {
  /**
   * The tree shows this ellipsis as the row's label.
   */
  public String toString() {
    return UiStrings2.ellipsis;
  }
}
