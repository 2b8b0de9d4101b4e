/*
 * Adds its items to an SWT Menu at a given position and tells through hasItems whether there are
 * any.
 */
package talvatra;

import org.eclipse.swt.widgets.Menu;

public interface MenuContributor {

    boolean hasItems();

    void addItems(int index, Integer position, Menu menu);
}
