package talvatra;

/**
 * Gives access to the current session context.
 */
public interface ContextProvider2 {
    RepositoryContext2 getSession();
}
