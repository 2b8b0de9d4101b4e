/*
 * Immutable pairing of a branch path option with a revision number; it is a boxed Long, and the
 * constructor checks neither value for null.
 */
package talvatra;

public class BranchRevision {
  private final PathOption branch;
  private final Long revisionNumber;

  public BranchRevision(PathOption branch, Long revisionNumber) {
    this.branch = branch;
    this.revisionNumber = revisionNumber;
  }

  public PathOption getBranch() {
    return branch;
  }

  public Long getRevisionNumber() {
    return revisionNumber;
  }
}
