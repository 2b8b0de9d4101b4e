package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tree of directory nodes of one model, below a root directory. Each root found in it has a
 * node path as the context of the nodes below it. Lookups of directory nodes go through a cache
 * that holds the last directory found.
 */
public abstract class ModelSource implements EntryModel {
  static boolean debugChecks;

  @NotNull
  private final File root;
  @NotNull
  private final ReportSource source;
  /**
   * When true, checkAccess requires the caller to hold this model's monitor.
   */
  private final boolean accessChecked;
  /**
   * Holds the last directory looked up; every change to the tree's shape must clear it, or a
   * lookup could return a detached node.
   */
  @NotNull
  private final DirectoryCache cache;
  /**
   * Maps each root path to its NodePath, in registration order; entries are never removed.
   */
  @NotNull
  private final Map contexts;
  @Nullable
  private DirectoryNode rootNode;

  protected ModelSource(@NotNull File root, @NotNull ReportSource source, boolean accessChecked) {
    this.root = root;
    this.source = source;
    this.accessChecked = accessChecked;
    this.cache = new DirectoryCache();
    this.contexts = new LinkedHashMap();
  }

  public String getName() {
    return root.getPath();
  }

  @NotNull
  public File getRootFile() {
    return root;
  }

  public File resolveFile(@NotNull RepoPath path) {
    // The root path is the root file itself; any other path is resolved below it.
    return path.isRoot() ? root : new File(root, path.toFilePath());
  }

  @NotNull
  public DirectoryCache getCache() {
    return cache;
  }

  /**
   * With checked access, the tree is only read or changed while holding the model's monitor.
   */
  public void checkAccess() {
    if (accessChecked) {
      // The synchronized methods lock this, so calls made from within them pass the check.
      Diagnostics.check(Thread.holdsLock(this), "Model " + getName() + " accessed without its lock");
    }
  }

  @NotNull
  public synchronized NodePath getContext(@NotNull RepoPath path) {
    NodePath context = (NodePath) contexts.get(path);
    // Created on the first request and reused afterwards. Registering a path here also makes it a
    // root for findRootOf.
    if (context == null) {
      context = new NodePath(this, path);
      contexts.put(path, context);
    }
    return context;
  }

  public synchronized Set getEntries() {
    final Set entries = new LinkedHashSet();
    for (Iterator it = contexts.values().iterator(); it.hasNext();) {
      // Roots whose context has no entry yet are skipped; the set drops duplicates.
      final WorkingCopyEntry entry = ((NodePath) it.next()).getEntry();
      if (entry != null) {
        entries.add(entry);
      }
    }
    return entries;
  }

  @Nullable
  public synchronized ModelNode getRoot() {
    // Null until the root directory has been put.
    return rootNode != null ? rootNode.getEntry() : null;
  }

  /**
   * Returns the entry of the loaded directory with the given path, or null when it is not loaded.
   */
  @Nullable
  public synchronized ModelNode getNode(@NotNull RepoPath path) {
    final DirectoryNode directory = findDirectory(path);
    return directory != null ? directory.getEntry() : null;
  }

  /**
   * Returns the file entry with the given path, or null when its directory is not loaded or holds
   * no such entry.
   */
  @Nullable
  public synchronized ModelNode getEntry(@NotNull RepoPath path) {
    if (path.isRoot()) {
      // The root has no parent directory, so it is never a file entry.
      return null;
    }
    final DirectoryNode directory = findDirectory(path.getParent());
    return directory != null ? directory.findEntry(path.getName()) : null;
  }

  /**
   * Returns the entries of the loaded subdirectories of the given directory, or an empty list when
   * it is not loaded.
   */
  @NotNull
  public synchronized List getSubdirectories(@NotNull RepoPath path) {
    final DirectoryNode directory = findDirectory(path);
    if (directory == null) {
      // A new list on each call, so callers may change it.
      return new ArrayList();
    }
    return DirectoryNode.collectEntries(directory.copySubdirectories());
  }

  /**
   * Returns the file entries of the given directory, or an empty list when it is not loaded.
   */
  @NotNull
  public synchronized List getFiles(@NotNull RepoPath path) {
    final DirectoryNode directory = findDirectory(path);
    return directory != null ? directory.copyEntries() : new ArrayList();
  }

  /**
   * Sets the directory node of the given path with its file entries, creating the node when it is
   * new. The parent of a new node other than the root must be loaded.
   */
  public synchronized void putDirectory(@NotNull NodePath context, @NotNull ModelNode entry, @NotNull Collection files) {
    final RepoPath path = entry.getResource();
    DirectoryNode directory = findDirectory(path);
    if (directory == null) {
      // Reached only while no root is loaded, since a loaded root always resolves; the cache may
      // still hold a node from before.
      if (path.isRoot()) {
        directory = DirectoryNode.createRoot(entry, context);
        rootNode = directory;
        cache.clear();
      } else {
        // The parent must already be loaded; flush puts directories parents first for this reason.
        final DirectoryNode parent = Diagnostics.checkNotNull(findDirectory(path.getParent()));
        directory = DirectoryNode.createChild(parent, context, entry);
        parent.addSubdirectory(directory);
      }
    } else {
      // An existing node is replaced rather than updated: its subdirectories move to the
      // replacement, which then takes its place in the parent or as the root.
      final DirectoryNode parent = directory.getParent();
      final DirectoryNode replacement = parent == null
        ? DirectoryNode.createRoot(entry, context)
        : DirectoryNode.createChild(parent, context, entry);
      for (Iterator it = directory.copySubdirectories().iterator(); it.hasNext();) {
        final DirectoryNode child = (DirectoryNode) it.next();
        child.setParent(replacement);
        replacement.addSubdirectory(child);
      }
      if (parent == null) {
        rootNode = replacement;
      } else {
        parent.removeSubdirectory(directory);
        parent.addSubdirectory(replacement);
      }
      directory = replacement;
      // The cache may still hold the replaced node.
      cache.clear();
    }
    // The given files replace all previous file entries.
    directory.replaceEntries(files);
  }

  /**
   * Visits the loaded directories at and below the given path, parents before children. The
   * visitor is given each directory's entry, its file entries, the entries of its subdirectories
   * and the entry the walk started from; when it returns false, the directories below are skipped.
   */
  public synchronized void scan(@NotNull RepoPath path, @NotNull NodeVisitor visitor) {
    final DirectoryNode start = findDirectory(path);
    if (start != null) {
      visit(start, visitor, start.getEntry());
    }
  }

  private void visit(@NotNull DirectoryNode directory, @NotNull NodeVisitor visitor, ModelNode start) {
    // Taken once, so the visitor is shown the same subdirectories that are walked afterwards.
    final List subdirectories = directory.copySubdirectories();
    final List children = new ArrayList(subdirectories.size());
    for (Iterator it = subdirectories.iterator(); it.hasNext();) {
      children.add(((DirectoryNode) it.next()).getEntry());
    }
    // False prunes only this subtree; siblings are still visited.
    if (!visitor.visit(directory.getEntry(), directory.copyEntries(), children, start)) {
      return;
    }
    for (Iterator it = subdirectories.iterator(); it.hasNext();) {
      visit((DirectoryNode) it.next(), visitor, start);
    }
  }

  @Nullable
  public Node find(@NotNull RepoPath path) {
    final ModelNode node = getNode(path);
    return node instanceof Node ? (Node) node : null;
  }

  /**
   * Runs one stage of a refresh over the given entries. The entries are grouped below the deepest
   * root holding them; each root gets a handler from the provider, which assigns the states of its
   * nodes into a store. The store hands each touched directory to the handler to reconcile and
   * puts the result into the tree. Roots that a handler asks for are run after the others, each
   * request once.
   */
  public void runRefresh(@NotNull Collection entries, @NotNull RemoteScannerProvider provider,
                         @NotNull ScanCollector scanCollector, @NotNull RefreshReason reason,
                         @NotNull ProgressMessageListener progress) throws VcsException {
    // Per root, the entries still to run; a root is in the queue only while it has a pending list.
    final Map pending = new LinkedHashMap();
    final LinkedList queue = new LinkedList();
    // Every (root, entry) pair ever requested, as a two-element list whose equals compares its
    // elements. It is never cleared, so a repeated request cannot queue its root again, even after
    // that root has run.
    final Set requested = new HashSet();
    final ScanScheduler scheduler = new ScanScheduler() {
      public void schedule(RepoPath path, ScanRequest request) {
        requestRefresh(path, new PathWithDepth(request.getPath(), Depth.INFINITY));
      }

      public void requestRefresh(RepoPath root, PathWithDepth entry) {
        if (!requested.add(Arrays.asList(new Object[] {root, entry}))) {
          return;
        }
        List rootEntries = (List) pending.get(root);
        // A root that already ran has lost its pending list, so a new request queues it again.
        if (rootEntries == null) {
          rootEntries = new ArrayList();
          pending.put(root, rootEntries);
          queue.add(root);
        }
        rootEntries.add(entry);
      }
    };
    for (Iterator it = entries.iterator(); it.hasNext();) {
      final PathWithDepth entry = (PathWithDepth) it.next();
      // Each entry goes to the deepest registered root above it.
      scheduler.requestRefresh(findRootOf(entry.getPath()), entry);
    }
    // The queue grows while it drains; roots run in the order they were first requested.
    while (!queue.isEmpty()) {
      final RepoPath root = (RepoPath) queue.removeFirst();
      final List rootEntries = (List) pending.remove(root);
      refreshRoot(root, rootEntries, provider, scheduler, scanCollector, reason, progress);
    }
  }

  @NotNull
  private synchronized RepoPath findRootOf(@NotNull RepoPath path) {
    // ROOT when no registered root holds the path. With roots "a" and "a/b", the path "a/b/c"
    // gives "a/b" and the path "c/d" gives ROOT.
    RepoPath result = RepoPath.ROOT;
    for (Iterator it = contexts.keySet().iterator(); it.hasNext();) {
      final RepoPath root = (RepoPath) it.next();
      if (root.isAncestorOrSame(path) && result.isAncestorOf(root)) {
        result = root;
      }
    }
    return result;
  }

  private void refreshRoot(@NotNull RepoPath root, @NotNull List rootEntries, @NotNull RemoteScannerProvider provider,
                           @NotNull ScanScheduler scheduler, @NotNull ScanCollector scanCollector,
                           @NotNull RefreshReason reason, @NotNull ProgressMessageListener progress) throws VcsException {
    final NodePath context = getContext(root);
    final RemoteStateHandler handler = provider.createScanner(root, this, rootEntries, progress, true);
    // Acquired before the try, so the finally releases exactly what was taken; the handler is
    // disposed even on an early return or an exception.
    scanCollector.acquireCounter();
    try {
      // A refused root stores nothing and flushes nothing.
      if (!handler.acceptsFile(resolveFile(root), root, context)) {
        return;
      }
      // Only the local stage passes its entries as scanned, so only that stage can find files gone
      // from disk.
      final RefreshStore store = new RefreshStore(context, root, reason == RefreshReason.localStage ? rootEntries : Collections.EMPTY_LIST, handler, scheduler,
                                                  reason == RefreshReason.clearRemoteStatesStage);
      handler.assignRemoteStates(PathDepthSet.of(rootEntries), getNode(root), store, store, store, scheduler,
                                 scanCollector, context, true, true);
      // Nothing the handler stored reaches the tree until this call.
      store.flush();
    } finally {
      scanCollector.releaseCounter();
      handler.dispose();
    }
  }

  /**
   * The nodes and entries one root's handler stores during a refresh, until they are flushed into
   * the tree.
   */
  private final class RefreshStore implements StateStore, ScanFilter, FlushTarget {
    @NotNull
    private final NodePath context;
    @NotNull
    private final RepoPath root;
    // The entries a local scan lists anew: the files they reach are on disk or gone.
    @NotNull
    private final List scannedEntries;
    @NotNull
    private final RemoteStateHandler handler;
    @NotNull
    private final ScanScheduler scheduler;
    private final boolean clearRemoteState;
    private final Map nodes = new LinkedHashMap();
    private final Map entries = new LinkedHashMap();
    /**
     * Every path put as an entry. Unlike nodes and entries it survives flush and clear, so isGone
     * never treats such a path as gone.
     */
    private final Set stored = new HashSet();

    RefreshStore(@NotNull NodePath context, @NotNull RepoPath root, @NotNull List scannedEntries, @NotNull RemoteStateHandler handler,
                 @NotNull ScanScheduler scheduler, boolean clearRemoteState) {
      this.context = context;
      this.root = root;
      this.scannedEntries = scannedEntries;
      this.handler = handler;
      this.scheduler = scheduler;
      this.clearRemoteState = clearRemoteState;
    }

    public void putNode(DirectoryNodeStatus node) {
      nodes.put(node.getPath(), node);
    }

    public void putEntry(FileEntryStatus entry) {
      entries.put(entry.getPath(), entry);
      stored.add(entry.getPath());
    }

    @Nullable
    public DirectoryNodeStatus getNode(RepoPath path, boolean fromModel) {
      // With fromModel the store is bypassed; otherwise a stored node takes precedence over the
      // tree.
      final DirectoryNodeStatus stored = fromModel ? null : (DirectoryNodeStatus) nodes.get(path);
      return stored != null ? stored : (DirectoryNodeStatus) ModelSource.this.getNode(path);
    }

    @Nullable
    public FileEntryStatus getEntry(RepoPath path, boolean fromModel) {
      final FileEntryStatus stored = fromModel ? null : (FileEntryStatus) entries.get(path);
      return stored != null ? stored : (FileEntryStatus) ModelSource.this.getEntry(path);
    }

    public void clear(RepoPath path) {
      // Removes stored states at or below the path; the stored set keeps its paths.
      removeBelow(nodes, path);
      removeBelow(entries, path);
    }

    public void collect(PathWithDepth entry, final Set collectedEntries, final Set collectedNodes, CollectMode mode) {
      // The entry's path is relative to the root.
      final PathWithDepth change = new PathWithDepth(RepoPath.resolve(root, entry.getPath()), entry.getDepth());
      final ModelNode file = ModelSource.this.getEntry(change.getPath());
      // A file is collected on its own; only directories are walked.
      if (file != null) {
        collectedEntries.add(file);
        return;
      }
      scan(change.getPath(), new NodeVisitor() {
        public boolean visit(ModelNode node, Collection files, Collection children, ModelNode start) {
          if (!PathWithDepth.covers(change, node.getPath(), false)) {
            // A directory outside the change's reach is skipped together with everything below it.
            return false;
          }
          collectedNodes.add(node);
          for (Iterator it = files.iterator(); it.hasNext();) {
            final ModelNode child = (ModelNode) it.next();
            if (PathWithDepth.covers(change, child.getPath(), true)) {
              collectedEntries.add(child);
            }
          }
          return true;
        }
      });
    }

    /**
     * Hands each directory with stored nodes or entries, parents first, to the handler and puts
     * what it returns into the tree. A stored node the handler finds obsolete is left out, and the
     * paths it invalidates are scanned later.
     */
    public void flush() {
      final Set directories = new HashSet();
      // The directories to flush are each stored node and the parent of each stored entry.
      for (Iterator it = nodes.keySet().iterator(); it.hasNext();) {
        directories.add(it.next());
      }
      for (Iterator it = entries.keySet().iterator(); it.hasNext();) {
        directories.add(((RepoPath) it.next()).getParent());
      }
      final List sorted = new ArrayList(directories);
      // Fewer segments come first, so "a" precedes "a/b" and putDirectory finds each parent
      // loaded. Paths of equal depth come in no set order.
      Collections.sort(sorted, new Comparator() {
        public int compare(Object o1, Object o2) {
          return ((RepoPath) o1).getSegments().size() - ((RepoPath) o2).getSegments().size();
        }
      });
      for (Iterator it = sorted.iterator(); it.hasNext();) {
        flushDirectory((RepoPath) it.next());
      }
      // Cleared only after the loop, because flushDirectory reads both maps for every directory.
      nodes.clear();
      entries.clear();
    }

    /**
     * A file or directory of the model is gone when a local scan reaches it, stored nothing for it
     * and it is no longer on disk, as the conflict files a resolve deletes or a directory whose
     * deletion was committed.
     */
    private boolean isGone(@NotNull RepoPath path) {
      // An entry stored during this refresh is never gone.
      if (stored.contains(path)) {
        return false;
      }
      // The first scanned entry that reaches the path decides.
      for (Iterator it = scannedEntries.iterator(); it.hasNext();) {
        if (PathWithDepth.covers((PathWithDepth) it.next(), path, true)) {
          return !resolveFile(path).exists();
        }
      }
      return false;
    }

    private void flushDirectory(@NotNull RepoPath path) {
      final DirectoryNodeStatus node = getNode(path, false);
      // A directory with stored entries but no node in the store or the tree is skipped, and those
      // entries are dropped.
      if (node == null) {
        return;
      }
      if (handler.isObsolete(node)) {
        // An obsolete node is not put; the paths it invalidates are requested under their own
        // roots, each at most once per refresh.
        final Set invalidated = new HashSet();
        handler.invalidate(node, invalidated);
        for (Iterator it = invalidated.iterator(); it.hasNext();) {
          final RepoPath invalid = (RepoPath) it.next();
          scheduler.requestRefresh(findRootOf(invalid), new PathWithDepth(invalid, Depth.INFINITY));
        }
        return;
      }
      final Map files = new LinkedHashMap();
      final List entriesToCheck = new ArrayList();
      // Tree files stay unless gone. Stored entries are put after them, so a stored entry replaces
      // the tree's file of the same path and keeps its position.
      for (Iterator it = ModelSource.this.getFiles(path).iterator(); it.hasNext();) {
        final ModelNode file = (ModelNode) it.next();
        if (!isGone(file.getPath())) {
          files.put(file.getPath(), file);
        }
      }
      for (Iterator it = entries.values().iterator(); it.hasNext();) {
        final FileEntryStatus entry = (FileEntryStatus) it.next();
        if (path.equals(entry.getPath().getParent())) {
          files.put(entry.getPath(), entry);
          entriesToCheck.add(entry);
        }
      }
      final Map children = new LinkedHashMap();
      final List nodesToCheck = new ArrayList();
      for (Iterator it = ModelSource.this.getSubdirectories(path).iterator(); it.hasNext();) {
        final ModelNode child = (ModelNode) it.next();
        children.put(child.getPath(), child);
      }
      for (Iterator it = nodes.values().iterator(); it.hasNext();) {
        final DirectoryNodeStatus child = (DirectoryNodeStatus) it.next();
        // The root node has no parent, so it is never a child here.
        if (!child.getPath().isRoot() && path.equals(child.getPath().getParent())) {
          children.put(child.getPath(), child);
          nodesToCheck.add(child);
        }
      }
      final StateRequest request = new StateRequest(context, node, new ArrayList(files.values()),
                                                    new ArrayList(children.values()), entriesToCheck, nodesToCheck,
                                                    clearRemoteState);
      // For a node that is not valid, reconciling is skipped and the request is put as it stands.
      final StateResult result = handler.isValid(node) ? handler.reconcileNode(request) : request;
      putDirectory(context, result.getNode(), result.getEntries());
      // Read again after the put; a subdirectory with no stored node that is gone is removed.
      for (Iterator it = ModelSource.this.getSubdirectories(path).iterator(); it.hasNext();) {
        final RepoPath child = ((ModelNode) it.next()).getPath();
        if (!nodes.containsKey(child) && isGone(child)) {
          removeDirectory(child);
        }
      }
    }
  }

  private synchronized void removeDirectory(@NotNull RepoPath path) {
    final DirectoryNode directory = Diagnostics.checkNotNull(findDirectory(path));
    // A subdirectory always has a parent, so the root is never removed here.
    directory.getParent().removeSubdirectory(directory);
    cache.clear();
  }

  private static void removeBelow(@NotNull Map map, @NotNull RepoPath path) {
    // Removing through the iterator avoids a ConcurrentModificationException.
    for (Iterator it = map.keySet().iterator(); it.hasNext();) {
      if (path.isAncestorOrSame((RepoPath) it.next())) {
        it.remove();
      }
    }
  }

  /**
   * Not synchronized itself: every caller already holds this model's monitor.
   */
  @Nullable
  private DirectoryNode findDirectory(@NotNull RepoPath path) {
    if (rootNode == null) {
      return null;
    }
    // The cache is tried first; on a miss the tree is walked from the root and the result is
    // remembered.
    DirectoryNode directory = cache.lookup(path);
    if (directory == null) {
      directory = resolve(rootNode, path);
      if (directory != null) {
        cache.setCurrent(directory);
      }
    }
    return directory;
  }

  @Nullable
  private static DirectoryNode resolve(@NotNull DirectoryNode root, @NotNull RepoPath path) {
    if (path.isRoot()) {
      return root;
    }
    // The parent is resolved first, one level per path segment, and each level's subdirectories
    // are scanned in turn.
    final DirectoryNode parent = resolve(root, path.getParent());
    if (parent == null) {
      return null;
    }
    for (Iterator it = parent.copySubdirectories().iterator(); it.hasNext();) {
      final DirectoryNode child = (DirectoryNode) it.next();
      if (child.getPath().equals(path)) {
        return child;
      }
    }
    return null;
  }
}
