package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fills a menu from a menu structure, taking the actions of its keys from the spec. Every action,
 * also those of submenus, goes through fillMenu, so a subclass may add items after it. Invisible
 * actions and empty submenus are left out. A top-level menu is handed to the handler once filled.
 */
abstract class MenuBase extends MenuVisitor {
    @NotNull
    private final MenuSpec spec;
    private final boolean topLevel;
    @Nullable
    private final MenuHandler factory;
    @NotNull
    private Menu menu;
    /**
     * Set at a separator and cleared once one is drawn, so a separator only ever stands between
     * shown items.
     */
    private boolean separatorPending;

    protected MenuBase(@NotNull MenuSpec spec, boolean topLevel, @Nullable MenuHandler factory, @NotNull Menu menu) {
        this.spec = spec;
        this.topLevel = topLevel;
        this.factory = factory;
        this.menu = menu;
    }

    public void populate(@NotNull MenuBuilder builder) {
        builder.accept(this);
        // Only a top-level fill reaches the handler. Submenus are visited through visitMenu and
        // never call it.
        if (topLevel && factory != null) {
            factory.setMenu(menu);
        }
    }

    protected void fillMenu(@NotNull Action action, @NotNull Menu menu) {
        action.updateState();
        if (!action.isVisible()) {
            return;
        }
        if (separatorPending) {
            new MenuItem(menu, SWT.SEPARATOR);
            separatorPending = false;
        }
        // The menu item takes the action's own style.
        action.install(new MenuItem(menu, action.getStyle()));
    }

    protected void onEnter() {
        // A separator at the very top of a menu is dropped.
        separatorPending = menu.getItemCount() > 0;
    }

    protected void visitKey(@NotNull ActionKey key) {
        final Action action = spec.getAction(key);
        // A key with no action in the spec adds no item.
        if (action != null) {
            MenuItemRegistry.describe(key, action);
            fillMenu(action, menu);
        }
    }

    protected void visitMenu(@NotNull MenuBuilder subMenu) {
        // The current menu is swapped for the submenu while it is visited. The finally block
        // restores it even if the visit throws.
        final Menu parent = menu;
        final MenuItem cascade = new MenuItem(parent, SWT.CASCADE);
        cascade.setText(subMenu.getName() != null ? subMenu.getName() : "");
        menu = new Menu(cascade);
        cascade.setMenu(menu);
        // Each submenu starts with no separator pending from its parent.
        separatorPending = false;
        try {
            subMenu.accept(this);
        }
        finally {
            // A submenu that ended up with no items loses its cascade item.
            if (menu.getItemCount() == 0) {
                cascade.dispose();
            }
            menu = parent;
        }
    }

    protected void visitText(@NotNull String text) {
        final MenuItem info = new MenuItem(menu, SWT.PUSH);
        info.setText(text);
        info.setEnabled(false);
    }
}
