package talvatra;

/**
 * A revision block of a revision compare view that a diff can be shown for.
 */
public interface RevisionBase extends ComparedRevision {
}
