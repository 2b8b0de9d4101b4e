/*
 * Collects SVNKit diff status callbacks into a tree of comparison nodes, rooted at a node for the
 * two compared locations. Each reported entry becomes a directory or file node holding a
 * ChangeNode with its left and right locations and change types. Missing ancestor directories are
 * created on demand and stay UNCHANGED unless their own status arrives. Directory nodes are cached
 * by path in a map, while file nodes are found by scanning their parent's children. Read
 * getRootNode once the diff run has delivered all statuses.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.ISVNDiffStatusHandler;
import org.tmatesoft.svn.core.wc.SVNDiffStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;

class StatusDiffCollector implements ISVNDiffStatusHandler {
  private final CompareDirectoryNode rootNode;
  /**
   * Holds only directory nodes, keyed by path. The root is entered in the constructor, which ends
   * the ancestor recursion in getDirectoryNode.
   */
  private final Map nodesByDescriptor;
  private final FixedUrlRevision rootLocation;
  private final FixedUrlRevision targetLocation;

  public StatusDiffCollector(
      @NotNull FixedUrlRevision rootLocation,
      @NotNull FixedUrlRevision targetLocation) {
    this.rootLocation = rootLocation;
    this.targetLocation = targetLocation;

    rootNode = CompareDirectoryNode.create();
    nodesByDescriptor = new HashMap();

    final ChangeNode node = new ChangeNode(rootLocation, targetLocation);

    rootNode.setNode(node);
    nodesByDescriptor.put(rootNode.getPath(), rootNode);
  }

  /**
   * For example, STATUS_MODIFIED with properties modified sets changeType to MODIFIED_PROPS and
   * contentChangeType to MODIFIED. STATUS_NORMAL with properties modified gives UNCHANGED_PROPS
   * and UNCHANGED.
   */
  public void handleDiffStatus(SVNDiffStatus status) throws SVNException {
    final SVNStatusType modificationType = status.getModificationType();
    final boolean propertiesModified = status.isPropertiesModified();
    final ChangeType changeType = ChangeType.of(modificationType, propertiesModified);

    // Entries with neither a content nor a property change add no node.
    if (changeType == ChangeType.UNCHANGED && !propertiesModified)
      return;

    final RepositoryUrl url = RepositoryUrl.fromUrl(status.getURL());
    final RepoPath relPath = url.getRelativePath(rootLocation.getUrl());
    final FixedUrlRevision leftLocation;
    final FixedUrlRevision rightLocation;
    final ChangeNode node;

    // Left keeps the reported URL at the root revision. Right maps the same relative path onto the
    // target URL at the target revision. For example, root "r/trunk" at 10 and target "r/br" at 12
    // map "r/trunk/a/b.txt" to ("r/trunk/a/b.txt", 10) and ("r/br/a/b.txt", 12).
    leftLocation = new FixedUrlRevision(url, rootLocation.getRevision());
    rightLocation = new FixedUrlRevision(targetLocation.getUrl().resolve(relPath), targetLocation.getRevision());

    if (status.getKind() == SVNNodeKind.DIR)
      node = (ChangeNode)getDirectoryNode(relPath, leftLocation, rightLocation).getNode();
    else
      node = (ChangeNode)getFileNode(RepoPath.of(relPath.getPath()), leftLocation, rightLocation).getNode();

    // A repeated status for the same path overwrites these values; the node's locations keep their
    // first values.
    node.setChangeType(changeType);
    // The content type is derived with the properties flag cleared, so it can only be MODIFIED,
    // ADDED, REMOVED or UNCHANGED.
    node.setContentChangeType(ChangeType.of(modificationType, false));
    node.setPropertiesModified(propertiesModified);
  }

  public CompareDirectoryNode getRootNode() {
    return rootNode;
  }

  private CompareDirectoryNode getDirectoryNode(
      RepoPath path,
      FixedUrlRevision leftLocation,
      FixedUrlRevision rightLocation) {
    // A cached node is returned as is, so locations passed for an existing directory are ignored.
    final CompareDirectoryNode cached = (CompareDirectoryNode)nodesByDescriptor.get(path);

    if (cached != null)
      return cached;

    // Recurses on the parent path with parent locations until a cached ancestor is found, creating
    // each missing level on the way back.
    final CompareDirectoryNode created = CompareDirectoryNode.of(
        getDirectoryNode(path.getParent(), parentLocation(leftLocation), parentLocation(rightLocation)), path);

    created.setNode(new ChangeNode(leftLocation, rightLocation));
    nodesByDescriptor.put(path, created);

    return created;
  }

  private CompareFileNode getFileNode(
      RepoPath path,
      FixedUrlRevision leftLocation,
      FixedUrlRevision rightLocation) {
    final CompareDirectoryNode parent = getDirectoryNode(path.getParent(), parentLocation(leftLocation), parentLocation(rightLocation));

    // Linear scan of the parent's children, since file nodes are not stored in the map.
    for (final Iterator i = parent.getChildren().iterator(); i.hasNext();) {
      final CompareFileNode child = (CompareFileNode)i.next();

      if (child.getPath().equals(path))
        return child;
    }

    final CompareFileNode child = CompareFileNode.of(parent, path);

    child.setNode(new ChangeNode(leftLocation, rightLocation));

    return child;
  }

  /**
   * Keeps the revision and moves the URL one level up; returns null when the URL has no parent.
   */
  private static FixedUrlRevision parentLocation(FixedUrlRevision location) {
    final RepositoryUrl parentUrl = location.getUrl().getParent();

    if (parentUrl == null)
      return null;

    return new FixedUrlRevision(parentUrl, location.getRevision());
  }
}
