package talvatra;

/**
 * Reports the tracked selection and whether the tracker is ready.
 */
final class ModelNode2 extends BaseView {
    private final SelectionTracker helper;

    public ModelNode2(ActionSelection selection) {
        this.helper = new SelectionTracker(this, selection, false);
    }

    public ActionSelection getModel() {
        return this.helper.getSelection();
    }

    public boolean isCompleted() {
        return this.helper.isReady();
    }
}
