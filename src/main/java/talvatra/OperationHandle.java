package talvatra;

/**
 * The cancel state of a running task under another name.
 */
public interface OperationHandle extends ApplyOptions {
}
