/*
 * A dockable tab that shows a revision filter field above a tree of log entries, and wires both
 * into the LogPanelController that created it. createPanel builds the tree and the property model
 * and stores them on the controller. createFilterControl builds the selection model on that tree
 * and registers the selection and filter listeners. It passes owner.panel to the selection model,
 * so it relies on createPanel having set that field first.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.ColumnStateManager;
import com.miratra.app.gui.CompositeFactory;
import com.miratra.app.gui.FilterableTab;
import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.PagePanel;

class RevisionFilterTab extends FilterableTab {
	final LogPanelController owner;

	RevisionFilterTab(final LogPanelController owner, final String prefix, final String suffix, final FocusManager manager) {
		super(prefix, suffix, manager);
		this.owner = owner;
	}

	@Override
	protected Control createFilterControl(final Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			final Composite host = CompositeFactory.wrapInComposite(parent);
			final Control child = this.owner.resources.createFilterField("Revision Filter", true, 200, host);
			final GridBuilder builder = new GridBuilder(host);
			builder.addColumnFixed();
			builder.addRowFixed();
			builder.placeControl(child, 0, 0, false, true, false, true);

			final RevisionHierarchy revisionHierarchy = new RevisionHierarchy(this.owner.filter);
			this.owner.selectionModel = new FilteredSearchModel(this.owner.panel, revisionHierarchy, this.owner.filter, revisionHierarchy, this.owner.resources, null);
			this.owner.selectionModel.addSelectionListener(new RevisionSelectionListener(this));
			// Whenever the LogModel changes, this listener clears the selection and restores it.
			this.owner.filter.addListener(new FilterResultListener(this));
			return host;
		}
	}

	@Override
	protected Control createPanel(final Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			final PagePanel container = PagePanel.createFilled(parent);
			this.owner.panel = LargeTreeView.create(container.getContent(), false, new Point(400, 200), new ColumnStateManager());
			this.owner.propertyModel = new PropertyPanelModel(this.owner.repository, this.owner.connector, this.owner.panel, this.owner.settings, this.owner.properties);
			// The tree starts with only the fixed revision columns. Property columns are added
			// later by PropertyTableUpdater.
			final ColumnStateManager manager = this.owner.propertyModel.createMenu(Collections.emptyList());
			manager.applySettings(this.owner.viewer);
			this.owner.panel.setMaxItems(100);
			this.owner.panel.setColumnModel(manager);
			this.owner.panel.setRootVisible(false);
			this.owner.panel.setTreeHeaderVisible(true);
			// An empty root node is the first input, and the root is hidden, so the tree starts
			// with no visible rows.
			this.owner.panel.setInput(new ValueTreeNode(null));

			final Composite result = container.getControl();
			if (result == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return result;
			}
		}
	}

	@Override
	protected Set getFocusables() {
		// Only the tree control takes part in focus handling for this tab.
		return Collections.singleton(this.owner.panel.getTreeControl());
	}

	@Override
	public boolean isCollapsible() {
		return false;
	}
}
