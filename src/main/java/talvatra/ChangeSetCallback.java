/*
 * Callback whose finish is called once a change set removal has run.
 */
package talvatra;

public interface ChangeSetCallback {
    void finish();
}
