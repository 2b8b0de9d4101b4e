package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

import com.miratra.app.gui.MenuUtils;

/**
 * Component with an optional popup Menu for its control. Setting a new menu disposes the previous
 * one, and disposing the control disposes the current one through MenuDisposeListener.
 */
public class MenuEditor extends ComponentBase {
	private Menu menu;

	public MenuEditor(InputBase inputBase, String label, Composite parent) {
		super(inputBase, UiImages.getMenuChooserIcon(), label, parent);
		getControl().addDisposeListener(new MenuDisposeListener(this));
	}

	@Override
	protected final void attachMenu() {
		MenuUtils.attach(getControl(), this.menu, false);
	}

	public final void setMenu(Menu menu) {
		// Setting the same menu again returns early; otherwise disposeMenu would destroy the very
		// menu being set.
		if (menu == this.menu) {
			return;
		}
		disposeMenu();
		this.menu = menu;
		// The component is shown only while it has a menu.
		setShown(menu != null);
	}

	public final String getLabel() {
		return this.item.getLabel();
	}

	public final String getTooltip() {
		return this.item.getTooltip();
	}

	final void disposeMenu() {
		// Safe to call repeatedly: once the field is null, later calls do nothing.
		if (this.menu == null) {
			return;
		}
		this.menu.dispose();
		this.menu = null;
	}
}
