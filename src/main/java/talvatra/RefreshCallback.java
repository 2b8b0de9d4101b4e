/*
 * Refresh hook that ViewFilterToggle calls after changing a filter flag.
 */
package talvatra;

public interface RefreshCallback extends ViewRefreshListener {
   void refresh();
}
