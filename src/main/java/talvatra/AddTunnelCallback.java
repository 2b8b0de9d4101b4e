/*
 * Receives the tunnel built in the dialog, puts it into the shared list, selects it in the combo
 * and saves the whole list to the panel's tunnel settings.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class AddTunnelCallback implements ObjectSink {
    final List oldValue;
    final AddTunnelAction action;

    AddTunnelCallback(AddTunnelAction action, List oldValue) {
        this.action = action;
        this.oldValue = oldValue;
    }

    @Override
    public void accept(@NotNull Object object) {
        CustomTool newTunnel = (CustomTool) object;
        // Index 0 puts the new tunnel ahead of the existing ones; loadTunnels sorts the list again
        // on the next load.
        this.oldValue.add(0, newTunnel);
        this.action.tunnelCombo.setItems(this.oldValue);
        this.action.tunnelCombo.setSelected(newTunnel);
        this.action.owner.repository.setTunnels(this.oldValue);
    }
}
