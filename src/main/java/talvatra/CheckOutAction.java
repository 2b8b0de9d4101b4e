/*
 * Starts a checkout from the current view. The action registers itself with its selection context,
 * and opening it builds an OperationPanel seeded with the selected project's repository location
 * and the toolbar's current state. A CheckOutStartTask then runs the operation once the user
 * confirms the panel.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class CheckOutAction extends ActionBase {

    @NotNull
    private final CheckOutStateProvider provider;
    @NotNull
    private final ServiceContext2 repositoryHolder;
    @NotNull
    private final ViewContext parent;
    @NotNull
    final ProjectView settings;

    public CheckOutAction(@NotNull final ActionSelectionContext context,
                          @NotNull final CheckOutStateProvider provider,
                          @NotNull final ServiceContext2 repositoryHolder,
                          @NotNull final ViewContext parent,
                          @NotNull final ProjectView settings) {
        super(context);
        this.provider = provider;
        this.repositoryHolder = repositoryHolder;
        this.parent = parent;
        this.settings = settings;
        // Registers this instance as the context's action, so invoking the context reaches
        // openDialog and, through it, startCheckOut.
        context.setAction(this);
    }

    protected void startCheckOut(@NotNull final ActionSelectionContext sourceContext) {
        final DialogHost dialogHost = parent.getDialogHost();
        final FileOpenHandler toolbar = settings.getToolbar();
        // The panel gets the preset root, which may be null, along with the toolbar's file-open
        // flag and selected item, the view settings, and the shared provider and repository
        // holder.
        final OperationPanel checkOutTask = new OperationPanel(getRoot(parent),
                toolbar.isCurrentFileOpen(),
                toolbar.getSelectedItem(), null, parent.getSettings(), provider, repositoryHolder, dialogHost);
        // Nothing runs here; the panel only executes through CheckOutStartTask.onPrimary when the
        // user picks its primary choice.
        checkOutTask.show(new CheckOutStartTask(this, checkOutTask));
    }

    private SvnLocation getRoot(final ViewContext parent) {
        // Without a project selection there is no preset location, and null is passed to
        // OperationPanel.
        if (parent.getSelectionSource() == null) {
            return null;
        }
        return SvnLocationUtil.resolveLocation(parent.getSelectionSource(), repositoryHolder.getContext().getTree());
    }

    @Override
    protected void openDialog(final ActionSelectionContext context) {
        startCheckOut(context);
    }
}
