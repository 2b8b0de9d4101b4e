package talvatra;

/**
 * Context of a window that its commands and dialogs run in.
 */
public interface ClosableContext {
}
