package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable status of a working copy directory node with its child entries.
 */
public class DirectoryNodeStatus
  extends AbstractStatus
  implements ResourceRef
{
  @NotNull
  private final RepositoryLocation node;
  @Nullable
  private final Depth lock;
  @Nullable
  private final StatusCategory kind;
  @Nullable
  private final InheritanceKind propertyInheritance;
  @Nullable
  private final InheritanceKind mergeInheritance;
  @Nullable
  private final InheritanceKind externalsInheritance;
  private final RepositoryUrl location;
  private final long size;
  private final RepositoryUrl copySource;
  private final long copyRevision;
  private final long lastChangedRevision;
  private final long lastChangedDate;
  private final String author;
  private final boolean locked;
  private final boolean copied2;
  private final boolean treeConflicted;
  @Nullable
  private final TreeConflict info;
  @NotNull
  private final List children;

  /**
   * Two nulls are equal; a single null is not.
   */
  public static boolean areEqual(@Nullable DirectoryNodeStatus n0, @Nullable DirectoryNodeStatus n1, boolean both)
  {
    if (n0 == null || n1 == null)
    {
      return n0 == null && n1 == null;
    }
    // Enum fields are compared by identity, and children by List.equals, element by element in
    // order.
    return sameState(n0, n1, both)
      && CompareUtils.equal(n0.node, n1.node)
      && n0.lock == n1.lock
      && n0.kind == n1.kind
      && n0.propertyInheritance == n1.propertyInheritance
      && n0.mergeInheritance == n1.mergeInheritance
      && n0.externalsInheritance == n1.externalsInheritance
      && CompareUtils.equal(n0.location, n1.location)
      && n0.size == n1.size
      && CompareUtils.equal(n0.copySource, n1.copySource)
      && n0.copyRevision == n1.copyRevision
      && n0.lastChangedRevision == n1.lastChangedRevision
      && n0.lastChangedDate == n1.lastChangedDate
      && CompareUtils.equal(n0.author, n1.author)
      && n0.locked == n1.locked
      && n0.copied2 == n1.copied2
      && n0.treeConflicted == n1.treeConflicted
      && CompareUtils.equal(n0.info, n1.info)
      && n0.children.equals(n1.children);
  }

  /**
   * copied goes to the base state and may be null; copied2 is this node's own flag, returned by
   * isCopied.
   */
  public DirectoryNodeStatus(
    NodePath parent, boolean switched, @Nullable Boolean copied, Long revision, boolean conflicted,
    @Nullable RemoteStatus treeConflict, @Nullable TypedName lockState, @NotNull RepositoryLocation node,
    @Nullable Depth lock, @Nullable StatusCategory kind,
    @Nullable InheritanceKind propertyInheritance, @Nullable InheritanceKind mergeInheritance,
    @Nullable InheritanceKind externalsInheritance,
    RepositoryUrl location, Long size, RepositoryUrl copySource, Long copyRevision,
    Long lastChangedRevision, Date lastChangedDate, String author,
    boolean locked, boolean copied2, boolean treeConflicted, @Nullable TreeConflict info, @NotNull List children)
  {
    // Nullable Longs and the Date are kept as primitive longs through unboxOrMin and dateToLong;
    // the getters map them back with boxOrNull and longToDate.
    super(parent, switched, copied, unboxOrMin(revision), conflicted, treeConflict, lockState);
    this.node = node;
    this.lock = lock;
    this.kind = kind;
    this.propertyInheritance = propertyInheritance;
    this.mergeInheritance = mergeInheritance;
    this.externalsInheritance = externalsInheritance;
    this.location = location;
    this.size = unboxOrMin(size);
    this.copySource = copySource;
    this.copyRevision = unboxOrMin(copyRevision);
    this.lastChangedRevision = unboxOrMin(lastChangedRevision);
    this.lastChangedDate = dateToLong(lastChangedDate);
    this.author = author;
    this.locked = locked;
    this.copied2 = copied2;
    this.treeConflicted = treeConflicted;
    this.info = info;
    // A read-only view of the caller's list, so the caller must not change that list afterwards.
    this.children = Collections.unmodifiableList(children);
  }

  public boolean isDirectory()
  {
    return true;
  }

  @NotNull
  public String getDisplayName()
  {
    return node.getDisplayPath();
  }

  @NotNull
  public RepositoryLocation getNode()
  {
    return node;
  }

  @NotNull
  public ChangePath getStatusNode()
  {
    return new ChangePath(node, true);
  }

  @Nullable
  public Depth getLock()
  {
    return lock;
  }

  @Nullable
  public StatusCategory getKind()
  {
    return kind;
  }

  /**
   * getKind, getCategory, getStatus and getState all return kind; null means the node has no
   * status yet.
   */
  @Nullable
  public StatusCategory getCategory()
  {
    return kind;
  }

  @Nullable
  public InheritanceKind getPropertyInheritance()
  {
    return propertyInheritance;
  }

  @Nullable
  public InheritanceKind getMergeInheritance()
  {
    return mergeInheritance;
  }

  @Nullable
  public InheritanceKind getExternalsInheritance()
  {
    return externalsInheritance;
  }

  public RepositoryUrl getLocation()
  {
    return location;
  }

  @Nullable
  public Long getSize()
  {
    return boxOrNull(size);
  }

  public RepositoryUrl getCopySource()
  {
    return copySource;
  }

  @Nullable
  public Long getCopyRevision()
  {
    return boxOrNull(copyRevision);
  }

  @Nullable
  public Long getLastChangedRevision()
  {
    return boxOrNull(lastChangedRevision);
  }

  @Nullable
  public Date getLastChangedDate()
  {
    return longToDate(lastChangedDate);
  }

  public String getAuthor()
  {
    return author;
  }

  public boolean isLocked()
  {
    return locked;
  }

  public boolean isCopied()
  {
    return copied2;
  }

  public boolean isTreeConflicted()
  {
    return treeConflicted;
  }

  @Nullable
  public TreeConflict getInfo()
  {
    return info;
  }

  @NotNull
  public List getChildren()
  {
    return children;
  }
  @NotNull
  public RepoPath getPath()
  {
    // The path and the entry path are the same.
    return node.getRepoPath();
  }

  @NotNull
  public RepoPath getEntryPath()
  {
    return node.getRepoPath();
  }

  @NotNull
  public NodePath getParent()
  {
    // getParent and getNodePath both return the parent node path given at construction.
    return getParentNodePath();
  }

  @NotNull
  public NodePath getNodePath()
  {
    return getParentNodePath();
  }

  public final WorkingCopyModel getModel()
  {
    return getContext();
  }

  public final WorkingCopyModel getWorkingCopy()
  {
    return getContext();
  }

  public File getFile()
  {
    return node.toFile();
  }

  public File getLocalFile()
  {
    return node.toFile();
  }

  public boolean isRoot()
  {
    return node.isRoot();
  }

  @Nullable
  public StatusCategory getStatus()
  {
    return kind;
  }

  @Nullable
  public StatusCategory getState()
  {
    return kind;
  }

  public RepositoryUrl getUrl()
  {
    return location;
  }

  public RepositoryUrl getRepository()
  {
    return location;
  }

  @Nullable
  public RemoteStatus getRemoteStatus()
  {
    return getTreeConflict();
  }

  @Nullable
  public TreeConflict getConflict()
  {
    return info;
  }

  @Nullable
  public Depth getDepth()
  {
    return lock;
  }

  @Nullable
  public InheritanceKind getInheritance()
  {
    return propertyInheritance;
  }

  /**
   * Shares the field behind getInheritance and isLocallyChanged.
   */
  @Nullable
  public InheritanceKind getLocalChildrenState()
  {
    return propertyInheritance;
  }

  @Nullable
  public InheritanceKind getRecursiveLocalChildrenState()
  {
    return mergeInheritance;
  }

  @Nullable
  public InheritanceKind getRemoteChildrenState()
  {
    return externalsInheritance;
  }

  @Nullable
  public InheritanceKind getInheritanceKind()
  {
    return externalsInheritance;
  }

  @Nullable
  public Long getCommittedRevision()
  {
    return getLastChangedRevision();
  }

  @Nullable
  public Date getCommittedDate()
  {
    return getLastChangedDate();
  }

  public RepositoryUrl getCopyFromUrl()
  {
    return copySource;
  }

  @Nullable
  public Long getCopyFromRevision()
  {
    return getCopyRevision();
  }

  /**
   * isScanned and hasStatus both mean that kind is set.
   */
  public boolean isScanned()
  {
    return kind != null;
  }

  public boolean hasStatus()
  {
    return kind != null;
  }

  public boolean isVersioned()
  {
    // A null kind, UNVERSIONED and IGNORED all count as unversioned.
    return kind != null && kind != StatusCategory.UNVERSIONED && kind != StatusCategory.IGNORED;
  }

  public boolean isExternal()
  {
    // A node counts as external exactly when its kind is HISTORY_SCHEDULED.
    return kind == StatusCategory.HISTORY_SCHEDULED;
  }

  public boolean isNestedRoot()
  {
    return kind == StatusCategory.NESTED_ROOT;
  }

  /**
   * The revision an external is defined at; null for other nodes and unpinned externals.
   */
  @Nullable
  public Long getExternalRevision()
  {
    // For an external, the revision is read from the last changed revision.
    return isExternal() ? getLastChangedRevision() : null;
  }

  /**
   * A nested working copy root is resolved when the workspace holds no working copy of its own
   * for it.
   */
  public boolean isResolved()
  {
    // Also true for every node that is not a nested root, because getResolvedEntry returns null
    // for them.
    return getResolvedEntry() == null;
  }

  /**
   * The root node of the working copy a nested root stands for; null when there is none.
   */
  @Nullable
  public DirectoryNodeStatus getResolvedEntry()
  {
    // Looks the file up in the model on each call; nothing is cached.
    return isNestedRoot() ? getModel().findRootNode(getFile()) : null;
  }

  public boolean isLocallyChanged()
  {
    // Locally changed means propertyInheritance is set and is not NONE.
    return propertyInheritance != null && propertyInheritance != InheritanceKind.NONE;
  }

  public boolean isRemotelyChanged()
  {
    // && binds tighter than ||: a changed remote status alone is enough.
    return RemoteStatus.isChanged(getRemoteStatus())
      || externalsInheritance != null && externalsInheritance != InheritanceKind.NONE;
  }

  public boolean hasDeviatingRevision()
  {
    final DirectoryNodeStatus parentNode = getContext().requireNode(getPath());
    return parentNode != null && !CompareUtils.equal(parentNode.getWorkingRevision(), getWorkingRevision());
  }

  @NotNull
  public List getChildEntries()
  {
    return children;
  }
}
