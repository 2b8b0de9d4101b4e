/*
 * Forwards each move candidate reported by the page's tree to the content panel, refreshing the
 * change model.
 */
package talvatra;

class MoveDetectListener implements SwitchResultListener {
    final MoveDetectPage page;

    MoveDetectListener(MoveDetectPage moveDetectPage) {
        super();
        page = moveDetectPage;
    }

    public void accept(MoveCandidate candidate) {
        page.moveHandler.updateChangeModel(candidate, page.treeModel);
    }
}
