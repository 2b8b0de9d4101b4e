package talvatra;

import java.util.Collections;
import java.util.List;

/**
 * The children a directory tree shows below a folder: its subdirectories.
 */
final class Platform2Children implements ChildLister {
	public List listChildren(Object node) {
		// Any node that is not a folder has no children here.
		return node instanceof FolderTreeNode ? ((FolderTreeNode) node).getSubdirectories() : Collections.EMPTY_LIST;
	}
}
