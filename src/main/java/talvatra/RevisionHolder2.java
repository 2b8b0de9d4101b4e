package talvatra;

/**
 * Exposes revision properties so RevisionComparator4 can order by revision number.
 */
public interface RevisionHolder2 {
    public RevisionProperties getRevisionInfo();
}
