/*
 * Callback that receives the FileChanges collected for one watched path.
 */
package talvatra;

public interface ChangeHandler {
    void onChanges(final FileChanges p0);
}
