package talvatra;

/**
 * Reports the tracked selection and whether the tracker is ready.
 */
final class ModelNode2 extends BaseView {
    private final NodeSelectionTracker helper;

    public ModelNode2(ActionSelection selection) {
        this.helper = new NodeSelectionTracker(this, selection, false);
    }

    public ActionSelection getModel() {
        return this.helper.getSelection();
    }

    public boolean isCompleted() {
        return this.helper.isReady();
    }

    /**
     * A busy tree shows as loading; the refresh that follows the work clears it.
     */
    public void setBusy(boolean busy) {
        if (busy) {
            getModel().setBusy();
        } else {
            getModel().refresh(false);
        }
    }
}
