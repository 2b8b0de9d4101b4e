package talvatra;

public interface RepositoryUrlFormatter {
    String format(RepositoryUrl url);
    /**
     * The revision may be null, in which case the label has no revision.
     */
    String format(RepositoryUrl url, Long revision);

    /**
     * By default the label is the URL without a revision.
     */
    default String getLabel(RepositoryUrl url) {
        return format(url);
    }
}
