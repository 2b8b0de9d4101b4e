package talvatra;

/**
 * What a revision browser needs from the dialog that opens it: the location and revision to start
 * from and the repository's labels and log output.
 */
public interface RevisionHost {
    /**
     * Location and revision the browser starts from.
     */
    UrlRevision getRepositoryLocation();

    RepositoryUrl getRepository();

    RevisionInfo getRevisionInfo(RepositoryUrl url);

    RepositoryUrlFormatter getUrlFormatter();

    LogLineSink getMessageWriter();
}
