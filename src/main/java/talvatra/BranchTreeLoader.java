package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Reads the log of the layout's root from the first revision not seen yet up to HEAD and adds the
 * copies into branch and tag locations to the shared tree: each below the branch it was copied
 * from, trunk being the root. A deleted branch or tag keeps its node, marked with the revision
 * that removed it. The tree then goes to the branch view.
 */
final class BranchTreeLoader extends SvnTask {
  private final BranchViewController controller;
  private final LayoutCache layoutCache;
  private final RepositoryUrl repository;
  private final String rootName;
  private final LayoutRegistry layouts;
  private final LogCacheStore logCaches;
  private final boolean force;

  /**
   * Known nodes by their URL; a later node of the same URL replaces a removed one.
   */
  private final Map nodes = new HashMap();
  /**
   * Keyed by identity, so each node object maps to its own parent whatever its equals says.
   */
  private final Map parents = new IdentityHashMap();

  public BranchTreeLoader(@NotNull BranchViewController controller, @NotNull LayoutCache layoutCache, @NotNull RepositoryUrl repository, String rootName, SessionRepositoryProvider provider, @NotNull LayoutRegistry layouts, @NotNull DialogHost errorHandler, @NotNull LogCacheStore logCaches, boolean force) {
    super(provider, errorHandler);
    this.controller = controller;
    this.layoutCache = layoutCache;
    this.repository = repository;
    this.rootName = rootName;
    this.layouts = layouts;
    this.logCaches = logCaches;
    this.force = force;
  }

  @Override
  protected ResourceConsumer doRun(Repository svn, ProgressLog progress, ApplyOptions options) throws SVNException {
    // Reading the log can take long, so the user may cancel it.
    options.setCancelable(true);
    // A repository with no layout, or a layout with no matcher, fails here.
    TagBranchLayout layout = Diagnostics.checkNotNull(layouts.findLayout(repository, true));
    final LayoutPaths paths = Diagnostics.checkNotNull(layout.getMatcher());
    final RevisionHolder holder = layoutCache.getLayout(layout, rootName, force);
    RepositoryUrl root = paths.getRoot();

    progress.setMessage(UiStrings2.appendEllipsis("Updating cache"));
    // The cache is updated before HEAD is read from it, so the log covers every revision up to
    // HEAD.
    RepositoryCache cache = logCaches.getCache(root, root, svn, getErrorHandler(), false, true, true);
    cache.update(root, svn, progress, options);
    // Changed paths of the log entries are appended to this root to form full URLs.
    final RepositoryUrl logRoot = cache.resolveRoot(root, svn);

    // The lock keeps two loaders from applying the same revisions to the shared tree.
    synchronized (holder) {
      long head = cache.getLatestRevision(root, svn);
      // Revisions up to the holder's one are in the tree already: with 120 stored and HEAD at 125,
      // revisions 121 to 125 are read.
      long first = holder.getRevision() + 1;
      if (first <= head) {
        // The tree is indexed first so copies from branches added by earlier runs find their
        // parent.
        indexTree(holder.getQuery());
        progress.setMessage(UiStrings2.appendEllipsis("Reading branches and tags"));
        cache.log(root.toUrl(), null, SVNRevision.create(head), SVNRevision.create(first), SVNRevision.create(head), false, true, false, new LogEntryHandler() {
          public void onRevision(LogEntry entry) {
            apply(entry, logRoot, paths, holder.getQuery());
          }
        }, false, false, svn, progress, "Reading revision", options);
        // Set only after the log read returns, so an aborted read starts again from the same first
        // revision.
        holder.setRevision(head);
      }
    }

    // The view gets the tree when the consumer runs, not inside the task.
    final BranchNode tree = holder.getQuery();
    return new ResourceConsumer() {
      public void accept(@NotNull DialogHost dialogHost) {
        controller.setSelectedNode(tree);
      }
    };
  }

  private void indexTree(BranchNode branch) {
    for (Iterator it = branch.getChildTags().iterator(); it.hasNext(); ) {
      TagEntry tag = (TagEntry)it.next();
      nodes.put(tag.getRevision().getUrl(), tag);
      parents.put(tag, branch);
    }
    for (Iterator it = branch.getChildBranches().iterator(); it.hasNext(); ) {
      BranchNode child = (BranchNode)it.next();
      nodes.put(child.getRevision().getUrl(), child);
      parents.put(child, branch);
      indexTree(child);
    }
  }

  /**
   * The parents of the copies are looked up before the deletions of the same revision are applied,
   * so a renamed branch is found below its old name.
   */
  private void apply(LogEntry entry, RepositoryUrl logRoot, LayoutPaths paths, BranchNode root) {
    long revision = entry.getRevision();
    List added = new ArrayList();
    List addedParents = new ArrayList();
    List removed = new ArrayList();
    for (Iterator it = entry.getChangedPaths().iterator(); it.hasNext(); ) {
      ChangedPath changedPath = (ChangedPath)it.next();
      RepositoryUrl url = logRoot.append(RepoPath.parse(changedPath.getPath()));
      char action = changedPath.getAction();
      // A replaced path counts as removed and, when it was copied, also as added again.
      if (action == 'D' || action == 'R') {
        removed.add(url);
      }
      // Only copies create branches or tags; plain additions and modifications are skipped.
      if ((action != 'A' && action != 'R') || changedPath.getCopyPath() == null) {
        continue;
      }
      LayoutLocation location = paths.classify(url);
      // Only the top folder of a branch or tag location counts; paths inside one, and trunk, are
      // skipped.
      if (location == null || !location.getRelPath().isEmpty() || location.getKind() == LayoutKind.TRUNK) {
        continue;
      }
      FixedUrlRevision at = new FixedUrlRevision(url, revision);
      added.add(location.getKind() == LayoutKind.TAG ? (NamedRevision)new TagEntry(at, location.getName()) : new BranchNode(at, location.getName(), false));
      addedParents.add(findBranch(logRoot.append(RepoPath.parse(changedPath.getCopyPath())), paths, root));
    }

    // Removals are marked before additions are put in, so a branch replaced in the same revision
    // keeps its new node unmarked.
    for (Iterator it = removed.iterator(); it.hasNext(); ) {
      markRemoved((RepositoryUrl)it.next(), revision);
    }

    for (int i = 0; i < added.size(); i++) {
      NamedRevision node = (NamedRevision)added.get(i);
      BranchNode parent = (BranchNode)addedParents.get(i);
      parent.addChild(node);
      parents.put(node, parent);
      // A re-created branch replaces the removed node under its URL; the removed node stays in the
      // tree.
      nodes.put(node.getRevision().getUrl(), node);
    }
  }

  /**
   * The branch a copy source lies in; a tag stands for the branch it was taken from, and a source
   * outside every known branch for trunk.
   */
  private BranchNode findBranch(RepositoryUrl source, LayoutPaths paths, BranchNode root) {
    LayoutLocation location = paths.classify(source);
    if (location == null || location.getKind() == LayoutKind.TRUNK) {
      return root;
    }
    NamedRevision node = (NamedRevision)nodes.get(paths.toTrunkUrl(location));
    if (node instanceof TagEntry) {
      // A copy taken from a tag goes below the branch the tag was taken from.
      node = (NamedRevision)parents.get(node);
    }
    // An unknown branch, or a tag with no recorded parent, falls back to trunk.
    return node != null ? (BranchNode)node : root;
  }

  private void markRemoved(RepositoryUrl url, long revision) {
    // Every known node is checked against the deleted URL.
    for (Iterator it = nodes.values().iterator(); it.hasNext(); ) {
      NamedRevision node = (NamedRevision)it.next();
      // A node already marked keeps the revision of its first removal.
      if (node.getChangeset() == null && node.getRevision().getUrl().getRelativePath(url) != null) {
        node.setChangeset(Long.valueOf(revision));
      }
    }
  }
}
