/*
 * Common type for change items, each exposing the ChangePath it refers to.
 */
package talvatra;

public interface ChangeItem {
  ChangePath getEntry();
}
