package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.svn.status.StatusReport;

/**
 * A node the working-copy database keeps under a directory without it being present there: not
 * present, deleted or excluded.
 */
public final class AuxiliaryEntry
{
  private final RepositoryLocation location;
  /**
   * Only its status is shown; the rest of the report is kept but not read here.
   */
  private final StatusReport status;
  
  public AuxiliaryEntry(@NotNull RepositoryLocation location, @NotNull StatusReport status)
  {
    this.location = location;
    this.status = status;
  }
  
  public String toString()
  {
    // The location, one space, then the status.
    return location + " " + status.getStatus();
  }
}
