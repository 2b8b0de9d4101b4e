/*
 * Result handler that discards every result; it backs DialogResultHandler.NO_OP.
 */
package talvatra;

final class NoOpResultHandler implements DialogResultHandler {
    public void onResult(int result) {
    }
}
