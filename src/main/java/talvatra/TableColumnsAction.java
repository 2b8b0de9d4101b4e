package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.Captions;

/**
 * Opens the table column dialog for the transactions table; the transactions are shown again once
 * the dialog is closed.
 */
public final class TableColumnsAction extends ModelAction {
    private final ProjectTransactionsView transactions;
    private final Captions captions;
    private final ServiceContext2 services;
    private final ProjectProvider projects;
    private final DialogHost host;

    @NotNull
    public static TableColumnsAction create(@NotNull RevisionTreeModel owner, @NotNull ProjectTransactionsView transactions, @NotNull Captions captions,
                                            @NotNull ServiceContext2 services, @NotNull ProjectProvider projects, @NotNull DialogHost host) {
        // Actions are made only through create, so each one is registered with its owner right
        // away.
        final TableColumnsAction action = new TableColumnsAction(owner, transactions, captions, services, projects, host);
        owner.addAction(action);
        return action;
    }

    private TableColumnsAction(RevisionTreeModel owner, ProjectTransactionsView transactions, Captions captions, ServiceContext2 services, ProjectProvider projects, DialogHost host) {
        super(owner);
        this.transactions = transactions;
        this.captions = captions;
        this.services = services;
        this.projects = projects;
        this.host = host;
    }

    @Override
    protected boolean isEnabledFor(Object o) {
        // Enabled whenever a project is open; the argument is not looked at.
        return projects.getProject() != null;
    }

    @Override
    protected void performFor(Object o) {
        // The target must be a RevisionTreeModel; any other type throws ClassCastException.
        final RevisionTreeModel owner = (RevisionTreeModel) o;
        final ColumnsDialog dialog = new ColumnsDialog(new GuiShell(owner.getWorkspace().getControl()), captions.getCaption("transactions.configure"),
                services.getSettings(), host);
        // The transactions are refreshed whatever the dialog's result.
        dialog.open(result -> transactions.refresh());
    }
}
