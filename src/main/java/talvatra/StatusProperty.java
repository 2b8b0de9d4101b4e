package talvatra;

/**
 * Indicates the class of information carried by a status <em>property</em>.
 */
public enum StatusProperty {
  /**
   * The constants are spelled in lower case, and valueOf needs them spelled exactly that way.
   */
  nothingSpecial,
  properties,
  lastAuthor,
  lastRevision,
  lastChanged
}
