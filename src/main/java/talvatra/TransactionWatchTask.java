/*
 * Task bound to a RevisionTreeModel that opens a TransactionsConfigPage for the attached project's
 * additional watched locations. create returns null instead of a task when the model's change sink
 * is disabled; otherwise the constructor registers the task as the model's handler. runTask builds
 * a SettingsBinding over the owner's settings source and passes its current additional locations
 * and an empty set to the page. It gives the page a TransactionWatchFinishedHandler, which saves
 * the binding and forces a refresh on the primary choice. isEnabled reports false while the model
 * loads or when no project config is present.
 */
package talvatra;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SettingsManager;

public final class TransactionWatchTask extends TaskBase<RevisionTreeModel> {
    private final DialogHost transactionsSource;
    final ProjectTransactionsView owner;
    private final SettingsManager panel;
    private final ServiceContext2 eventBus;
    private final UrlData settings;

    public static TransactionWatchTask create(@NotNull RevisionTreeModel transactionTable, @NotNull ProjectTransactionsView owner,
                                              @NotNull SettingsManager panel, @NotNull ServiceContext2 eventBus,
                                              @NotNull UrlData settings, @NotNull DialogHost transactionsSource) {
        if (!transactionTable.getLogContext().getChangeSink().isEnabled()) {
            // Callers of create must handle a null result.
            return null;
        }
        return new TransactionWatchTask(transactionTable, owner, panel, eventBus, settings, transactionsSource);
    }

    private TransactionWatchTask(@NotNull RevisionTreeModel transactionTable, @NotNull ProjectTransactionsView owner,
                                 @NotNull SettingsManager panel, @NotNull ServiceContext2 eventBus,
                                 @NotNull UrlData settings, @NotNull DialogHost transactionsSource) {
        super(transactionTable);

        this.owner = owner;
        this.panel = panel;
        this.eventBus = eventBus;
        this.settings = settings;
        this.transactionsSource = transactionsSource;
        transactionTable.setHandler(this);
    }

    @Override
    protected boolean isEnabled(@NotNull RevisionTreeModel model) {
        // The task is disabled while the model loads or when no project is attached.
        if (model.isLoading()) {
            return false;
        }
        final ProjectTreeSettings watchedRoot = owner.getProjectConfig();
        return watchedRoot != null;
    }

    @Override
    protected void runTask(@NotNull RevisionTreeModel model) {
        // The dialog edits a copy of the attached project's settings; isEnabled made sure there is one.
        final SettingsBinding project = new SettingsBinding(owner.getSettingsSource(), ProjectTreeSettings.createRegistry());
        final TransactionLocations originalLocations = ((ProjectTreeSettings) project.get()).getAdditionalLocations();

        new TransactionsConfigPage(originalLocations, panel, settings, eventBus, Collections.emptySet(), transactionsSource)
                .open(new TransactionWatchFinishedHandler(this, project));
    }
}
