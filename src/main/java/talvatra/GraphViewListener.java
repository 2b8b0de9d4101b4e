/*
 * Refreshes the graph window's entry provider both when a revision is selected and when the
 * selection is cleared; the selected node itself is not used.
 */
package talvatra;

class GraphViewListener implements LogViewListener<MergeNode> {
    GraphViewListener(final RevisionGraphWindow graphWindow) {
        super();
        view = graphWindow;
    }

    public void onRevisionSelected(MergeNode node) {
        view.getEntryProvider().refreshView();
    }

    public void onSelectionCleared() {
        view.getEntryProvider().refreshView();
    }

    final RevisionGraphWindow view;
}
