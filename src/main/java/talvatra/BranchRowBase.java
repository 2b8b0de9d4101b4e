package talvatra;

/**
 * Common base for tree and table rows; name and URL are fixed, revision can change.
 */
abstract class BranchRowBase {
  private final FixedUrlRevision url;
  private final String name;
  /**
   * Null means no revision; getSelection subtracts one from a set value.
   */
  private Long revision;

  protected BranchRowBase(FixedUrlRevision url, String name) {
    this.url = url;
    this.name = name;
  }

  public final String getName() {
    return name;
  }

  public final FixedUrlRevision getUrl() {
    return url;
  }

  public final Long getRevision() {
    return revision;
  }

  /**
   * Only the revision can change after construction; null clears it.
   */
  public final void setRevision(Long revision) {
    this.revision = revision;
  }
}
