/*
 * Menu populator given to the revision view; after its null checks it leaves the menu and
 * contributions as they are and only calls Bootstrap.refreshMenu.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Menu;

class AnnotateMenuListener implements SelectionMenuPopulator {
    final AnnotateDialog dialog;

    AnnotateMenuListener(AnnotateDialog dialog) {
        this.dialog = dialog;
    }

    public void populateMenu(Menu menu, List menuContributions) {
        if (menu == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (menuContributions == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        Bootstrap.refreshMenu();
    }
}
