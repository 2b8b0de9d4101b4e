package talvatra;

/**
 * Receives the tree viewer whose selection changed.
 */
public interface TreeViewerSelectionListener {
  /**
   * The source is passed in, so one listener can serve several viewers.
   */
  void onSelectionChanged(TreeViewerBase source);
}
