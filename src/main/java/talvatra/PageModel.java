package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

/**
 * The selection of a table as the model of the actions on its entries; the actions are updated
 * whenever the selection changes.
 */
final class PageModel {
	private final TableController table;
	private final List actions = new ArrayList();

	private PageModel(@NotNull TableController table) {
		this.table = table;
	}

	public static PageModel create(@NotNull TableController table) {
		final PageModel model = new PageModel(table);
		// Every selection event on the table updates all registered actions.
		table.getControl().addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				model.update();
			}
		});
		return model;
	}

	public void register(@NotNull Action action) {
		actions.add(action);
		// The action is updated at once so it reflects the current selection before the next
		// event.
		action.update();
	}

	/**
	 * True as soon as one row is selected.
	 */
	public boolean isComplete() {
		return !table.getSelectedRows().isEmpty();
	}

	@NotNull
	public Set getSelectedEntries() {
		// Returns a copy in the order the table gives. Duplicates collapse, and changes to the set
		// do not reach the table.
		return new LinkedHashSet(table.getSelectedRows());
	}

	/**
	 * The selected entry, or null unless exactly one is selected.
	 */
	public Object getCurrentEntry() {
		return table.getSelectedElement();
	}

	void update() {
		for (Iterator it = actions.iterator(); it.hasNext(); ) {
			((Action) it.next()).update();
		}
	}
}
