/*
 * Hooks the macOS application menu, which SWT exposes through Display.getSystemMenu. The About,
 * Preferences and Quit items are located by their SWT IDs and wired to the given actions. About
 * and Quit are retitled with the application name. Quit is routed to the TaskExecutor instead of
 * SWT's default termination.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class SystemMenuInstaller {

    public static void installMacMenu(String appName, TaskExecutor shutdownHandler, Display display,
                                      Runnable aboutAction, Runnable preferencesAction) {
        if (appName == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (shutdownHandler == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (display == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (aboutAction == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (preferencesAction == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        // A null result means the platform has no application menu, which is treated as a
        // programming error.
        final Menu systemMenu = display.getSystemMenu();

        if (systemMenu == null) {
            throw new AssertionFailure("no system menu supported");
        }

        // Each lookup throws AssertionFailure if the item is missing, so later items are not wired
        // after a failure.
        final MenuItem aboutMenu = findMenuItemById(systemMenu, SWT.ID_ABOUT);
        aboutMenu.addSelectionListener(new AboutMenuListener(aboutAction));
        aboutMenu.setText("About " + appName);

        final MenuItem preferencesMenu = findMenuItemById(systemMenu, SWT.ID_PREFERENCES);
        // Preferences keeps the system's default label; only a listener is added.
        preferencesMenu.addSelectionListener(new PreferencesMenuListener(preferencesAction));

        final MenuItem quitMenu = findMenuItemById(systemMenu, SWT.ID_QUIT);
        quitMenu.addSelectionListener(new QuitMenuListener(shutdownHandler));
        quitMenu.setText("Quit " + appName);
    }

    /**
     * Linear search over the menu's items that returns the first item with a matching ID and
     * throws if there is none.
     */
    private static MenuItem findMenuItemById(Menu menu, int id) {
        for (MenuItem item : menu.getItems()) {
            if (item.getID() == id) {
                return item;
            }
        }
        throw new AssertionFailure("No menu item with ID " + id + " found.");
    }

}
