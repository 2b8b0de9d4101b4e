package talvatra;

/**
 * Implemented by anything that can be refreshed.
 */
public interface Refreshable2 extends Refreshable {
   void refresh();
}
