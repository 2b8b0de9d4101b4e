package talvatra;

/**
 * Exposes revision properties so RevisionPropertiesSourceComparator can order by revision number.
 */
public interface RevisionPropertiesSource {
    /**
     * RevisionNumberColumn dereferences the result without a null check.
     */
    public RevisionProperties getRevisionInfo();
}
