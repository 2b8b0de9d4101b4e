/*
 * Context menu action bound to Alt+Up that moves each selected element one position earlier in an
 * ObservableList. The constructor registers the action with the context menu. The base
 * SelectionAction then decides enablement through isEnabledFor and runs perform with the selected
 * values.
 */
package talvatra;

import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;

public final class MoveUpAction extends SelectionAction {
	private final ObservableList items;

	public MoveUpAction(final ObservableList items, final ActionSelectionContext contextMenu, final ViewContext filteringState) {
		super(contextMenu, filteringState);
		if(items == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if(contextMenu == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if(filteringState == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

		this.items = items;

		// The label and accelerator are set before the action is added to the menu.
		super.setLabel(UiStrings2.getMoveUpLabel());
		super.setAccelerator(KeyStroke.getInstance(SWT.ALT, SWT.ARROW_UP));

		contextMenu.addAction(this);
	}

	@Override
	protected boolean isEnabledFor(final List values, final ViewContext filteringState) {
		if(values == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if(filteringState == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		// Disabled when the first selected value is already the first element of the list; only
		// the first of the selection is checked.
		return this.items.get(0) != values.get(0);
	}

	@Override
	protected void perform(final List values) {
		if(values == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// Values move in selection order, each against the list as the previous moves left it.
		// Example: [a, b, c] with selection [b, c] becomes [b, a, c], then [b, c, a].
		for (final Object value : values) {
			final int index = this.items.indexOf(value);
			// A value already at the top stays there while the others still move.
			if (index == 0) {
				continue;
			}
			this.items.remove(index);
			this.items.add(index - 1, value);
		}
	}
}
