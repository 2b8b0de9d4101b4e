package talvatra;

/**
 * Supplies a single revision.
 */
public interface RevisionProvider {

    public Revision3 getRevision();
}
