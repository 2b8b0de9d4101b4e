/*
 * A dialog page that shows the tag and branch hierarchy through a BranchViewController and hands
 * back the chosen BranchRevision. The controller is built in the constructor, its control is
 * created in createContent, and the branches are reloaded on activation. PageRefreshListener calls
 * updateSelection on each controller change, so the primary button is enabled only while something
 * is selected. The selection is copied out in cancel2 and read through getResult.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class BrowseTagBranchPage extends ExtendedDialog {

    private final BranchViewController controller;
    private BranchRevision selection;

    public BrowseTagBranchPage(
            @NotNull final RepositoryUrl selectedRevision, @Nullable final String selectedPath,
            @NotNull final BranchMode mode, @NotNull final BranchViewContext options,
            @NotNull final DialogHost shell) {
        super(2160, "Browse the tag and branch structure", "The tags and branches are shown in their hierarchy.", shell);
        controller = new BranchViewController(selectedRevision, selectedPath, true, options, mode, new EnabledTaskRunner(this), shell);
        setImage(Icons.getTagBranchIcon());
        setTitle(TagBrowserStrings.getTagBrowserTitle());
        getPrimaryPanel().setText(TagBrowserStrings.getSelectLabel());
    }

    @NotNull
    @Override
    protected Control createContent(@NotNull final Composite parent) {
        final Control control = controller.createControl(parent);
        controller.addFilter(getPrimaryPanel());
        controller.addChangeListener(new PageRefreshListener(this));
        // Sets the primary button state once, before any change event has arrived.
        updateSelection();
        return control;
    }

    @Override
    protected void onActivate() {
        super.onActivate();
        // The branches are loaded when the page activates, without forcing a reload.
        controller.reload(false);
    }

    @Override
    protected void cancel2() {
        // The selection is captured before super.cancel2() runs. getResult then returns what was
        // selected when the page closed, and null before this method has run.
        selection = controller.getSelection();
        super.cancel2();
    }

    public BranchRevision getResult() {
        return selection;
    }

    final void updateSelection() {
        getPrimaryPanel().setEnabled(controller.hasSelection());
    }


}
