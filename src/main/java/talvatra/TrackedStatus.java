/*
 * Mutable holder for the per-node status fields, with a dirty flag recording that something
 * changed since the last markClean. Each setter returns early when the new value matches the old
 * one; otherwise it marks dirty before assigning. reset and copyFromStatus set the flag
 * unconditionally. EditableStatus builds on this class, calling reset and update when reused and
 * copyFromStatus when loading from an AbstractStatus.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Common access to the status without children and node properties.
 */
public class TrackedStatus
{
  @Nullable
  private RepositoryLocation node;

  @Nullable
  private NodePath parent;

  private boolean switched;
  @Nullable
  private Boolean copied;
  private Long revision;
  private boolean conflicted;
  @Nullable
  private RemoteStatus treeConflict;
  @Nullable
  private TypedName lockState;

  /**
   * Starts false and stays so until a change, reset or copy; only markClean clears it.
   */
  private boolean dirty;

  public NodePath getParent()
  {
    return parent;
  }

  public RepositoryLocation getNode()
  {
    return node;
  }

  public RepoPath getResource()
  {
    // Throws NullPointerException while no node is set, as after reset.
    return node.getPath();
  }

  void update(RepositoryLocation node, NodePath parent)
  {
    // The node is compared by equality but the parent by identity, so an equal but distinct
    // NodePath still counts as a change.
    if (CompareUtils.equal(node, this.node) && this.parent == parent)
      return;

    markDirty();
    this.node = node;
    this.parent = parent;
  }

  public boolean isSwitched()
  {
    return switched;
  }

  public void setSwitched(boolean switched)
  {
    if (this.switched == switched)
      return;

    markDirty();
    this.switched = switched;
  }

  @Nullable
  public Boolean getCopied()
  {
    return copied;
  }

  public void setCopied(@Nullable Boolean copied)
  {
    if (CompareUtils.equal(copied, this.copied))
      return;

    markDirty();
    this.copied = copied;
  }

  public Long getRevision()
  {
    return revision;
  }

  public void setRevision(Long revision)
  {
    if (CompareUtils.equal(revision, this.revision))
      return;

    markDirty();
    this.revision = revision;
  }

  public boolean isConflicted()
  {
    return conflicted;
  }

  public void setConflicted(boolean conflicted)
  {
    if (CompareUtils.equal(conflicted, this.conflicted))
      return;

    markDirty();
    this.conflicted = conflicted;
  }

  @Nullable
  public RemoteStatus getTreeConflict()
  {
    return treeConflict;
  }

  public void setTreeConflict(@Nullable RemoteStatus treeConflict)
  {
    // Tree conflicts are compared by identity, as in AbstractStatus.sameState.
    if (treeConflict == this.treeConflict)
      return;
    markDirty();
    this.treeConflict = treeConflict;
  }

  @Nullable
  public TypedName getLockState()
  {
    return lockState;
  }

  public void setLockState(@Nullable TypedName lockState)
  {
    if (TypedName.sameValue(lockState, this.lockState))
      return;
    markDirty();
    this.lockState = lockState;
  }

  // ====================================================================================================================

  void reset()
  {
    parent = null;
    node = null;

    switched = false;
    copied = null;
    revision = null;
    conflicted = false;
    treeConflict = null;
    lockState = null;

    dirty = true;
  }

  void copyFromStatus(AbstractStatus p)
  {
    switched = p.isSwitched();
    copied = p.getCopied();
    // getWorkingRevision turns the Long.MIN_VALUE marker into null, so an absent revision stays
    // null here.
    revision = p.getWorkingRevision();
    conflicted = p.isConflicted();
    treeConflict = p.getTreeConflict();
    lockState = p.getLockState();

    dirty = true;
  }

  // ====================================================================================================================

  void markClean()
  {
    dirty = false;
  }

  void markDirty()
  {
    dirty = true;
  }

  boolean isDirty()
  {
    return dirty;
  }

}
