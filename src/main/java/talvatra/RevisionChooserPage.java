/*
 * A section page that builds the changed-paths table, its filter and its toolbar for a LogView,
 * and connects them to the owner's log model. createHeader puts the filter control and a new
 * toolbar on one grid row and stores the toolbar on the owner. createContent creates a lazy table
 * with name, selection and copy-source columns and registers it as the log view's table. That
 * table's selection is the page's focus control.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.Widgets;
import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.PagePanel;
import com.miratra.app.gui.SectionPage;

/**
 * Page with the table of changed paths and its filter.
 */
class RevisionChooserPage extends SectionPage {

	final LogView owner;

	RevisionChooserPage(LogView owner, String title, String description, FocusManager focusManager) {
		super(title, description, focusManager);
		this.owner = owner;
	}

	@Override
	protected Control createHeader(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Composite panel = Widgets.createPanel(parent);

		Control reg = owner.logModel.getLogView().createFilter(
				owner.settings,
				true,
				panel);
		// Assigns the owner's toolbar field, so the owner has no toolbar until this header has
		// been built.
		owner.toolBar = Widgets.createToolBar(panel);

		// Two fixed columns with a gap between them in one fixed row. The filter goes in column 0
		// and the toolbar in column 2, because the gap takes column 1.
		GridBuilder builder = new GridBuilder(panel);
		builder.addColumnFixed();
		builder.addDefaultColumnGap();
		builder.addColumnFixed();
		builder.addRowFixed();
		builder.placeControl(reg, 0, 0, false, true, false, true);
		builder.placeControl(owner.toolBar, 0, 2, false, true, false, true);
		if (panel == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return panel;
	}
	
	@Override
	protected Control createContent(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		PagePanel outer = PagePanel.createBordered(parent);
		
		RevisionLabelProvider copyLabels= new RevisionLabelProvider(owner.context.getRootPath()); 
		// The copy-source column needs the log model to show sources relative to the selected
		// path. Without it the column shows no text.
		copyLabels.setModel(owner.logModel);

		TableController table = new TableController(
				true, outer.getContent());
		table.setLazy(true);
		table.setAutoPack(false);
		table.addColumn(new RevisionColumnProvider(), true);
		table.addColumn(owner.logModel.getSelection(), true);
		table.addColumn(copyLabels, true);
		table.setSize(new Point(300, 150));
		table.applyColumnWidths(new Column[] {new Column(RevisionColumnProvider.title, false)});
		// Restores the saved column settings from the owner's layout store.
		table.addColumnSet(owner.layoutStore.getState());

		// The log view keeps this table, and getFocusControls reads its selection back through
		// getTableSelection.
		owner.logModel.getLogView().setTable(table);

		Composite result = outer.getControl();
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	@Override
	protected Set getFocusControls() {
		return Collections.singleton(owner.logModel.getLogView().getTableSelection());
	}

	@Override
	public boolean isExpandable() {
		return false;
	}


}
