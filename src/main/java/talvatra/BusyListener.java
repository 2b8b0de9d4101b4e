/*
 * Receives true when a change view starts and false when it finishes.
 */
package talvatra;

public interface BusyListener {
    void onBusyChanged(boolean busy);
}
