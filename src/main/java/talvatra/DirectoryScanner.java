/*
 * Refreshes a tree of repository path nodes from an SVN repository. scan drops branch nodes from
 * the request, sorts the rest and opens the repository once. For each node it reads the directory
 * listing at one head revision, resolved on the first node and reused for the others. scanNode
 * matches a node's folders and files against the listing, reusing existing node objects when path
 * and kind match. It also adds branch nodes for svn:externals definitions gathered from the node
 * and its ancestors, and scanChildren builds the branch nodes nested below those. The listener
 * hears when each node starts and finishes, and errors or cancellation end up as the root node's
 * label.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.io.SVNRepository;

public final class DirectoryScanner {
  @NotNull
  private final RootPathNode context;
  @NotNull
  private final DirectoryScanListener listener;

  public DirectoryScanner(@NotNull RootPathNode context, @NotNull DirectoryScanListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Checked exceptions such as SVNException or the Preconditions throwable leave through
   * sneakyThrow, so they reach the caller although none is declared. The root label is cleared
   * first so that a label from an earlier scan does not remain.
   */
  public void scan(Collection nodes, RepositoryOpener opener, ProgressLog log, ApplyOptions options) {
    try {
      Preconditions.check(options, true);
      this.context.setLabel((String)null);
      // A copy is filtered, so the caller's collection is left as it is. Branch nodes are not
      // scanned themselves; they are rebuilt from externals during their parent's scan.
      List filtered = new ArrayList(nodes);
      Iterator nodeIterator = filtered.iterator();

      while(nodeIterator.hasNext()) {
        if(nodeIterator.next() instanceof BranchPathNode) {
          nodeIterator.remove();
        }
      }

      // With nothing left to scan, it returns before any repository is opened.
      if(filtered.isEmpty()) {
        return;
      }

      Collections.sort(filtered, new EntryPathComparator());

      try {
        SVNRepository root = opener.openRepository(this.context.getRepositoryRoot(), false);
        Long head = null;
        Iterator scanIterator = new RangeIterator(filtered, log);

        while(scanIterator.hasNext()) {
          PathNode p = (PathNode)scanIterator.next();
          // Checked once before each node, so a stop takes effect between nodes rather than inside
          // one.
          Preconditions.check(options);
          this.listener.scanStarted(p);

          try {
            // Resolved only on the first node, so every node of this scan is read at the same
            // revision.
            if(head == null) {
              head = new Long(resolveRevision(this.context, opener, root));
            }

            scanNode(root, head.longValue(), p, log);
          } finally {
            // This runs even when the node's scan throws, so every scanStarted is paired with a
            // scanFinished.
            this.listener.scanFinished(p);
          }
        }

      } catch (SVNException e) {
        // If this check throws, that throwable replaces the SVN error and the label is not set,
        // because the sibling catch clause below does not catch it.
        Preconditions.check(options);
        this.context.setLabel(e.getMessage());
        throw e;
      } catch (Preconditions cancelled) {
        // The generic label is set only if the root has no label yet, so a label set there is
        // kept.
        if(this.context.getLabel() == null) {
          this.context.setLabel("Scanning cancelled");
        }

        throw cancelled;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Sets the root URL, then reuses a head revision already stored on the node; only when none is
   * stored is the latest revision fetched and stored as the node's revision; the head stays null,
   * meaning HEAD.
   */
  private static long resolveRevision(RootPathNode pathNode, RepositoryOpener opener, SVNRepository root) throws SVNException {
    pathNode.setRootUrl(RepoQueries.fetchRepositoryRoot(pathNode.getRepositoryRoot(), opener));
    Long headRevision = pathNode.getHeadRevision();
    if(headRevision != null) {
      return headRevision.longValue();
    } else {
      long latest = root.getLatestRevision();
      pathNode.setRevision(latest);
      return latest;
    }
  }

  /**
   * Does nothing for a node that its parent no longer lists, such as one detached earlier in this
   * scan. For a directory, children are keyed by full path. An old child of the same class is
   * reused, otherwise a new one is created. Whatever is still left in oldChildren after the
   * listing and the externals have been processed is removed.
   */
  private static void scanNode(SVNRepository root, long headRevision, PathNode node, ProgressMessageListener progressListener) throws SVNException {
    PathNode parent = node.getParent();
    if(parent == null || parent.containsChild(node)) {
      RepoPath path = node.getFolderPath();
      RepositoryUrl repoUrl = RepositoryUrl.fromUrl(root.getLocation());
      RepositoryUrl url = repoUrl.resolve(path);
      progressListener.update(UiStrings2.appendSpaceEllipsis("Scanning " + PathUtils.toDisplayString(url.getRelativePath(repoUrl))));
      RemoteNode remoteNode = RemoteNode.forFixed(root, new FixedUrlRevision(url, headRevision));
      // When the path is not a directory, a root node is emptied of children and revisions and the
      // scan fails with OfflineException. A non-root node is only detached from its parent.
      if(!remoteNode.isDirectory()) {
        if(parent == null) {
          Iterator childIterator = (new ArrayList(node.getChildren())).iterator();

          while(childIterator.hasNext()) {
            PathNode child = (PathNode)childIterator.next();
            node.removeChild(child);
          }

          Iterator revisionIterator = (new ArrayList(node.getRevisions())).iterator();

          while(revisionIterator.hasNext()) {
            RevisionNode revision = (RevisionNode)revisionIterator.next();
            node.removeRevision(revision);
          }

          throw new OfflineException("Directory " + remoteNode.getUrl().getPath().asString() + " does not exist in repository at revision " + (headRevision < 0L?String.valueOf(headRevision):"HEAD"));
        } else {
          parent.removeChild(node);
        }
      } else {
        Collection entries = remoteNode.getDirEntries(null, new ArrayList());
        Map oldChildren = indexChildren(node);
        Map newChildren = new HashMap();
        Iterator entryIterator = entries.iterator();

        while(entryIterator.hasNext()) {
          SVNDirEntry entry = (SVNDirEntry)entryIterator.next();
          SVNNodeKind kind = entry.getKind();
          String name = entry.getRelativePath();
          long entryRevision = entry.getRevision();
          RepoPath entryPath = RepoPath.child(path, name);
          RepositoryEntry newNode;
          // A folder reuses an old entry only if that entry is a PathNode, so an old file at the
          // same path stays in oldChildren and is removed at the end. A child folder is marked
          // expanded exactly when the listing reports properties on it, and that decides whether
          // its own scan fetches properties.
          if(kind == SVNNodeKind.DIR) {
            if(!(oldChildren.get(entryPath) instanceof PathNode)) {
              newNode = PathNode.createChild(node, entryPath);
            } else {
              newNode = (RepositoryEntry)oldChildren.remove(entryPath);
            }

            ((PathNode)newNode).setExpanded(entry.hasProperties());
          } else {
            // Only directories and files are handled. Any other kind aborts the whole scan.
            if(kind != SVNNodeKind.FILE) {
              throw new OfflineException("Can\'t handle node kind " + kind);
            }

            RevisionNode revisionNode;
            if(!(oldChildren.get(entryPath) instanceof RevisionNode)) {
              revisionNode = RevisionNode.createRevision(node, entryPath);
            } else {
              revisionNode = (RevisionNode)oldChildren.remove(entryPath);
            }

            revisionNode.setDetails(entry.getSize(), entry.getAuthor(), entry.getDate());
            newNode = revisionNode;
          }

          // Each entry stores its last-changed revision, and as its position the head revision it
          // was listed at.
          newNode.setRevision(entryRevision);
          newNode.setPosition(headRevision);
          newChildren.put(entryPath, newNode);
        }

        // Properties are fetched only for nodes marked expanded by their parent's listing, and
        // only the first svn:externals property found is used.
        if(node.isExpanded()) {
          List properties = new ArrayList();
          remoteNode.fetchProperties(properties, progressListener);
          Iterator propertyIterator = properties.iterator();

          while(propertyIterator.hasNext()) {
            SvnProperty property = (SvnProperty)propertyIterator.next();
            if("svn:externals".equals(property.getName())) {
              List externals = ExternalsUtil.parseExternals(property.getValue(), true);
              Iterator externalIterator = externals.iterator();

              while(externalIterator.hasNext()) {
                try {
                  // An external that resolves to a file on the same server is dropped, and so is
                  // one whose check fails, after its error is logged. The remaining definitions
                  // become the node's locations.
                  if(externalExists(root, node, (LocationSpec)externalIterator.next())) {
                    externalIterator.remove();
                  }
                } catch (SVNException e) {
                  CommandFactory.log.error(e.getMessage(), e);
                  externalIterator.remove();
                }
              }

              node.setLocations(externals);
              break;
            }
          }
        }

        // Externals collected from this node and all its ancestors that fall under this folder
        // become branch nodes, unless a listed entry already has that path. An old branch node at
        // the path is reused and given the new location.
        Map externalNodes = collectExternalPaths(node, node, new HashMap());
        Iterator pathIterator = externalNodes.keySet().iterator();

        while(pathIterator.hasNext()) {
          RepoPath externalPath = (RepoPath)pathIterator.next();
          if(!newChildren.containsKey(externalPath)) {
            BranchPathNode branchNode;
            if(!(oldChildren.get(externalPath) instanceof BranchPathNode)) {
              branchNode = node.createBranch(externalPath, (EntryLocation)externalNodes.get(externalPath));
            } else {
              branchNode = (BranchPathNode)oldChildren.remove(externalPath);
              branchNode.setLocation((EntryLocation)externalNodes.get(externalPath));
            }

            // Nested branch nodes are built from external definitions alone, without another
            // repository request.
            scanChildren(branchNode);
          }
        }

        // Anything still in oldChildren matched neither the listing nor an external, so it is
        // dropped before sorting.
        removeMissing(node, oldChildren);
        node.sort();
        node.setPosition(headRevision);
      }
    }
  }

  /**
   * Entries that are PathNodes, including branch nodes, are removed as children, and every other
   * entry is removed as a file revision.
   */
  private static void removeMissing(PathNode node, Map missing) {
    Iterator keyIterator = missing.keySet().iterator();

    while(keyIterator.hasNext()) {
      RepoPath key = (RepoPath)keyIterator.next();
      RepositoryEntry oldNode = (RepositoryEntry)missing.get(key);
      if(oldNode instanceof PathNode) {
        node.removeChild((PathNode)oldNode);
      } else {
        node.removeRevision((RevisionNode)oldNode);
      }
    }

  }

  /**
   * Puts child folders and file entries into one map keyed by full path, so the caller can take
   * out the ones it reuses and remove the rest.
   */
  private static Map indexChildren(PathNode node) {
    HashMap oldChildren = new HashMap();
    Iterator childIterator = node.getChildren().iterator();

    while(childIterator.hasNext()) {
      PathNode child = (PathNode)childIterator.next();
      oldChildren.put(child.getPath(), child);
    }

    Iterator revisionIterator = node.getRevisions().iterator();

    while(revisionIterator.hasNext()) {
      RevisionNode revision = (RevisionNode)revisionIterator.next();
      oldChildren.put(revision.getPath(), revision);
    }

    return oldChildren;
  }

  /**
   * Recursive externals step for branch nodes. Children come only from definitions collected up
   * the ancestor chain, and a reused old child is cast to BranchPathNode. Leftovers are removed
   * before sorting.
   */
  private static void scanChildren(BranchPathNode node) {
    Map oldChildren = indexChildren(node);
    Map locationPaths = collectExternalPaths(node, node, new HashMap());
    Iterator pathIterator = locationPaths.keySet().iterator();

    while(pathIterator.hasNext()) {
      RepoPath path = (RepoPath)pathIterator.next();
      BranchPathNode exists = (BranchPathNode)oldChildren.remove(path);
      if(exists != null) {
        exists.setLocation((EntryLocation)locationPaths.get(path));
      } else {
        exists = node.createBranch(path, (EntryLocation)locationPaths.get(path));
      }

      scanChildren(exists);
    }

    removeMissing(node, oldChildren);
    node.sort();
  }

  /**
   * Externals on another server are never checked and count as not existing. True means the
   * location is a file, which the caller then drops.
   */
  private static boolean externalExists(@NotNull SVNRepository root, @NotNull PathNode node, @NotNull LocationSpec def) throws SVNException {
    EntryLocation loc = new EntryLocation(node, def);
    if(!loc.isSameServer()) {
      return false;
    } else {
      RemoteNode remoteNode = RemoteNode.forUrlRevision(root, loc.getLocation());
      return remoteNode.isFile();
    }
  }

  /**
   * Recurses to the root first, so outer folders' definitions go in before inner ones. A
   * definition whose base path is the target folder is stored with its location and replaces an
   * earlier one for the same path. One deeper under the target is keyed by the target folder plus
   * the relative path, with a null location, and never replaces an existing key.
   */
  private static Map collectExternalPaths(PathNode node, PathNode target, Map paths) {
    if(node.getParent() != null) {
      collectExternalPaths(node.getParent(), target, paths);
    }

    List locations = node.getLocations();
    Iterator locationIterator = locations.iterator();

    while(locationIterator.hasNext()) {
      EntryLocation location = (EntryLocation)locationIterator.next();
      if(target.getFolderPath().equals(location.getPath().getBasePath())) {
        paths.put(location.getPath(), location);
      } else if(target.getFolderPath().isAncestorOf(location.getPath())) {
        RepoPath path = RepoPath.child(target.getFolderPath(), location.getPath().relativeTo(target.getFolderPath()).asString());
        if(!paths.containsKey(path)) {
          paths.put(path, null);
        }
      }
    }

    return paths;
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable propagates unchanged. The
    // RuntimeException return type only lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }
}
