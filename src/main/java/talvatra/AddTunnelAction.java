/*
 * Opens the tunnel edit dialog over a copy of the combo's current tunnels, and hands that copy to
 * AddTunnelCallback, which adds the new tunnel to it and pushes the list back to the combo and the
 * settings.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

class AddTunnelAction extends Action {
    final UrlChooser tunnelCombo;
    final SshCredentialsPanel owner;

    AddTunnelAction(SshCredentialsPanel owner, UrlChooser tunnelCombo) {
        this.owner = owner;
        this.tunnelCombo = tunnelCombo;
    }

    @Override
    protected void onAction() {
        // Copied so the callback can insert into its own list.
        List<CustomTool> oldValue = new ArrayList<CustomTool>(this.tunnelCombo.getItems());
        TunnelEditDialog dialog = new TunnelEditDialog("Add tunnel", UiStrings2.getAddTitle(), this.owner.certificateStore);
        dialog.runWithItems(oldValue, new AddTunnelCallback(this, oldValue));
    }
}
