/*
 * Turns a revision's changed paths into a tree of ChangeTreeNode folders that hold RevisionItem
 * file changes. build indexes each change by its path under baseUrl, drops those outside rootUrl,
 * and attaches files to their parent folder and folders as nodes of their own. buildNode creates
 * folder nodes on demand and fills in missing ancestors, so all nodes hang off one root, which is
 * sorted before it is returned.
 */
package talvatra;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ChangeTreeBuilder {
	public static ChangeTreeNode build(RevisionProperties props, RepositoryUrl baseUrl,
			RepositoryUrl rootUrl, RepositoryUrlFormatter labelProvider) {
		List changes = props.getChangedPaths();

		MergeInfoReader reader = new MergeInfoReader(props);
		BidirectionalMap indexed = indexEntries(changes, baseUrl);
		Map changeMap = new HashMap();
		for (MergeRecord entry : (Collection<MergeRecord>) indexed.values()) {
			RepoPath path = (RepoPath) indexed.getByValue(entry);
			Diagnostics.checkNotNull(path);
			// Entries outside rootUrl are skipped; if none remain, no node is built and build
			// returns null below.
			if (!rootUrl.isAncestorOf(entry.getUrl())) {
				continue;
			}
			// A non-root file entry such as a/b.txt becomes a change on the folder node for a,
			// created if needed, with the copy URL and copy revision that reader resolves for its
			// URL.
			if (entry.getNodeType() != DirectoryType.DIRECTORY && !path.isRoot()) {
				ChangeTreeNode parentNode = buildNode(changeMap, path.getParent(), indexed, baseUrl, reader, labelProvider, props);
				parentNode.addChange(RevisionItem.create(parentNode, RepoPath.create(path.getParent(), path.getName()), entry.getAction(), entry.getUrl(), reader
						.resolveCopyUrl(entry.getUrl()), reader.resolveCopyRevision(entry.getUrl()), props));
				continue;
			}
			buildNode(changeMap, path, indexed, baseUrl, reader, labelProvider, props);
		}
		ChangeTreeNode root = (ChangeTreeNode) changeMap.get(RepoPath.ROOT);
		if (root == null) {
			return null;
		}
		root.sortRecursively();
		return root;
	}

	/**
	 * Memoized in m, so each path gets exactly one node. Missing ancestors are created recursively
	 * as unversioned nodes at baseUrl.append(path).
	 */
	private static ChangeTreeNode buildNode(Map m, RepoPath path, Map indexed, RepositoryUrl baseUrl, MergeInfoReader reader, RepositoryUrlFormatter labelProvider,
			RevisionProperties props) {
		ChangeTreeNode existing = (ChangeTreeNode) m.get(path);
		if (existing != null) {
			return existing;
		}
		MergeRecord entry = (MergeRecord) indexed.get(path);
		// A path with no change entry of its own gets its URL by appending the path to baseUrl.
		RepositoryUrl url = entry != null ? entry.getUrl() : baseUrl.append(path);
		RepositoryUrl copyFrom = reader.resolveCopyUrl(url);
		long copyOf = reader.resolveCopyRevision(url);
		if (path.isRoot()) {
			ChangeTreeNode changeNode = ChangeTreeNode.create(entry != null ? entry.getAction() : null, RepositoryLabels.INSTANCE.format(url), url,
					copyFrom, copyOf, props);
			m.put(path, changeNode);
			return changeNode;
		}
		// Building the parent first puts every ancestor into m before this node, and the recursion
		// stops at the root path.
		ChangeTreeNode foundNode = buildNode(m, path.getParent(), indexed, baseUrl, reader, labelProvider, props);
		ChangeTreeNode changeNode =
			entry != null ? ChangeTreeNode.createChild(foundNode, path, entry.getAction(), entry.getUrl(), copyFrom, copyOf, props) : ChangeTreeNode
					.createUnversionedChild(foundNode, path, baseUrl.append(path), props);
		m.put(path, changeNode);
		foundNode.addChild(changeNode);
		return changeNode;
	}

	private static BidirectionalMap indexEntries(List changes, RepositoryUrl baseUrl) {
		BidirectionalMap indexed = new BidirectionalMap();
		for (MergeRecord change : (List<MergeRecord>) changes) {
			// Changes whose URL has no path relative to baseUrl are left out of the index.
			RepoPath path = change.getUrl().getRelativePath(baseUrl);
			if (path == null) {
				continue;
			}
			indexed.put(path, change);
		}
		return indexed;
	}
}
