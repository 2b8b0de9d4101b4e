/*
 * Mutable directory status that is filled field by field and then frozen by snapshot into a
 * DirectoryNodeStatus; copyFrom loads one back, so a status can be edited and re-published. The
 * tracked fields and the dirty flag live in TrackedStatus. This class adds kind, lock depth,
 * inheritance, location, copy source, last-change data and a child list kept in location order.
 * resetTo must run before reuse, because it sets node and parent and clears every other field.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A status that is able to apply changes incrementally.
 */
public class EditableStatus
  extends TrackedStatus
{
  @NotNull
  private final List<StatusEntry> children = new ArrayList<StatusEntry>();

  @Nullable
  private Depth lock;

  @Nullable
  private StatusCategory kind;
  @Nullable
  private InheritanceKind propertyInheritance;
  @Nullable
  private InheritanceKind mergeInheritance;
  @Nullable
  private InheritanceKind externalsInheritance;

  private RepositoryUrl location;
  private Long size;
  private RepositoryUrl copySource;
  private Long copyRevision;
  private Long lastChangedRevision;
  private Date lastChangedDate;
  private String author;
  private boolean locked;
  private boolean copied2;
  private boolean treeConflicted;
  @Nullable
  private TreeConflict info;

  @Nullable
  public Depth getLock()
  {
    return lock;
  }

  public StatusCategory getKind()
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

  public InheritanceKind getExternalsInheritance()
  {
    return externalsInheritance;
  }

  public void setExternalsInheritance(InheritanceKind kind)
  {
    externalsInheritance = kind;
  }

  public RepositoryUrl getLocation()
  {
    return location;
  }

  public void setSize(Long size)
  {
    this.size = size;
  }

  public Long getLastChangedRevision()
  {
    return lastChangedRevision;
  }

  public void setLastChangedDate(Date lastChangedDate)
  {
    this.lastChangedDate = lastChangedDate;
  }

  public void setAuthor(String author)
  {
    this.author = author;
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

  public void setTreeConflicted(boolean conflicted)
  {
    treeConflicted = conflicted;
  }

  public void setInfo(@Nullable TreeConflict info)
  {
    this.info = info;
  }

  public List getChildren()
  {
    return Collections.unmodifiableList(children);
  }

  /**
   * Updates item children, including their order.
   * @param children new children
   */
  public void replaceChildren(Collection children)
  {
    // The old children are dropped first, so the result holds exactly the given items. Each item
    // must have this status's node as its parent. The final sort sets the order by node location,
    // whatever order the collection had.
    this.children.clear();
    for (Iterator iter = children.iterator(); iter.hasNext();)
    {
      final StatusEntry item = (StatusEntry)iter.next();
      Diagnostics.check(item.getNode().getParent(true).equals(getNode()));
      this.children.add(item);
    }
    Collections.sort(this.children, StatusEntryComparator.INSTANCE);
  }

  public void setCopySource(RepositoryUrl location, Long revision)
  {
    copySource = location;
    copyRevision = revision;
  }

  public void setInheritance(
    InheritanceKind properties,
    InheritanceKind merges)
  {
    this.propertyInheritance = properties;
    this.mergeInheritance = merges;
  }

  public void setKindCopiedLock(StatusCategory status, boolean copied, @Nullable Depth lock)
  {
    this.kind = status;
    this.copied2 = copied;
    this.lock = lock;
  }

  public void setLocationRevision(RepositoryUrl location, Long revision, boolean locked)
  {
    this.location = location;
    lastChangedRevision = revision;
    this.locked = locked;
  }

  public void resetTo(@NotNull RepoPath resource, @NotNull LocationRoot loc, @NotNull NodePath parent)
  {
    // reset clears the TrackedStatus fields and sets the dirty flag. The fields below go back to
    // defaults, with the three inheritance kinds set to NONE rather than null. update then
    // installs the new node and parent.
    reset();
    children.clear();
    lock = null;
    kind = null;
    propertyInheritance = InheritanceKind.NONE;
    mergeInheritance = InheritanceKind.NONE;
    externalsInheritance = InheritanceKind.NONE;
    location = null;
    size = null;
    copySource = null;
    copyRevision = null;
    lastChangedRevision = null;
    lastChangedDate = null;
    author = null;
    locked = false;
    copied2 = false;
    treeConflicted = false;
    info = null;

    update(new RepositoryLocation(resource, loc), parent);
  }

  /**
   * @param parent the parent node
   */
  public void copyFrom(@NotNull DirectoryNodeStatus p, @NotNull NodePath parent)
  {
    // resetTo runs first so that no field from the previous content survives. copyFromStatus then
    // overwrites the tracked fields, and the remaining fields are copied one by one from p.
    resetTo(p.getPath(), p.getContext().getRootLocation(), parent);
    copyFromStatus(p);

    lock = p.getLock();
    kind = p.getKind();
    propertyInheritance = p.getPropertyInheritance();
    mergeInheritance = p.getMergeInheritance();
    externalsInheritance = p.getExternalsInheritance();
    location = p.getLocation();
    size = p.getSize();
    copySource = p.getCopySource();
    copyRevision = p.getCopyRevision();
    lastChangedRevision = p.getLastChangedRevision();
    lastChangedDate = p.getLastChangedDate();
    author = p.getAuthor();
    locked = p.isLocked();
    copied2 = p.isCopied();
    treeConflicted = p.isTreeConflicted();
    info = p.getInfo();

    children.clear();
    // Copies the entries into this status's own list, so later replaceChildren calls leave p's
    // children untouched.
    children.addAll(p.getChildren());
  }

  public DirectoryNodeStatus snapshot()
  {
    // The children are passed as a fresh ArrayList, so edits made to this status after the
    // snapshot do not reach the returned list.
    return new DirectoryNodeStatus(getParent(), isSwitched(), getCopied(), getRevision(), isConflicted(), getTreeConflict(),
      getLockState(),
      getNode(),
      lock, kind, propertyInheritance, mergeInheritance, externalsInheritance, location, size, copySource, copyRevision,
      lastChangedRevision, lastChangedDate, author, locked, copied2, treeConflicted, info, new ArrayList<>(children));
  }
}
