package talvatra;

/**
 * Supplies the session repository and a separate general repository.
 */
public interface SessionRepositoryProvider {
    Repository getSessionRepository();

    Repository getRepository();

    /**
     * A repository of its own, which the caller releases when done.
     */
    default Repository acquire() {
        // Implementations override this where acquire must differ from getSessionRepository.
        return getSessionRepository();
    }
}
