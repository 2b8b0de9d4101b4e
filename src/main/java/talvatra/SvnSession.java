package talvatra;

/**
 * The settings of the commit session that move detection runs in.
 */
public interface SvnSession {
    MenuItemRegistry getRegistry();

    /**
     * By default the session is its own action registry.
     */
    default SvnSession getActionRegistry() {
        return this;
    }
}
