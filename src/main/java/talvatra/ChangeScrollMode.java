/*
 * Four named options for scrolling relative to changes: to the first, to the last, none, or
 * preserve.
 */
package talvatra;

public enum ChangeScrollMode {
  TO_FIRST_CHANGE,
  TO_LAST_CHANGE,
  NONE,
  PRESERVE
}
