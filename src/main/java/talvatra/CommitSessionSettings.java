package talvatra;

/**
 * The settings a commit session starts from: the global registry its actions are bound in.
 */
final class CommitSessionSettings implements SvnSession {
    private final ActionRegistry3 registry = new ActionRegistry3();

    public ActionRegistry3 getRegistry() {
        return registry;
    }
}
