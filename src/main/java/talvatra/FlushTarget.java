package talvatra;

/**
 * Receives what a status scan has stored so far.
 */
public interface FlushTarget extends ModelFlusher {
}
