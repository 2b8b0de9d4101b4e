package talvatra;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

final class TreeContentProvider2 implements ITreeContentProvider {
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
		// All elements must be TreeNode2; any other type throws ClassCastException.
		return ((TreeNode2)element).getChildren().toArray();
	}

	public Object getParent(Object element) {
		return ((TreeNode2)element).getParent();
	}

	public boolean hasChildren(Object element) {
		return ((TreeNode2)element).hasChildren();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
