package talvatra;

/**
 * Implemented by anything that can be refreshed.
 */
public interface Refreshable2 {
   void refresh();
}
