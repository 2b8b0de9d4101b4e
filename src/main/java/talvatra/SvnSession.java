package talvatra;

/**
 * The settings of the commit session that move detection runs in.
 */
public interface SvnSession {
    ActionRegistry3 getRegistry();

    default SvnSession getActionRegistry() {
        return this;
    }
}
