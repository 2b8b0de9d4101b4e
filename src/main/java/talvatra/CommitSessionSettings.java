package talvatra;

/**
 * The settings a commit session starts from: the global registry its actions are bound in.
 */
final class CommitSessionSettings implements SvnSession {
    /**
     * One registry per settings object, created with it and never replaced.
     */
    private final MenuItemRegistry registry = new MenuItemRegistry();

    public MenuItemRegistry getRegistry() {
        return registry;
    }
}
