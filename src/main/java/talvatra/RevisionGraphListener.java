package talvatra;

/**
 * Told when the revision graph is rebuilt and when its focused node changes.
 */
public interface RevisionGraphListener {
  void graphChanged();

  /**
   * Receives the node that has just become focused.
   */
  void selectionChanged(RevisionGraphNode node);
}
