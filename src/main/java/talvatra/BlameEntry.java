/*
 * Holds one line of blame output as raw bytes, together with its revision, links to the
 * neighbouring entries, and values taken from a LineSource. Callers set the revision and the links
 * after construction. toLine turns the bytes into an immutable BlameLine that points back at this
 * entry.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a line of blame data, linked to its previous and next entries.
 *
 * The timestamp is loaded lazily from the line source.
 */
public final class BlameEntry {
  private final byte[] data;
  private final LineSource source;
  private final long length;
  private BlameRevision revision;
  private BlameEntry previous;
  private BlameEntry next;
  /**
   * -1 marks the timestamp as not yet loaded; loadTimestamp replaces it once.
   */
  private long timestamp = -1;
  private BlameRevision previousRevision;
  private BlameRevision annotationRevision;
  private boolean visited;

  BlameEntry(byte[] data, LineSource source) {
    this.data = data;
    this.source = source;
    // Fixed at construction, while the timestamp waits for loadTimestamp.
    length = source.getStart();
  }

  @Override
  public String toString() {
    return revision + " " + toLine().getText();
  }

  public BlameRevision getRevision() {
    return revision;
  }

  public void setRevision(BlameRevision revision) {
    this.revision = revision;
  }

  public BlameLine toLine() {
    // Drops one trailing newline byte, so the bytes of abc plus a newline yield abc; the bytes are
    // decoded with the platform default charset.
    final String line = new String(data, 0, (data.length > 0 && data[data.length - 1] == '\n' ? data.length - 1: data.length));
    // Passing this entry's own revision satisfies the BlameLine check that revision and entry
    // agree.
    return new BlameLine(revision, previousRevision, line, this);
  }

  public BlameEntry getPrevious() {
    return previous;
  }

  public BlameEntry getNext() {
    return next;
  }

  public void setNext(BlameEntry next) {
    Diagnostics.check(next != this);
    this.next = next;
  }

  public void setPrevious(BlameEntry previous) {
    Diagnostics.check(previous != this);
    this.previous = previous;
  }

  public BlameRevision getPreviousRevision() {
    return previousRevision;
  }

  public void loadTimestamp() {
    if(timestamp == -1) {
      timestamp = source.getEnd();
    }
  }

  long getLength() {
    return length;
  }

  long getTimestamp() {
    return timestamp;
  }

  @NotNull
  public BlameRevision getAnnotationRevision() {
    return annotationRevision;
  }

  void setAnnotationRevision(BlameRevision annotationRevision) {
    this.annotationRevision = annotationRevision;
  }

  public boolean isVisited() {
    return visited;
  }

  public void setVisited(boolean visited) {
    this.visited = visited;
  }
}
