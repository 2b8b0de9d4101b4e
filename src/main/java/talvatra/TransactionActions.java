package talvatra;

import com.miratra.app.gui.Accelerators;
import com.miratra.app.gui.BaseWindow;

/**
 * Defines the transactions window's action keys and builds its menus into one registry.
 */
public final class TransactionActions {
  /**
   * Several keys have ids unlike their field names, such as VIEW_FILTER with "stop"; look them up
   * by the field.
   */
  public static final ActionKey VIEW_FILTER = ActionKey.of("stop");
  public static final ActionKey SUMMARY = ActionKey.of("refresh-summary");
  public static final ActionKey REFRESH = ActionKey.of("refresh");
  public static final ActionKey CONFIGURE = ActionKey.of("configure");
  public static final ActionKey SELECT_ENTRIES = ActionKey.of("select-entries");
  public static final ActionKey HISTORY = ActionKey.of("history");
  public static final ActionKey MARK = ActionKey.of("mark");
  public static final ActionKey MARK_RESOLVED = ActionKey.of("mark-resolved");
  public static final ActionKey CLEAR_MARKS = ActionKey.of("clear-marks");
  public static final ActionKey COMPARE = ActionKey.of("compare");
  public static final ActionKey ANNOTATE = ActionKey.of("annotate");
  public static final ActionKey SHOW_LOG = ActionKey.of("log");
  public static final ActionKey BROWSE = ActionKey.of("browse");
  public static final ActionKey COPY_NAMES = ActionKey.of("copy-revision-message");
  public static final ActionKey COPY_RESOURCE_NAMES = ActionKey.of("copy-name");
  public static final ActionKey COPY_DISPLAY_NAMES = ActionKey.of("copy-path");
  public static final ActionKey COPY_REVISIONS = ActionKey.of("copy-revision");
  public static final ActionKey COPY_REPOSITORIES = ActionKey.of("copy-repository");
  /**
   * These keys come from ActionKeys and are shared with other windows rather than created here.
   */
  public static final ActionKey CLEAR_LOG_CACHE = ActionKeys.projectManageLogCaches;
  public static final ActionKey PREFERENCES = ActionKeys.editPreferences;
  public static final ActionKey HELP = ActionKeys.helpContent;
  public static final ActionKey SUPPORT = ActionKeys.helpContactSupport;
  public static final ActionKey DOCUMENTATION = ActionKey.of("help-documentation");
  public static final ActionKey LICENSE = ActionKeys.helpRegister;
  public static final ActionKey DOWNGRADE = ActionKeys.helpUnregister;
  public static final ActionKey ABOUT = ActionKeys.helpAbout;

  /**
   * One registry holds the appearance of every action in all five menus.
   */
  private final MenuItemRegistry actionRegistry = new MenuItemRegistry();
  private final MenuContributions menuBar = new MenuContributions();

  public TransactionActions() {
    // Menus go into the bar in the order they are added here.
    menuBar.addItem(createTransactionsMenu());
    menuBar.addItem(createEditMenu());
    menuBar.addItem(createTransactionMenu());
    menuBar.addItem(createWindowMenu());
    menuBar.addItem(createHelpMenu());
    // Pruning runs after all menus are added, so it acts on the complete tree.
    menuBar.pruneItems();
  }

  public MenuItemRegistry getName() {
    return actionRegistry;
  }

  public MenuContributions getGroups() {
    return menuBar;
  }

  /**
   * Fills a fresh context from the contributor, then populates the menus against the given
   * registry.
   */
  public void update(KeyedActionRegistry registry, AbstractWindow contributor) {
    // A new context per call, so contributions made for an earlier window never carry over.
    MenuContext context = new MenuContext();
    contributor.contribute(context);
    menuBar.populateMenuBar(registry, context, contributor.getShell());
  }

  private MenuBuilder createTransactionsMenu() {
    MenuBuilder menu = new MenuBuilder(TransactionStrings.getPluralName());
    // Only items given an icon can be offered for the tool bar, since the configurator skips items
    // without an image.
    addItem(menu, REFRESH, "Refresh", "Refresh the transactions of the selected locations.").setIcon(Icons.getRefreshIcon(), "Refresh");
    addItem(menu, SUMMARY, "Refresh Summary", "Refresh the transactions of all locations.").setIcon(Icons.getSmallRefreshIcon(), "Summary");
    // Key code 27 with no modifier binds stop to Escape.
    addItem(menu, VIEW_FILTER, CommandTexts.stopLabel(), CommandTexts.stopTooltip()).setKeyStroke(27, 0).setIcon(Icons.getStopIcon(), CommandTexts.stopLabel());
    menu.addSeparator();
    addItem(menu, CONFIGURE, "Configure...", "Configure the watched locations.");
    addItem(menu, CLEAR_LOG_CACHE, "Manage Log Caches...", "Remove log caches which are no longer needed.");
    menu.addSeparator();
    // Close comes last, after its own separator.
    BaseWindow.bindCloseAction(menu, actionRegistry);
    return menu;
  }

  private MenuBuilder createEditMenu() {
    MenuBuilder menu = new MenuBuilder(MenuLabels.editLabel());
    addItem(menu, COPY_NAMES, "Copy Message", "Copy the messages of the selected transactions.");
    addItem(menu, COPY_RESOURCE_NAMES, "Copy Name", "Copy the names of the selected transactions.");
    addItem(menu, COPY_DISPLAY_NAMES, "Copy Path", "Copy the paths of the selected transactions.");
    addItem(menu, COPY_REVISIONS, "Copy Revision", "Copy the revisions of the selected transactions.");
    addItem(menu, COPY_REPOSITORIES, "Copy Repository", "Copy the repositories of the selected transactions.");
    menu.addSeparator();
    addItem(menu, PREFERENCES, "Preferences...", "Change the preferences.");
    return menu;
  }

  private MenuBuilder createTransactionMenu() {
    MenuBuilder menu = new MenuBuilder(TransactionStrings.getName());
    addItem(menu, SELECT_ENTRIES, "Mark as Read", "Mark the selected transactions as read.");
    addItem(menu, MARK, "Mark All as Read", "Mark all transactions as read.");
    addItem(menu, CLEAR_MARKS, "Clear Marks", "Clear the read marks of all transactions.");
    addItem(menu, MARK_RESOLVED, "Mark Resolved", "Mark the selected transactions as resolved.");
    menu.addSeparator();
    addItem(menu, HISTORY, "History", "Show the history of the selected location.").setIcon(Icons.getLogIcon(), "History");
    // 77 is the character code of M, bound with the platform's accelerator modifier.
    addItem(menu, COMPARE, "Show Changes", "Show the changes of the selected transaction.").setKeyStroke(77, Accelerators.acceleratorModifier).setIcon(Icons.getCompareIcon(), "Changes");
    addItem(menu, ANNOTATE, "Annotate", "Annotate the selected file.").setIcon(Icons.getAnnotateIcon(), "Annotate");
    // 76 is the character code of L, bound with the same modifier.
    addItem(menu, SHOW_LOG, "Log", "Show the log of the selected location.").setKeyStroke(76, Accelerators.acceleratorModifier);
    addItem(menu, BROWSE, "Browse", "Open the selected location in the repository browser.");
    return menu;
  }

  private MenuBuilder createWindowMenu() {
    MenuBuilder menu = new MenuBuilder(MenuLabels.windowLabel());
    // The window actions go into the same registry as this class's own items.
    BaseWindow.bindWindowActions(menu, actionRegistry);
    menu.addSeparator();
    // The id "windows" names this menu so the window actions can locate it.
    menu.setId("windows");
    return menu;
  }

  private MenuBuilder createHelpMenu() {
    MenuBuilder menu = new MenuBuilder("Help");
    addItem(menu, HELP, "Help", "Show the help.");
    addItem(menu, DOCUMENTATION, "Documentation", "Open the documentation.");
    addItem(menu, SUPPORT, "Contact Support", "Contact the support.");
    menu.addSeparator();
    addItem(menu, LICENSE, "Register", "Enter a license.");
    addItem(menu, DOWNGRADE, "Unregister", "Remove the license.");
    menu.addSeparator();
    addItem(menu, ABOUT, "About", "Show information about this program.");
    return menu;
  }

  private ActionAppearance addItem(MenuBuilder menu, ActionKey key, String label, String description) {
    // The key goes into the menu and the texts into the registry; the returned appearance lets
    // callers add icons and key strokes.
    menu.add(key);
    return actionRegistry.createItem(key, label, description);
  }
}
