package talvatra;

/**
 * The repository a log or annotate view reads from, and the handler its requests run on.
 */
public interface LogSource {

    RepositoryUrl getRepositoryUrl();

    RequestHandler getRepository();
}
