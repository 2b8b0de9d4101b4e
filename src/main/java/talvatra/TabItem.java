package talvatra;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A tab of a TabFolder showing one control, which must be a child of the folder.
 */
public final class TabItem extends CTabItem {

    public TabItem(@NotNull Control control, @NotNull TabFolder folder, int style) {
        super(folder, style);
        setControl(control);
        folder.onControlAdded(control);
    }

    /**
     * SWT throws when its widgets are subclassed unless checkSubclass is overridden to do nothing.
     */
    @Override
    protected void checkSubclass() {
    }
}
