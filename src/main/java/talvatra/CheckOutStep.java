/*
 * Check-out step with a message, an availability flag, callback-based execution and cancellation.
 */
package talvatra;

public interface CheckOutStep {

    String getMessage();

    void execute(ObjectSink callback);

    boolean isAvailable();

    void cancel();
}
