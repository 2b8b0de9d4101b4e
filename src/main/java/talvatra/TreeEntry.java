package talvatra;

/**
 * An entry of a comparison tree together with the change node set on it.
 */
public interface TreeEntry extends Node {
  /**
   * Returns the change node set on this entry, not the entry itself.
   */
  Object getNode();
}
