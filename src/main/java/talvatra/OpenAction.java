/*
 * Action that registers itself with the selection context. It is enabled only when the active-only
 * filter is off and the table has rows. Running it schedules a later step through the password
 * store with a host store over the dialog host. That step turns the filter back on and re-sorts
 * the table.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class OpenAction extends SelectionAction {
    private final PasswordStore executor;
    final ConnectionLabelProvider filterControl;
    final TableBinding viewer;
    private final DialogHost credentials;

    public OpenAction(PasswordStore executor, ConnectionLabelProvider filterControl,
                      TableBinding viewer, DialogHost credentials, @NotNull SelectionContext controller) {
        super(controller);
        this.executor = executor;
        this.filterControl = filterControl;
        this.viewer = viewer;
        this.credentials = credentials;
        setText(RepositoryTexts.openActionText());
        controller.add(this);
    }

    @Override
    protected boolean accepts(@NotNull SelectionContext host) {
        return super.accepts(host) && !filterControl.isShowOnlyActive() && viewer.getController().getItemCount() > 0;
    }

    protected void execute(@NotNull SelectionContext host) {
        executor.executeLater(new DefaultHostStore(credentials), new RefreshAfterOpenRunnable(this));
    }
}
