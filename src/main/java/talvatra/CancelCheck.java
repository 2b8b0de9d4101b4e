package talvatra;

/**
 * Asked by long work at its check points whether it should stop.
 */
public interface CancelCheck {
    boolean isCancelled();
}
