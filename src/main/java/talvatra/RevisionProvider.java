/*
 * Exposes a single blame revision to its callers.
 */
package talvatra;

public interface RevisionProvider {

    public BlameRevision getRevision();
}
