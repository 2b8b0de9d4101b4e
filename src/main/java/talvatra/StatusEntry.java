/*
 * Immutable pairing of a repository location with its StatusReport. getNode returns the stored
 * location, while path, name, revision, kind, lock, existence checks and changelist are read from
 * the report. The @NotNull getters throw IllegalStateException when the underlying value is null.
 */
package talvatra;

import com.miratra.svn.status.ExistenceStatus;
import com.miratra.svn.status.StatusReport;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNNodeKind;

public final class StatusEntry
{
  private final RepositoryLocation node;
  private final StatusReport status;

  public static boolean bothNull(StatusEntry n0, StatusEntry n1)
  {
    // True only when both are null; one null, or two non-null entries, give false.
    return n0 == null || n1 == null ? (n0 == null && n1 == null) : false;
  }

  public StatusEntry(RepositoryLocation node, StatusReport status)
  {
    this.node = node;
    this.status = status;
  }

  @NotNull
  public RepositoryLocation getNode()
  {
    RepositoryLocation n = this.node;
    if (n == null)
    {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return n;
  }

  @NotNull
  public String getFilePath()
  {
    String s = status.getNode().getPath();
    if (s == null)
    {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return s;
  }

  @NotNull
  public String getName()
  {
    // The name comes from the report's resolved parent, not from the stored location.
    String s = status.resolveParent().getName();
    if (s == null)
    {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return s;
  }

  public long getRevision()
  {
    return status.getRevision();
  }

  @NotNull
  public SVNNodeKind getNodeKind()
  {
    SVNNodeKind k = status.getKind();
    if (k == null)
    {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return k;
  }

  public Depth getLock()
  {
    return status.getLock();
  }

  public boolean isModified()
  {
    ExistenceStatus existence = status.getStatus();
    return existence == ExistenceStatus.DELETED || existence == ExistenceStatus.NOT_PRESENT;
  }

  public boolean isAdded()
  {
    ExistenceStatus existence = status.getStatus();
    return existence == ExistenceStatus.ABSENT;
  }

  public String getChangelist()
  {
    return status.getChangelist();
  }

}
