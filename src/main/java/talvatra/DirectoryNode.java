package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A directory node in a tree model. Contains the entry describing this node,
 * the repository path of this directory, the list of subdirectories and the
 * list of file entries. The pointer to the parent node is non-final and can be
 * changed with {@link #setParent(DirectoryNode)}.
 */
class DirectoryNode {
  private final ModelNode entry;
  private final RepoPath path;
  private final List entries;
  private final List subdirectories;
  private final NodePath context;
  private DirectoryNode parent;
  private long serialNumber;
  private static long serialCounter = 0;

  /**
   * Factory method creating an instance for the root node in a repository
   *
   * @param entry the entry for the root node
   * @return the directory node for the specified entry
   */
  public static DirectoryNode createRoot(ModelNode entry, NodePath context) {
    if (context == null) {
      // The root entry must carry a non-null status path that equals the context path.
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    Diagnostics.checkNotNull(entry.getResource().getPath());

    Diagnostics.check(context.getPath().equals(entry.getResource()));

    // The root always gets RepoPath.ROOT as its path, whatever the entry's status says.
    return new DirectoryNode(null, context, entry, RepoPath.ROOT);
  }

  /**
   * Factory method creating an instance for a subdirectory of an existing directory
   * in the repository.
   *
   * @param parent the parent node for the created node
   * @param entry  the entry for the created node
   * @return the directory node for the specified entry
   */
  public static DirectoryNode createChild(DirectoryNode parent, NodePath context, ModelNode entry) {
    if (context == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (entry == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }

    // The child's path is taken from the entry's status, so a null entry is rejected above.
    final DirectoryNode rc = new DirectoryNode(parent, context, entry, entry.getResource());
    if (rc == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return rc;
  }

  /**
   * Collects entry for a collection of <code>DirectoryNode</code>s.
   *
   * @param nodes a collection of DirectoryNode objects
   * @return a list of the entries of the nodes passed in parameter
   */
  public static List collectEntries(Collection nodes) {
    List result = new ArrayList();
    for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
      DirectoryNode node = (DirectoryNode) iterator.next();
      // Fails the diagnostic check for any node whose entry is null.
      result.add(node.getNonNullEntry());
    }
    return result;
  }

  private DirectoryNode(DirectoryNode parent, NodePath context, ModelNode entry, RepoPath path) {
    this.entries = new ArrayList();
    this.subdirectories = new ArrayList();
    if (context == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }

    if (path == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }

    // A null entry is allowed here; a non-null entry must describe this path.
    Diagnostics.check(entry == null || entry.getResource().equals(path));
    this.parent = parent;
    this.context = context;
    this.entry = entry;
    this.path = path;
    // Serial numbers are assigned only when debug checks are on; otherwise they stay zero.
    if (ModelSource.debugChecks) {
      synchronized (DirectoryNode.class) { // this is very dirty, but allows some debug checks
        this.serialNumber = ++serialCounter;
      }
    }

    // Every new node invalidates the cached directory lookup, since the cache may hold a node this
    // one replaces.
    context.getSource().getCache().clear();
  }


  public String toString() {
    return "Directory " + getPath() + ControlNames.describe(this) + " " + entry;
  }

  /**
   * Returns the entry of this node in the model.
   */
  public ModelNode getEntry() {
    return entry;
  }

  /**
   * Returns the entry of this node in the model, checking that it is not null.
   */
  public ModelNode getNonNullEntry() {
    Diagnostics.checkNotNull(entry);
    return entry;
  }

  /**
   * Returns the absolute repository path of the directory represented by this node.
   */
  public RepoPath getPath() {
    return path;
  }

  /**
   * Returns the store of this node's context.
   */
  public ModelSource getStore() {
    return context.getModel();
  }

  /**
   * Returns the parent of this node in the tree model.
   */
  public DirectoryNode getParent() {
    return parent;
  }

  /**
   * Returns the context of this node.
   */
  public NodePath getContext() {
    NodePath context = this.context;
    if (context == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return context;
  }

  /**
   * Returns true if the path of this directory is the path of its context.
   */
  public boolean isRoot() {
    // A node counts as root by path comparison, not by having no parent.
    return context.getPath().equals(path);
  }

  /**
   * Returns the entry for the file or directory with the specified name.
   *
   * @param name the name of the node to look for
   * @return the node entry, or null if not found
   */
  public ModelNode findEntry(String name) {
    // A linear scan of file entries only; subdirectories are not searched. With duplicate names
    // the first match wins.
    context.getSource().checkAccess();

    for (int i = 0; i < entries.size(); i++) {
      ModelNode node = (ModelNode) entries.get(i);
      if (node.getName().equals(name)) {
        return node;
      }
    }

    return null;
  }

  /**
   * Returns the list of subdirectories of this directory. The access is checked
   * before the list is returned.
   *
   * @return the list of subdirectories
   */
  public List getSubdirectories() {
    context.getSource().checkAccess();
    // Returns the live list, not a copy; use copySubdirectories for a snapshot.
    return subdirectories;
  }

  /**
   * Returns the list of file entries of this directory. The access is checked
   * before the list is returned.
   *
   * @return the list of entries
   */
  public Collection getEntries() {
    context.getSource().checkAccess();
    return entries;
  }

  /**
   * Replaces one entry in the entry list with another.
   *
   * @param oldNode the old node entry to be replaced
   * @param newNode the new node entry
   * @return true if an entry was replaced
   */
  public boolean replaceEntry(ModelNode oldNode, ModelNode newNode) {
    context.getSource().checkAccess();
    if (ModelSource.debugChecks) {
      // The new entry must live directly under this directory.
      Diagnostics.check(newNode.getResource().getParent().equals(path));
    }

    synchronized (this) {
      int index = entries.indexOf(oldNode);
      if (index < 0) {
        return false;
      }
      entries.set(index, newNode);
      return true;
    }
  }

  /**
   * Returns the serial number of this node. Used for debugging, defined only
   * if <code>ModelSource.debugChecks</code> is true.
   */
  public long getSerialNumber() {
    return serialNumber;
  }

  public boolean removeSubdirectory(DirectoryNode directory) {
    context.getSource().checkAccess();
    // Removing a subdirectory can make the cached node unreachable, so the cache is cleared first.
    context.getSource().getCache().clear();

    synchronized (this) {
      return subdirectories.remove(directory);
    }
  }

  public boolean replaceEntries(Collection newEntries) {
    context.getSource().checkAccess();
    synchronized (this) {
      // Copying first keeps the result correct when newEntries is the entries list itself.
      ArrayList myNewList = new ArrayList(newEntries);
      // True when the contents or their order changed.
      boolean rc = !entries.equals(myNewList);
      entries.clear();
      entries.addAll(myNewList);
      return rc;
    }
  }

  public void setParent(DirectoryNode newParent) {
    context.getSource().checkAccess();
    parent = newParent;
  }

  public void addEntry(ModelNode entry) {
    context.getSource().checkAccess();
    if (ModelSource.debugChecks) {
      Diagnostics.check(entry.getResource().getParent().equals(path));
    }

    synchronized (this) {
      entries.add(entry);
    }
  }

  public boolean addSubdirectory(DirectoryNode directory) {
    context.getSource().checkAccess();
    // The child must already point to this node as its parent before it is added.
    Diagnostics.check(directory.getParent() == this);
    Diagnostics.check(directory.getPath().getParent().equals(path));

    synchronized (this) {
      boolean rc = subdirectories.add(directory);
      // The cache is cleared after adding so a stale lookup result is never returned.
      context.getSource().getCache().clear();
      return rc;
    }
  }

  /**
   * Snapshot taken under the node's lock so callers can iterate while others modify the list.
   */
  public synchronized List copySubdirectories() {
    return new ArrayList(subdirectories);
  }

  public synchronized List copyEntries() {
    return new ArrayList(entries);
  }
}
