package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Tells a view whenever the selection of a tree changes or the tree is refreshed; the selection is
 * ready once it holds entries, else only its folder counts.
 */
final class NodeSelectionTracker {
    private final ActionSelection selection;

    NodeSelectionTracker(@NotNull final BaseView view, @NotNull final ActionSelection selection, final boolean notifyNow) {
        this.selection = selection;
        selection.addSelectionListener(items -> view.fireChanged());
        selection.addRefreshListener(view::fireChanged);
        // Fires at once only on request, so the view learns the current selection without waiting
        // for a change.
        if (notifyNow) {
            view.fireChanged();
        }
    }

    @NotNull
    public ActionSelection getSelection() {
        return selection;
    }

    public boolean isReady() {
        return !selection.getEntries().isEmpty();
    }
}
