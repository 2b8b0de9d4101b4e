package talvatra;

/**
 * Where a dialog-backed host lives: it gives the parent of its menu contributors and keeps the
 * contributors of the shown dialogs registered.
 */
public interface DialogContext {
    TaskExecutor getParentContext();

    /**
     * Each register is matched by an unregister when the host hides.
     */
    void register(AbstractWindow contributor);

    void unregister(AbstractWindow contributor);
}
