package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The menus of a window's menu bar, in order. Building puts them on the shell's menu bar with the
 * actions registered under their keys.
 */
public final class MenuContributions {

    /**
     * Keys of the annotate items; the menu entries and the registry items are matched on these.
     */
    public static final ActionKey SELECTION_KEY = ActionKey.create("annotate-selection");
    public static final ActionKey NAVIGATION_KEY = ActionKey.create("annotate-navigation");
    public static final ActionKey HIGHLIGHTER_KEY = ActionKey.create("annotate-highlighter");
    public static final ActionKey POSITION_KEY = ActionKey.create("annotate-position");
    public static final ActionKey DETAILS_KEY = ActionKey.create("annotate-details");

    /**
     * Same as the three-argument form with selection true.
     */
    public static void addEditItems(@NotNull MenuBuilder menu, @NotNull MenuItemRegistry actions) {
        addEditItems(menu, true, actions);
    }

    /**
     * With selection, the item that takes the selected revision; without, the item that shows its
     * details.
     */
    public static void addEditItems(@NotNull MenuBuilder menu, boolean selection, @NotNull MenuItemRegistry actions) {
        if (selection) {
            addItem(menu, actions, SELECTION_KEY, "Select Revision", "Select the revision of the current line.");
        }
        else {
            addItem(menu, actions, DETAILS_KEY, "Revision Details", "Show the details of the selected revision.");
        }
    }

    public static void addViewItems(@NotNull MenuBuilder menu, @NotNull MenuItemRegistry actions) {
        addItem(menu, actions, HIGHLIGHTER_KEY, "Highlight Revision", "Highlight the lines of the selected revision.");
    }

    public static void addGoToItems(@NotNull MenuBuilder menu, @NotNull MenuItemRegistry actions) {
        addItem(menu, actions, NAVIGATION_KEY, "Go to Revision", "Go to the next line of the selected revision.");
        addItem(menu, actions, POSITION_KEY, "Go to Line", "Go to a line by its number.");
    }

    /**
     * The menu only holds the key; text and description go to the registry, which every menu
     * consults for an action without a text of its own.
     */
    private static void addItem(MenuBuilder menu, MenuItemRegistry actions, ActionKey key, String text, String description) {
        menu.add(key);
        actions.register(key, text, description);
    }

    /**
     * MenuBuilder menus in bar order.
     */
    private final List items = new ArrayList();

    public void addItem(@NotNull MenuBuilder menu) {
        items.add(menu);
    }

    /**
     * The index must lie in 0..size, else the list throws IndexOutOfBoundsException.
     */
    public void addItem(int index, @NotNull MenuBuilder menu) {
        items.add(index, menu);
    }

    /**
     * Removes by position, not by menu; the index must lie in 0..size-1.
     */
    public void removeItem(int index) {
        items.remove(index);
    }

    @NotNull
    public List getItems() {
        return Collections.unmodifiableList(items);
    }

    /**
     * Visits only the top-level menus, in bar order.
     */
    public void accept(@NotNull MenuVisitor visitor) {
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            visitor.visitMenu((MenuBuilder) it.next());
        }
    }

    /**
     * Drops the menus without entries and ends the others.
     */
    public void pruneItems() {
        // Removes through the iterator, since removing from the list inside the loop would throw
        // ConcurrentModificationException.
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            final MenuBuilder menu = (MenuBuilder) it.next();
            if (menu.isEmpty()) {
                it.remove();
            }
        }
        // Only the menus kept are ended.
        complete();
    }

    public void complete() {
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            ((MenuBuilder) it.next()).end();
        }
    }

    /**
     * Puts a new menu bar with the menus on the shell; the groups of the menus are filled from the
     * context. The bar that the shell had is disposed.
     */
    @NotNull
    public Menu populateMenuBar(@NotNull ActionLookup actions, @Nullable MenuContext context, @NotNull Shell shell) {
        // The bar is filled completely before it goes on the shell, so the shell never shows it
        // half built.
        final Menu bar = new Menu(shell, SWT.BAR);
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            final MenuBuilder menu = (MenuBuilder) it.next();
            final MenuItem title = new MenuItem(bar, SWT.CASCADE);
            // A menu without a name gets an empty title, because SWT rejects a null text.
            title.setText(menu.getName() != null ? menu.getName() : "");
            final Menu dropDown = new Menu(shell, SWT.DROP_DOWN);
            title.setMenu(dropDown);
            // Without a context no group fillers are passed.
            menu.fill(dropDown, actions, context != null ? context.getFillers() : null, false);
        }
        // The old bar is disposed only after the new one is set, and never when it is the bar just
        // built.
        final Menu previous = shell.getMenuBar();
        shell.setMenuBar(bar);
        if (previous != null && previous != bar) {
            previous.dispose();
        }
        return bar;
    }

    /**
     * Same as populateMenuBar.
     */
    @NotNull
    public Menu update(@NotNull ActionLookup actions, @Nullable MenuContext context, @NotNull Shell shell) {
        return populateMenuBar(actions, context, shell);
    }

    /**
     * Same as populateMenuBar.
     */
    @NotNull
    public Menu createMenus(@NotNull ActionLookup actions, @Nullable MenuContext context, @NotNull Shell shell) {
        return populateMenuBar(actions, context, shell);
    }

    /**
     * Same as populateMenuBar.
     */
    @NotNull
    public Menu register(@NotNull ActionLookup actions, @Nullable MenuContext context, @NotNull Shell shell) {
        return populateMenuBar(actions, context, shell);
    }
}
