package talvatra;

class OpenSelectedChangeAction extends Action {
    final ActionSelection selection;
    final ChangeView view;

    OpenSelectedChangeAction(final ChangeView aView, final ActionSelection selection) {
        this.view = aView;
        this.selection = selection;
    }

    /**
     * Disposes the primary action when the selected node's current change is PRIMARY, otherwise
     * the secondary one, including when nothing is selected.
     */
    @Override
    protected void run() {
        final CandidateNode node = (CandidateNode) this.selection.getSelectedElement();

        if (node != null && node.getCurrentChange() == ChangeStatus.PRIMARY) {
            this.view.actions.getPrimaryAction().dispose();
            return;
        }
        this.view.actions.getSecondaryAction().dispose();
    }
}
