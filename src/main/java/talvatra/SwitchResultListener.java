/*
 * Callback type that receives a single MoveCandidate.
 */
package talvatra;

public interface SwitchResultListener {
    void accept(MoveCandidate se);
}
