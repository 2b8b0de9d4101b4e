package talvatra;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content for a JFace tree viewer. A NodeHolder input shows its node as the only root; an
 * ObservableTreeNode input shows its children as roots.
 */
final class ObservableTreeContentProvider implements ITreeContentProvider {
	public Object[] getElements(Object input) {
		// Null input shows an empty tree.
		if(input == null) {
			return new Object[0];
		} else if(input instanceof NodeHolder) {
			NodeHolder holder = (NodeHolder)input;
			return new Object[]{holder.node};
		} else {
			return this.getChildren(input);
		}
	}

	public Object[] getChildren(Object element) {
		// All elements must be ObservableTreeNode; any other type throws ClassCastException.
		return ((ObservableTreeNode)element).getChildren().toArray();
	}

	public Object getParent(Object element) {
		// Null for the root.
		return ((ObservableTreeNode)element).getParent();
	}

	public boolean hasChildren(Object element) {
		return ((ObservableTreeNode)element).hasChildren();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
