/*
 * Menu action that can tell when it sits in a toolbar drop-down. createToolbarMenu builds a menu
 * from the spec's items for a key and tags it, and onUpdate looks for that tag on its widget's
 * parent menu. If the tag is there, the item's index goes into state[0] before the state array is
 * passed to applyState.
 */
package talvatra;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;


public abstract class ToolbarMenuItem extends Action {
	public static Menu createToolbarMenu(ActionKey actionKey_, MenuSpec menuSpec_, Shell shell_) {
		if(actionKey_ == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}
		if(menuSpec_ == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}
		if(shell_ == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}

		MenuBuilder menuBuilder = new MenuBuilder(false, shell_);

		menuBuilder.addItems(menuSpec_.getItems(actionKey_));
		Menu menu = menuBuilder.createMenu();

		// This data key and value are exactly what onUpdate checks for, so both places must change
		// together.
		menu.setData("miratra.toolbar", Boolean.TRUE); //$NON-NLS-1$

		return menu;
	}

	protected ToolbarMenuItem(int menuIndex_) {
		itemIndex = menuIndex_;
	}

	protected abstract void applyState(int[] state_);

	@Override
	protected final void onUpdate() {
		Widget widget = getWidget();

		if(widget instanceof MenuItem) {
			MenuItem item = (MenuItem) widget;
			Menu parent = item.getParent();

			// check if the MenuItem belongs to a toolbar menu
			Object toolbarFlag = parent.getData("miratra.toolbar"); //$NON-NLS-1$
			if(Boolean.TRUE.equals(toolbarFlag)) {
				// The array starts at 0 and is never reset, so an update outside a toolbar menu
				// passes 0 or an index stored earlier.
				state[0] = itemIndex;
			}
		}
		applyState(state);
	}

	private final int[] state = new int[1];
	private final int itemIndex;
}
