/*
 * Folder node of the change tree: it keeps a name, child folder nodes and the file changes under
 * it, on top of the data AbstractChangeNode stores. The three factories differ in what they pass
 * up: create makes a root with no parent, createChild names the node after the last segment of its
 * relative path, and createUnversionedChild stores no change info or previous URL and a sequence
 * of -1. ChangeTreeBuilder fills nodes through addChild and addChange, then calls sortRecursively
 * once on the root.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChangeTreeNode extends AbstractChangeNode implements ChangeTreeItem, FolderTreeNode {
	private final String name;

	public static ChangeTreeNode create(ChangeInfo item, String name, RepositoryUrl url,
			RepositoryUrl previous, long revision, RevisionProperties changeData) {
		ChangeTreeNode changeNode = new ChangeTreeNode(null, name, item, url, previous, revision, changeData);
		if (changeNode == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return changeNode;
	}

	public static ChangeTreeNode createChild(ChangeTreeNode node, RepoPath relativePath, ChangeInfo item,
			RepositoryUrl url, RepositoryUrl previous, long revision, RevisionProperties changeData) {
		if (relativePath == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		ChangeTreeNode result = new ChangeTreeNode(node, relativePath.getName(), item, url, previous,
			revision, changeData);
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	public static ChangeTreeNode createUnversionedChild(ChangeTreeNode node, RepoPath relativeUrl,
			RepositoryUrl src, RevisionProperties changeData) {
		if (relativeUrl == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		ChangeTreeNode result = new ChangeTreeNode(node, relativeUrl.getName(), null, src, null, -1, changeData);
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	/**
	 * Mutable lists behind the read-only views returned by getChildren and getChanges; only
	 * addChild, addChange and sortRecursively change them.
	 */
	private final List children = new ArrayList();
	private final List changes = new ArrayList();

	private ChangeTreeNode(ChangeTreeNode parent, String name, ChangeInfo item, RepositoryUrl revision, RepositoryUrl previousRevision,
			long sequence, RevisionProperties context) {
		super(parent, item, revision, previousRevision, sequence, context);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List getChildren() {
		return Collections.unmodifiableList(children);
	}

	public List getChanges() {
		return Collections.unmodifiableList(changes);
	}

	/**
	 * getFiles and getSubdirectories are aliases of getChanges and getChildren.
	 */
	public List getFiles() {
		return getChanges();
	}

	public List getSubdirectories() {
		return getChildren();
	}

	public void addChild(ChangeTreeNode child) {
		if (child == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		children.add(child);
	}

	public void addChange(RevisionItem change) {
		if (change == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		changes.add(change);
	}

	/**
	 * Sorts this node's changes and children with a comparator from NodeNameProvider.create(),
	 * then recurses into each child, so one call on the root orders the whole tree.
	 */
	public void sortRecursively() {
		Collections.sort(changes, NodeNameProvider.create());
		Collections.sort(children, NodeNameProvider.create());
		for (ChangeTreeNode child : (List<ChangeTreeNode>) children) {
			child.sortRecursively();
		}
	}
}
