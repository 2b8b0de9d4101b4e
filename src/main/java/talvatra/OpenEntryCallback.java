/*
 * Runs on the primary choice of the profile edit dialog. It redraws the edited entry's row,
 * passing that entry as both refresh sets. Then, for each of the panel's two factories that is
 * present, it reloads the factory from the panel's profile tree and refreshes it.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

class OpenEntryCallback extends PrimaryChoiceListener {
    final OpenEntryRunnable runnable;

    OpenEntryCallback(OpenEntryRunnable runnable1) {
        runnable = runnable1;
    }

    @Override
    protected void onPrimary() {
        final Set objects = Collections.singleton(runnable.entry);
        runnable.action.panel.viewer.refreshRows(objects, objects);

        if (runnable.action.panel.sessionFactory != null) {
            runnable.action.panel.sessionFactory.init(runnable.action.panel.tree1.getProxies(), runnable.action.panel.tree1.getProfilesView(), runnable.action.panel.tree1.getOptions());
            runnable.action.panel.sessionFactory.reset();
        }

        if (runnable.action.panel.treeFactory != null) {
            runnable.action.panel.treeFactory.load(runnable.action.panel.tree1.getTunnels(), runnable.action.panel.tree1.getProfilesView());
            runnable.action.panel.treeFactory.refresh();
        }
    }
}
