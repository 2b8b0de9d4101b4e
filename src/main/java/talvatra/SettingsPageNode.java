package talvatra;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of a settings dialog's page tree: the page's control, shown when the node is selected,
 * and the key that is its title.
 */
public class SettingsPageNode extends ObservableTreeNode {
    @Nullable
    final Control control;
    @NotNull
    private final String key;

    public SettingsPageNode(@Nullable Control control, @NotNull String key) {
        this.control = control;
        this.key = key;
    }

    @NotNull
    public String getKey() {
        return key;
    }

    /**
     * Returns the key, so anything that shows the node through toString shows its key.
     */
    public String toString() {
        return key;
    }
}
