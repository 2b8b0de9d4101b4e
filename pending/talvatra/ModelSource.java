package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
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
public abstract class ModelSource {
  static boolean debugChecks;

  @NotNull
  private final File root;
  @NotNull
  private final ReportSource source;
  private final boolean accessChecked;
  @NotNull
  private final DirectoryCache cache;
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
      Diagnostics.check(Thread.holdsLock(this), "Model " + getName() + " accessed without its lock");
    }
  }

  @NotNull
  public synchronized NodePath getContext(@NotNull RepoPath path) {
    NodePath context = (NodePath) contexts.get(path);
    if (context == null) {
      context = new NodePath(this, path);
      contexts.put(path, context);
    }
    return context;
  }

  public synchronized Set getEntries() {
    final Set entries = new LinkedHashSet();
    for (Iterator it = contexts.values().iterator(); it.hasNext();) {
      final StatusEntry2 entry = ((NodePath) it.next()).getEntry();
      if (entry != null) {
        entries.add(entry);
      }
    }
    return entries;
  }

  @Nullable
  public synchronized ModelNode getRoot() {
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
      if (path.isRoot()) {
        directory = DirectoryNode.createRoot(entry, context);
        rootNode = directory;
        cache.clear();
      } else {
        final DirectoryNode parent = (DirectoryNode) Diagnostics.checkNotNull(findDirectory(path.getParent()));
        directory = DirectoryNode.createChild(parent, context, entry);
        parent.addSubdirectory(directory);
      }
    } else {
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
    }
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
    final List subdirectories = directory.copySubdirectories();
    final List children = new ArrayList(subdirectories.size());
    for (Iterator it = subdirectories.iterator(); it.hasNext();) {
      children.add(((DirectoryNode) it.next()).getEntry());
    }
    if (!visitor.visit(directory.getEntry(), directory.copyEntries(), children, start)) {
      return;
    }
    for (Iterator it = subdirectories.iterator(); it.hasNext();) {
      visit((DirectoryNode) it.next(), visitor, start);
    }
  }

  @Nullable
  private DirectoryNode findDirectory(@NotNull RepoPath path) {
    if (rootNode == null) {
      return null;
    }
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
