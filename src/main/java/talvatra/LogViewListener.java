/*
 * Receives selection events for one kind of revision entry: a revision was selected, or the
 * selection was cleared.
 */
package talvatra;

public interface LogViewListener<T extends AnchorProvider> {
    void onRevisionSelected(T revisionInfo);

    void onSelectionCleared();
}
