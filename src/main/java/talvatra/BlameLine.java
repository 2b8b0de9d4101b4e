package talvatra;

/**
 * Represents a line annotate result.
 */
public final class BlameLine {
  private final Revision3 revision;
  private final Revision3 previousRevision;
  private final String text;
  private final BlameEntry entry;

  public BlameLine(Revision3 revision, Revision3 previousRevision, String text, BlameEntry entry) {
    // When both a revision and an entry are given, they must be the same revision object, compared
    // by identity.
    Diagnostics.check(revision == null || entry == null || revision == entry.getRevision());

    this.revision = revision;
    this.previousRevision = previousRevision;
    this.text = text;
    this.entry = entry;
  }

  public Revision3 getRevision() {
    return revision;
  }

  public Revision3 getPreviousRevision() {
    return previousRevision;
  }

  public String getText() {
    return text;
  }

  public BlameEntry getEntry() {
    return entry;
  }

}
