package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The menu entry that customizes the tool bar of a window.
 */
public final class ToolBarBuilder {
    public static final ActionKey KEY = ActionKey.of("customize-toolbar");
    public static final ActionKey ACTION_KEY = KEY;
    public static final ActionKey TOOLBAR_ID = KEY;
    public static final ActionKey TOOLBAR = KEY;
    public static final ActionKey commandKey = KEY;

    private ToolBarBuilder() {
    }

    /**
     * Adds the entry to the menu and registers its text in the registry.
     */
    public static void bindActions(@NotNull MenuBuilder menu, @NotNull ActionRegistry3 registry) {
        menu.add(KEY);
        registry.register(KEY, UiStrings2.appendEllipsis("Customize Toolbar"), "Choose the buttons of the toolbar.");
    }
}
