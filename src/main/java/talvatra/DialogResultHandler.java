/*
 * Receives a dialog's integer result; NO_OP ignores it.
 */
package talvatra;

public interface DialogResultHandler {
    DialogResultHandler NO_OP = new NoOpResultHandler();

    void onResult(int result);
}
