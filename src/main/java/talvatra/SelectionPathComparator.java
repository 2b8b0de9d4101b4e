package talvatra;

import java.util.Comparator;

class SelectionPathComparator implements Comparator {
    final TreeViewerBase owner;
    SelectionPathComparator(TreeViewerBase owner) {
        this.owner = owner;
    }

    /**
     * Elements are node paths from getSortedSelection; other element types fail with a
     * ClassCastException.
     */
    public int compareNodes(OptionChain node1, OptionChain node2) {
        return ObservableTreeNode.compare(node1, node2);
    }

    public int compare(Object obj1, Object obj2) {
        // Casting both arguments fails at once on a wrong element type, before anything is
        // compared.
        return compareNodes((OptionChain) obj1, (OptionChain) obj2);
    }
}
