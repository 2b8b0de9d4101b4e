package talvatra;

/**
 * Receives the tree viewer whose selection changed.
 */
public interface SelectionListener5 {
  void onSelectionChanged(TreeViewerBase source);
}
