package talvatra;

/**
 * Immutable pair of a revision and its delta; ordering uses the revision only.
 */
class RevisionDeltaEntry {
  private final long revision;
  private final PropertyMergeRanges info;

  /**
   * Neither value is checked; info is kept as given, even if it is null.
   */
  public RevisionDeltaEntry(long revision, PropertyMergeRanges info) {
    this.revision = revision;
    this.info = info;
  }

  public long getRevision() {
    return revision;
  }
}
