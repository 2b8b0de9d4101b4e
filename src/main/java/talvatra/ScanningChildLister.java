/*
 * Supplies each tree node's children. Placeholders have none; sorted, selected and root nodes give
 * their real children; any other node gets one UnscannedItem placeholder labelled with a Scanning
 * ellipsis text.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

final class ScanningChildLister implements ChildLister {
	public ScanningChildLister() {
	}

	public List childrenOf(PathNode node) {
		if (node instanceof UnscannedItem)
			return Collections.emptyList();
		else if (node.isSorted() || node.isSelected() || node instanceof RootPathNode)
			return node.getChildren();
		else {
			UnscannedItem item;
			if (node instanceof RootPathNode && ((RootPathNode)node).getLabel() != null)
				item = new UnscannedItem(node, ((RootPathNode)node).getLabel());
			else
				item = new UnscannedItem(node, UiStrings2.appendSpaceEllipsis("Scanning"));
			return Collections.singletonList(item);
		}
	}

	public int compareNames(String left, String right) {
		return NodeNameProvider.compare(left, right);
	}


    /**
     * Untyped entry point; the cast fails for objects that are not PathNode.
     */
    public List listChildren(Object o){
        return childrenOf((PathNode)o);
    }
}
