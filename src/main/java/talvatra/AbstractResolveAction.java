package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Action on the single selected node of a merge preview: enabled when the node's current
 * candidate has files and a status the subclass accepts. The files are resolved off the SWT
 * thread, and the outcome is applied on it.
 */
public abstract class AbstractResolveAction extends Action {
    private final SelectionModel selection;
    private final RunnableManager runner;

    protected AbstractResolveAction(@NotNull SelectionModel selection, @NotNull RunnableManager runner) {
        this.selection = selection;
        this.runner = runner;
    }

    protected abstract boolean accepts(@NotNull ChangeStatus status);

    @Nullable
    protected abstract ResourceConsumer resolve(@NotNull ItemFiles files);

    @Override
    protected boolean computeEnabled() {
        final CandidateNode node = getSelectedNode();
        // Source and change must both be set; accepts is only ever called with a non-null change.
        return super.computeEnabled() && node != null && node.getCurrentSource() != null
                && node.getCurrentChange() != null && accepts(node.getCurrentChange());
    }

    @Override
    protected void performAction() {
        // The files are taken from the selection now, before the task starts, so a later selection
        // change does not alter what is resolved.
        final ItemFiles files = getSelectedNode().getCurrentSource();
        runner.handle(new TaskRunner2() {
            public ResourceConsumer execute(@NotNull ProgressLog progress, @NotNull ApplyOptions options) {
                // Runs in the runner's task, not in the action's call.
                return resolve(files);
            }
        });
    }

    @Nullable
    private CandidateNode getSelectedNode() {
        final Object item = selection.getSingleItem();
        // Any item that is not a CandidateNode, or no item, gives null.
        return item instanceof CandidateNode ? (CandidateNode) item : null;
    }
}
