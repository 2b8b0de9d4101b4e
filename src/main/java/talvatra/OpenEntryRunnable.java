/*
 * Opens a profile edit dialog for one entry, built from the panel's tree, settings, viewer source
 * and registries, with a callback that updates the panel on the dialog's primary choice.
 */
package talvatra;

class OpenEntryRunnable implements Runnable {
    final SvnLocation entry;
    final ProbeEntryAction action;

    OpenEntryRunnable(ProbeEntryAction action1, SvnLocation entry1) {
        action = action1;
        entry = entry1;
    }

    public void run() {
        final ProfileEditDialog editor = new ProfileEditDialog(entry, action.panel.tree1, action.panel.settings, action.panel.viewerInput.getSource(), action.panel.authProvider, action.panel.tunnelRegistry, action.panel.profileRegistry, action.panel.credentials);
        editor.open(new OpenEntryCallback(this));
    }
}
