package talvatra;

/**
 * Gives access to the current session context.
 */
public interface SessionContextProvider {
    /**
     * The context that sessions are built from through Session.create.
     */
    SvnSessionContext getSession();
}
