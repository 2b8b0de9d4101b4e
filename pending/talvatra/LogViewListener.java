package talvatra;

/**
 * Receives revision selection events from the revision view.
 */
public interface LogViewListener {
    void onRevisionSelected(AnchorProvider revisionInfo);

    void onSelectionCleared();
}
