package talvatra;

/**
 * Implemented by anything that can be refreshed.
 */
public interface ViewRefreshListener extends Refreshable {
   void refresh();
}
