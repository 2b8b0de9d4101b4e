package talvatra;

/**
 * Describes a line in a blame file.
 */
interface LineSource {
  /**
   * Read when a BlameEntry is built and kept as its length.
   */
  long getStart();
  /**
   * Read lazily by BlameEntry.loadTimestamp.
   */
  long getEnd();
}
