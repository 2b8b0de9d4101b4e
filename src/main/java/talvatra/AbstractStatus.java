/*
 * Immutable cached state for one working copy node. The parent path, switched, copied, revision,
 * conflict, tree conflict and lock values are fixed at construction, and subclasses supply the
 * node identity, display name and change details. Optional longs and dates are packed into
 * primitive longs by the static helpers, with Long.MIN_VALUE standing for absent, and unpacked
 * again on read. The context, the parent entry and new repository locations all come from the
 * parent NodePath.
 */
package talvatra;

import java.util.Date;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a working copy node with cached information.
 */
public abstract class AbstractStatus
  implements ModelNode
{
  private final NodePath parent;
  private final boolean switched;
  private final Boolean copied;
  private final long revision;
  private final boolean conflicted;
  private final RemoteStatus treeConflict;
  private final TypedName lock;

  public abstract boolean isDirectory();

  @NotNull
  public abstract String getDisplayName();

  public abstract RepositoryUrl getLocation();

  @NotNull
  public abstract ChangePath getStatusNode();

  @Nullable
  public abstract RepositoryLocation getNode();

  @Nullable
  public abstract TreeConflict getInfo();

  public abstract boolean isLocallyChanged();

  // --------------------------------------------------------------------------------------------------------------

  protected static boolean sameState(@Nullable AbstractStatus q0, @Nullable AbstractStatus q1, boolean both)
  {
    // Two nulls count as the same, and a single null counts as different. With both set, the
    // parents must be the same object. Otherwise their paths are compared as strings through
    // CompareUtils.compareNaturalIgnoreCase. Tree conflicts are compared by identity and locks by
    // TypedName.sameValue.
    if (q0 == null || q1 == null)
    {
      return q0 == null && q1 == null;
    }
    if (both)
    {
      if (q0.parent != q1.parent)
        return false;
    }
    else
    if (CompareUtils.compareNaturalIgnoreCase(q0.parent.getPath().getPath(), q1.parent.getPath().getPath()) != 0)
      return false;
    return
         q0.switched == q1.switched
      && CompareUtils.equal(q0.copied, q1.copied)
      && q0.revision == q1.revision
      && q0.conflicted == q1.conflicted
      && q0.treeConflict == q1.treeConflict
      && TypedName.sameValue(q0.lock, q1.lock);
  }

  protected static long unboxOrMin(@Nullable Long value)
  {
    // Long.MIN_VALUE is the stored marker for null. A real value equal to it is checked for,
    // because it would read back as null through boxOrNull.
    if (value == null)
      return Long.MIN_VALUE;
    Diagnostics.check(value.longValue() != Long.MIN_VALUE);
    return value;
  }

  protected static Long boxOrNull(long value)
  {
    return value != Long.MIN_VALUE ? new Long(value) : null;
  }

  protected static long dateToLong(@Nullable Date d)
  {
    // Uses the same marker as unboxOrMin: a null date becomes Long.MIN_VALUE, and longToDate turns
    // it back into null. A date whose time is exactly Long.MIN_VALUE is checked against.
    if (d == null)
      return Long.MIN_VALUE;
    Diagnostics.check(d.getTime() != Long.MIN_VALUE);
    return d.getTime();
  }

  @Nullable
  protected static Date longToDate(long m)
  {
    return m != Long.MIN_VALUE ? new Date(m) : null;
  }

  protected AbstractStatus(
    NodePath parent,
    boolean switched, @Nullable Boolean copied, long revision,
    boolean conflicted, @Nullable RemoteStatus treeConflict, TypedName lock)
  {
    this.parent = parent;
    this.switched = switched;
    this.copied = copied;
    this.revision = revision;
    this.conflicted = conflicted;
    this.treeConflict = treeConflict;
    this.lock = lock;
  }

  @NotNull
  public String getName()
  {
    String s = getPath().getPath();
    if (s == null)
    {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return s;
  }

  @NotNull
  public RepoPath getResource()
  {
    RepoPath p = getStatusNode().getPath();
    if (p == null)
    {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return p;
  }

  public final String toString()
  {
    return getStatusNode().toString();
  }

  public final RepositoryLocation createNode()
  {
    // Combines the parent's path with the context's root location, building a new object on each
    // call.
    return new RepositoryLocation(getParentNodePath().getPath(), getContext().getRootLocation());
  }

  public final WorkingCopyModel getContext()
  {
    // The cast assumes the parent's model is a WorkingCopyModel; any other model type fails with
    // ClassCastException.
    return (WorkingCopyModel)parent.getModel();
  }

  @NotNull
  public final NodePath getParentNodePath()
  {
    NodePath result = parent;
    if (result == null)
    {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public final WorkingCopyEntry getParentEntry()
  {
    return parent.getEntry();
  }

  public final WorkingCopyEntry getStatusEntry()
  {
    // Returns the same value as getParentEntry: the status entry is the parent NodePath's entry.
    return getParentEntry();
  }

  @Nullable
  public final Long getWorkingRevision()
  {
    // The stored long is boxed back, so a revision stored as Long.MIN_VALUE reads as null.
    return boxOrNull(revision);
  }

  public final boolean isSwitched()
  {
    return switched;
  }

  @Nullable
  public final Boolean getCopied()
  {
    return copied;
  }

  public final boolean isConflicted()
  {
    return conflicted;
  }

  @Nullable
  public final RemoteStatus getTreeConflict()
  {
    return treeConflict;
  }

  public final TypedName getLockState()
  {
    return lock;
  }

}
