/*
 * Action that opens a RevisionDialog and, through RevisionApplyTask, stores the chosen revision on
 * the connection; it is enabled only while the connection has a current entry.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RevisionAction extends AbstractFilter {

    final RepositoryConnection connection;

    public static Action create(final RepositoryConnection connection) {
        // The action tracks the connection's own selection model and gets its menu label before it
        // is returned.
        final Action action = new RevisionAction(connection.getConnection().getSelection(), connection);
        action.setText(RepositoryBrowserTexts.getShowRevisionMenuLabel());
        return action;
    }

    public RevisionAction(@NotNull final RepositoryNodeModel nodeModel, final RepositoryConnection connection) {
        super(nodeModel);
        this.connection = connection;
        nodeModel.attach(this);
    }

    @Override
    protected boolean canExecute(Object param) {
        return accept((RepositoryNodeModel) param);
    }

    @Override
    protected void execute(Object param) {
        run((RepositoryNodeModel) param);
    }

    protected void run(@NotNull final RepositoryNodeModel nodeModel) {
        // The node model argument is not used; the dialog reads the selection from the connection
        // itself.
        final RevisionDialog dialog = new RevisionDialog(connection, connection.getSettings());
        dialog.open(new RevisionApplyTask(this, dialog));

    }

    @Override
    protected boolean accept(@NotNull final RepositoryNodeModel nodeModel) {
        if(!super.accept(nodeModel)) {
            return false;
        }

        return connection.getConnection().getCurrentEntry() != null;
    }

}
