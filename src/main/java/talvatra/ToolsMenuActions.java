package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The actions of the tools menu that every window offers: a new project window, a new repository
 * browser and the transactions window.
 */
public abstract class ToolsMenuActions {

    @NotNull
    public abstract Action primaryAction();

    @NotNull
    public abstract Action secondaryAction();

    @NotNull
    public abstract Action tertiaryAction();

    /**
     * The getters are final and defer to the abstract methods, so subclasses supply only the
     * actions.
     */
    @NotNull
    public final Action getPrimaryAction() {
        return primaryAction();
    }

    @NotNull
    public final Action getSecondaryAction() {
        return secondaryAction();
    }
}
