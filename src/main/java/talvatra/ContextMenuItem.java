/*
 * Contributes one push item to a context menu. The item applies a diff between the revision at the
 * clicked position in the primary view and that revision's counterpart, in the direction set by
 * forward. Subclasses supply the label, and a null label adds nothing. The model and forward
 * fields are package-visible because MenuItemListener reads them when the item is chosen.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

public abstract class ContextMenuItem implements MenuContributor {
    private final Viewer primaryView;
    private final Viewer secondaryView;
    final RevisionDiffHandler model;
    final boolean forward;

    protected abstract String getLabel();

    protected ContextMenuItem(@NotNull Viewer primaryView, @NotNull Viewer secondaryView, RevisionDiffHandler model, boolean forward) {
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.model = model;
        this.forward = forward;
    }

    /**
     * Only the secondary view gates the menu; the primary view's state is not checked.
     */
    public boolean hasItems() {
        return this.secondaryView.isActive()
                && this.secondaryView.getMode() != InlineDiffMode.NONE
                && this.secondaryView.hasContent()
                && this.secondaryView.isVisible();
    }

    public void addItems(int x, Integer y, @NotNull Menu menu) {
        String text = this.getLabel();
        if (text == null) {
            return;
        }

        MenuItem item = new MenuItem(menu, SWT.PUSH);
        item.setText(text);

        ComparedRevision left = (ComparedRevision) this.primaryView.getItemAt(x);
        // With no revision at x the item still appears, but disabled and without a listener.
        if (left == null) {
            item.setEnabled(false);
            return;
        }

        ComparedRevision right = left.getCounterpart();
        item.addListener(SWT.Selection, new MenuItemListener(this, left, right));
    }
}
