/*
 * Something that can refresh itself, either plainly or for a given refresh type and visibility.
 */
package talvatra;

public interface ViewRefreshTarget {
  void refresh();

  void refreshFor(RefreshType type, boolean visible);
}
