/*
 * Notified with the RowSequence and the new boolean state when a row is toggled.
 */
package talvatra;

public interface RowListener {

    void onRowToggled(RowSequence table, boolean state);
}
