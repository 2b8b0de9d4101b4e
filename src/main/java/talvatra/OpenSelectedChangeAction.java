package talvatra;

class OpenSelectedChangeAction extends Action {
    final ActionSelection selection;
    final ChangeView view;

    OpenSelectedChangeAction(final ChangeView aView, final ActionSelection selection) {
        this.view = aView;
        this.selection = selection;
    }

    /**
     * Runs the conflict solver when the selected node's current change is CONFLICTED, otherwise
     * show changes, including when nothing is selected.
     */
    @Override
    protected void run() {
        final CandidateNode node = (CandidateNode) this.selection.getSelectedElement();

        if (node != null && node.getCurrentChange() == ChangeStatus.CONFLICTED) {
            this.view.previewView.getConflictSolverAction().execute(null);
            return;
        }
        this.view.previewView.getShowChangesAction().execute(null);
    }
}
