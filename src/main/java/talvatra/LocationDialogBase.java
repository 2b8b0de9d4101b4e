/*
 * Base wizard page that holds a repository location field and a location waiting to be shown in
 * it. A subclass must call createLocationPanel before getLocation or applyPending, since both use
 * the panel it creates. setPendingEntry may come earlier. applyPending then loads the profile list
 * into the field, copies the pending location in and clears it.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LocationDialogBase extends WizardPage {
    @NotNull
    private final RepositoryProfiles tree;
    private LocationModel locationPanel;
    private SvnLocation pendingEntry;

    protected LocationDialogBase(@NotNull RepositoryContext context, @NotNull DialogContainer dialogHost) {
        super(RepositoryTexts.locationDialogTitle(), dialogHost);
        tree = context.getTree();
    }

    @Nullable
    protected final RepositoryUrl getLocation() {
        return locationPanel.tryResolve();
    }

    @Nullable
    protected final RepositoryUrl getInitialLocation() {
        return pendingEntry != null ? pendingEntry.getRepository() : null;
    }

    public final void setPendingEntry(SvnLocation entry) {
        pendingEntry = entry;
    }

    public final void applyPending() {
        locationPanel.setTree(tree);
        if (pendingEntry != null) {
            locationPanel.setLocation(pendingEntry.getRepository());
        }
        // Cleared in every case, so a second applyPending only reloads the profiles and keeps
        // whatever the field now shows.
        pendingEntry = null;
    }

    protected final LocationModel createLocationPanel(Composite parent, boolean allowPegRevisions) {
        locationPanel = new LocationModel(RepositoryTexts.locationLabel(), parent, allowPegRevisions);
        return locationPanel;
    }
}
