/*
 * Immutable result line that pairs text with its revision, the previous revision and, optionally,
 * the BlameEntry it came from.
 */
package talvatra;

/**
 * Represents a line annotate result.
 */
public final class BlameLine {
  private final BlameRevision revision;
  private final BlameRevision previousRevision;
  private final String text;
  private final BlameEntry entry;

  public BlameLine(BlameRevision revision, BlameRevision previousRevision, String text, BlameEntry entry) {
    // When both revision and entry are given, the revision must be the entry's current one; either
    // may be null.
    Diagnostics.check(revision == null || entry == null || revision == entry.getRevision());

    this.revision = revision;
    this.previousRevision = previousRevision;
    this.text = text;
    this.entry = entry;
  }

  public BlameRevision getRevision() {
    return revision;
  }

  public BlameRevision getPreviousRevision() {
    return previousRevision;
  }

  public String getText() {
    return text;
  }

  public BlameEntry getEntry() {
    return entry;
  }

}
