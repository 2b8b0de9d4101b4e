/*
 * Menu action that lets the user edit a path value through an EncodingDialog and writes the result
 * back to the connection via EncodingApplyTask; it is enabled only while the connection has a
 * current entry.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class EncodingAction extends AbstractFilter {

    final RepositoryConnection connection;

    public EncodingAction(@NotNull final RepositoryNodeModel nodeModel, @NotNull final RepositoryConnection connection) {
        super(nodeModel);
        this.connection = connection;
        nodeModel.attach(this);
    }

    @Override
    protected boolean canExecute(Object param) {
        // The parameter must be a RepositoryNodeModel; any other type fails with a
        // ClassCastException.
        return accept((RepositoryNodeModel) param);
    }

    @Override
    protected void execute(Object param) {
        run((RepositoryNodeModel) param);
    }

    protected void run(@NotNull final RepositoryNodeModel nodeModel) {
        // The node model argument is not used; the dialog starts from the connection's path.
        final EncodingDialog dialog = new EncodingDialog(connection.getPath(), connection.getSettings());
        dialog.open(new EncodingApplyTask(this, dialog));
    }

    @Override
    protected boolean accept(@NotNull final RepositoryNodeModel nodeModel) {
        if(!super.accept(nodeModel)) {
            return false;
        }

        return connection.getConnection().getCurrentEntry() != null;
    }

}
