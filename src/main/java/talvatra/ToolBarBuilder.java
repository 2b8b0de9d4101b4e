package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.Translator;

/**
 * The menu entry that customizes the tool bar of a window.
 */
public final class ToolBarBuilder {
    /**
     * All five constants are the same key, so any of them names this one entry.
     */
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
    public static void bindActions(@NotNull MenuBuilder menu, @NotNull MenuItemRegistry registry) {
        menu.add(KEY);
        // The ellipsis shows that the entry opens a dialog.
        registry.register(KEY, UiStrings2.appendEllipsis("Customize Toolbar"), "Choose the buttons of the toolbar.");
    }

    /**
     * The action that opens the dialog arranging the window's tool bar; the arrangement is kept in
     * the shared settings of the window kind.
     */
    @NotNull
    public static Action create(@NotNull KeyedActionRegistry registry, @NotNull MenuContributions menus, @NotNull final MenuItemRegistry actions, @NotNull final SharedSettings settings, @NotNull Translator translator, @NotNull final DialogHost host) {
        return new Action(UiStrings2.appendEllipsis("Customize Toolbar")) {
            protected void execute() {
                ToolBarStructure structure = settings.getToolBar();
                // With nothing stored, the dialog starts from a new ToolBarStructure.
                final ToolBarStructure edited = structure != null ? structure : new ToolBarStructure();
                // The dialog edits this structure object directly.
                new ToolbarCustomizeDialog(edited, actions, host).open(new PrimaryChoiceListener() {
                    protected void onPrimary() {
                        // Stored only when the user picks the primary choice.
                        settings.setToolBar(edited);
                    }
                });
            }
        };
    }
}
