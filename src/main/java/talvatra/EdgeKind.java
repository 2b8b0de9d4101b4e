package talvatra;

/**
 * The arrow an edge shows where it is broken off: up to its start node, or down to its end node.
 */
public enum EdgeKind {
  ARROW_UP,
  ARROW_DOWN
}
