/*
 * A toolbar and menu action that has the connection notify its listeners of a change, which
 * refreshes directories already loaded. create builds it on the connection's node model and sets
 * its name, description and refresh icon. The constructor registers it as a listener on that
 * model. It is accepted only when the base filter passes and the connection reports a non-null
 * revision.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Command to refresh an already scanned directory
 */
public final class RefreshCommand extends AbstractFilter {

    private final RepositoryConnection browser;

    public static String getCommandName() {
        return "Refresh";
    }

    public static String getCommandDescription() {
        return "Refresh already scanned repository directories.";
    }

    @NotNull
    public static Action create(@NotNull final RepositoryConnection browser) {
        final Action action = new RefreshCommand(browser.getConnection().getNodeModel(), browser);
        action.setName(getCommandName());
        action.setDescription(getCommandDescription());
        action.setIcon(Icons.getSmallRefreshIcon());
        return action;
    }

    public RefreshCommand(@NotNull final RepositoryNodeModel model, final RepositoryConnection browser) {
        super(model);

        this.browser = browser;
        model.addListener(this);
    }

    @Override
    protected boolean accept(@NotNull final RepositoryNodeModel model) {
        if (!super.accept(model)) {
            return false;
        }
        // The revision is read from the connection's browser model, not from the node model passed
        // in.
        return browser.getConnection().getRevision() != null;
    }

    protected void execute(@NotNull final RepositoryNodeModel model) {
        // The model argument is not consulted; the refresh goes entirely through the connection.
        browser.notifyChanged();
    }

    @Override
    protected void doExecute(Object obj) {
        execute((RepositoryNodeModel) obj);
    }

    @Override
    protected boolean accepts(Object obj) {
        return accept((RepositoryNodeModel) obj);
    }
}
