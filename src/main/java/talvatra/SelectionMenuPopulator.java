package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Menu;

/**
 * Adds entries to a context menu for the current selection.
 */
public interface SelectionMenuPopulator {

    /**
     * Adds items to the given menu for the selected elements in selection.
     */
    void populateMenu(Menu menu, List selection);
}
