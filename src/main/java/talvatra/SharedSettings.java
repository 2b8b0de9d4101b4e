package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * What all windows of one kind share: the tool bar the user arranged, or null while the window's
 * own default tool bar applies.
 */
public final class SharedSettings {
    private ToolBarStructure toolBar;

    /**
     * Both accessors lock this object, so a tool bar set from one thread is seen by readers on
     * another.
     */
    @Nullable
    public synchronized ToolBarStructure getToolBar() {
        return toolBar;
    }

    public synchronized void setToolBar(@Nullable ToolBarStructure toolBar) {
        this.toolBar = toolBar;
    }
}
