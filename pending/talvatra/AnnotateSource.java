package talvatra;

/**
 * The repository an annotate view reads from, and the handler its requests run on.
 */
public interface AnnotateSource {

    RepositoryUrl getRepositoryUrl();

    RequestHandler getRepository();
}
