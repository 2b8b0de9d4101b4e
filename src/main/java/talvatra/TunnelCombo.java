/*
 * Tunnel chooser used by SshCredentialsPanel that shows each CustomTool by its own label and keeps
 * a reference to the panel that owns it.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class TunnelCombo extends UrlChooser<CustomTool> {
    final SshCredentialsPanel owner;

    TunnelCombo(SshCredentialsPanel owner, String label, Composite parent) {
        super(label, parent);
        this.owner = owner;
    }

    @Override
    @NotNull
    protected String getLabel(@NotNull CustomTool item) {
        return item.getLabel();
    }
}
