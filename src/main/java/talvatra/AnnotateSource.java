package talvatra;

/**
 * The repository an annotate view reads from, and the handler its requests run on.
 */
public interface AnnotateSource {

    /**
     * URL of the repository the annotated text was read from.
     */
    RepositoryUrl getRepositoryUrl();

    /**
     * Requests the annotate view starts are run on this handler.
     */
    RequestHandler getRepository();

    /**
     * The line of the annotated text the caret is on, or null while none is shown.
     */
    BlameLine getCurrentLine();
}
