package talvatra;

import org.jetbrains.annotations.NotNull;

// layout 对话框结束后显示合并对话框
class MergeDialogOpener implements FinishableSink {

    /**
     * accept and finish both open the merge dialog for the same node. The chosen layout itself is
     * not used.
     */
    final AbstractStatus node;
    final MergeActionHandler handler;

    MergeDialogOpener(MergeActionHandler handler, AbstractStatus node) {
        this.handler = handler;
        this.node = node;
    }

    public void accept(@NotNull TagBranchLayout layout) {
        if (layout == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        handler.showMergeDialog(node);
    }

    /**
     * Opens the dialog even when no layout was accepted.
     */
    public void finish() {
        handler.showMergeDialog(node);
    }

    /**
     * Untyped entry point; a value that is not a TagBranchLayout throws ClassCastException.
     */
    public void accept(Object o) {
        accept((TagBranchLayout) o);
    }
}
