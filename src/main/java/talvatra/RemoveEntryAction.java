/*
 * Action enabled when at least one row is selected. Running it removes every selected entry from
 * the panel's profile tree and then clears the table selection.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

class RemoveEntryAction extends SelectionAction {
    final RepositoryProfilesPanel panel;

    RemoveEntryAction(RepositoryProfilesPanel panel1, SelectionContext context) {
        super(context);
        panel = panel1;
    }

    @Override
    protected boolean accepts(@NotNull SelectionContext host) {
        return super.accepts(host) && host.getCount() > 0;
    }

    protected void execute(@NotNull SelectionContext host) {
        panel.tree.removeAll(host.getSelections());
        panel.viewer.setSelection((Collection) Collections.emptyList());
    }
}
