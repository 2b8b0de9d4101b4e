package talvatra;

/**
 * Supplies the session repository and a separate general repository.
 */
public interface RepositoryProvider2 {
    Repository getSessionRepository();

    Repository getRepository();
}
