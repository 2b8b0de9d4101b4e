package talvatra;

/**
 * Keys of the actions that every window shares with the project windows: exit and the tools menu.
 */
public final class ActionIds {

    public static final ActionKey PROJECT_EXIT = ActionKey.create("project-exit");
    public static final ActionKey NEW_PROJECT_WINDOW = ActionKey.create("window-new");
    public static final ActionKey NEW_REPOSITORY_BROWSER = ActionKey.create("window-repository-browser");
    public static final ActionKey SHOW_TRANSACTIONS_WINDOW = ActionKey.create("window-show-transaction-window");
    /**
     * Aliases of the same key objects, so == holds between each alias and its key.
     */
    public static final ActionKey TOOLS_PRIMARY = NEW_PROJECT_WINDOW;
    public static final ActionKey TOOLS_SECONDARY = NEW_REPOSITORY_BROWSER;
}
