/*
 * Action enabled only while an entry is selected. Running it passes an OpenEntryRunnable for that
 * entry to the panel's executor, which opens the edit dialog for the entry.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ProbeEntryAction extends SelectionAction {
    final RepositoryProfilesPanel panel;

    ProbeEntryAction(RepositoryProfilesPanel panel, SelectionContext controller) {
        super(controller);
        this.panel = panel;
    }

    @Override
    protected boolean accepts(@NotNull SelectionContext context) {
        return super.accepts(context) && context.getSelected() != null;
    }

    protected void execute(@NotNull SelectionContext context) {
        final SvnLocation entry = Diagnostics.checkNotNull((SvnLocation) context.getSelected());
        panel.executor.execute(new DefaultHostStore(panel.credentials), new OpenEntryRunnable(this, entry));
    }
}
