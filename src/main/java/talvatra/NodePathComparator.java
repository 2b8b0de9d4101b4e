package talvatra;

import java.util.Comparator;

/**
 * Orders tree paths of the menu editor's tree by their position in the tree.
 */
final class NodePathComparator implements Comparator
{
  private final MenuStructureEditor editor;

  NodePathComparator(MenuStructureEditor editor) {
    this.editor = editor;
  }

  public int compare(Object o1, Object o2) {
    // Both arguments must be OptionChain; any other type fails with ClassCastException.
    return ObservableTreeNode.compare((OptionChain) o1, (OptionChain) o2);
  }
}
