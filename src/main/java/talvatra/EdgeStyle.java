/*
 * Enumerates three edge styles: upward arrow, downward arrow and plain line.
 */
package talvatra;

public enum EdgeStyle {
  ARROW_UP, ARROW_DOWN, LINE
}
