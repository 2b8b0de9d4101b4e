/*
 * Lazily populated tree viewer that draws each node either through a node view factory or through
 * user-toggleable columns from a column state manager, never both. LazyContentProvider creates
 * rows on demand, and TreeItemUpdater queues inserted nodes in pendingItems, capped by maxItems.
 * flushPendingItems then loads the queued nodes and packs auto-sized columns. Each column widget
 * carries its descriptor as widget data, and the header menu is rebuilt from the current column
 * order before it opens. updateCursor copies the selection to the clipboard as tab-indented text.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

import com.miratra.app.gui.ColumnDescriptor;
import com.miratra.app.gui.ColumnState;
import com.miratra.app.gui.ColumnStateManager;
import com.miratra.app.gui.ColumnWidth;
import com.miratra.app.gui.PointMapper;
import com.miratra.app.gui.StyledTextBuilder;
import com.miratra.app.gui.TableColumnSettings;
import com.miratra.app.gui.WidgetUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class for trees that should scale to a large amount of nodes.
 */
@SuppressWarnings({
		  "unchecked", "ThisEscapedInObjectConstruction"
})
public final class LargeTreeView
		extends TreeViewerBase {

	// Inserted nodes whose items still need loading; TreeItemUpdater adds to it and
	// flushPendingItems empties it.
	@NotNull
	final Set pendingItems = new HashSet();
	// Set only when built with a node view factory; columnModel is then null, and setColumnModel
	// refuses to run.
	@Nullable
	private ProviderEditorAdapter rowModel;
	// Column definitions and per-column state; null in factory mode, in which case addColumn,
	// unbindNode and flushPendingItems return early.
	@Nullable
	ColumnStateManager columnModel;
	// Created on the first header menu-detect event; owned by the shell and disposed by
	// TreeMenuDisposeListener.
	@Nullable
	Menu headerMenu;
	@Nullable
	Menu contextMenu;
	// Cleared while columns are packed, so resize tracking ignores widths that packing sets.
	boolean widthTrackingEnabled = true;
	// Nodes loaded so far by flushPendingItems; only ever increased, by the size of each flushed
	// batch.
	int loadedCount = 0;
	// Cap on queued plus loaded nodes; with the default 1, a node is queued only while nothing is
	// pending or loaded yet.
	int maxItems = 1;

	/**
	 * The node view factory will be called to create rows (row model).
	 */
	@NotNull
	public static LargeTreeView create(
			@NotNull final Composite parent,
			final boolean addScrollbarSpace,
			@Nullable final Point visibleNodes,
			@NotNull final NodeViewFactory factory) {
		return new LargeTreeView(parent, addScrollbarSpace, visibleNodes, factory, null);
	}

	/**
	 * Several columns can be displayed (column model).
	 */
	@NotNull
	public static LargeTreeView create(
			@NotNull final Composite parent,
			boolean addScrollbarSpace,
			@Nullable final Point visibleNodes,
			@NotNull final ColumnStateManager columns) {
		return new LargeTreeView(parent, addScrollbarSpace, visibleNodes, null, columns);
	}

	private LargeTreeView(
			@NotNull final Composite parent,
			final boolean addScrollbarSpace,
			@Nullable final Point visibleNodes,
			@Nullable final NodeViewFactory factory,
			@Nullable final ColumnStateManager columns) {
		super(parent, addScrollbarSpace, columns != null, true, visibleNodes);
		// At most one model may be given; each public factory passes null for the other.
		Diagnostics.check(factory == null || columns == null);

		this.columnModel = columns;

		// The lazy provider makes the viewer request items only as they are needed.
		treeViewer.setContentProvider(new LazyContentProvider(this));
		treeViewer.addTreeListener(new ExpansionListener(this));

		if (factory != null) {
			rowModel = attachLabelProvider(factory);
		} else {
			// Column mode shows headers, which HeaderMenuListener needs in order to offer the
			// column menu.
			treeViewer.getTree().setHeaderVisible(true);
			setColumnModel(columns);
		}

		final Tree tree = treeViewer.getTree();
		tree.addMenuDetectListener(new HeaderMenuListener(this, tree));
		tree.addDisposeListener(new TreeMenuDisposeListener(this));

		final Action copy = new LargeTreeCopyAction(this);
		// MOD1 is Ctrl, or Command on macOS, so the shortcut is the platform copy key on the tree.
		WidgetUtils.bindShortcut(copy, KeyStroke.getInstance(SWT.MOD1, 'C'), treeViewer.getTree());
	}

	@Override
	@Nullable
	protected Integer measureWidth(@NotNull final ObservableTreeNode node) {
		return null;
	}

	@Override
	@NotNull
	protected TreeChangeListener createNodeListener() {
		return new TreeItemUpdater(this);
	}

	@Override
	public void setInput(@Nullable final ObservableTreeNode root) {
		super.setInput(root);
		// Item counts are rebuilt for the new root; flushing needs input, so it is skipped when
		// the root is null.
		reloadTreeItems();
		if (root != null) {
			flushPendingItems();
		}
	}

	@Override
	protected void onBeginUpdate() {
	}

	@Override
	protected void onEndUpdate() {
		// While updating, TreeItemUpdater skips refreshes and flushes, so everything is reloaded
		// and flushed once here.
		reloadTreeItems();
		flushPendingItems();
	}

	@Override
	@Nullable
	protected Object getItemAt(@NotNull final Point point) {
		final ViewerCell cell = treeViewer.getCell(point);
		if (cell == null) {
			return null;
		}

		final Rectangle cellBounds = cell.getBounds();
		// Makes the point relative to the cell's top-left corner: point (130, 45) in a cell at
		// (100, 40) gives (30, 5).
		final Point relativePoint = new Point(point.x - cellBounds.x, point.y - cellBounds.y);
		final ObservableTreeNode node = (ObservableTreeNode) cell.getElement();
		if (rowModel != null) {
			return rowModel.valueAt(node, relativePoint);
		} else {
			Diagnostics.checkNotNull(columnModel);
			// In column mode the clicked column's descriptor decides; only a PointMapper
			// descriptor can turn the point into a value.
			final ColumnDescriptor column = getColumnDefinition(
					treeViewer.getTree().getColumn(cell.getColumnIndex()));
			if (column instanceof PointMapper) {
				return ((PointMapper) column).transform(node, relativePoint);
			} else {
				return null;
			}
		}
	}

	public void setContextMenu(@Nullable final Menu contextMenu) {
		this.contextMenu = contextMenu;
	}

	public void setColumnModel(@NotNull final ColumnStateManager columnStates) {
		setColumnModel(columnStates, false);
	}

	public void setColumnModel(@NotNull final ColumnStateManager newModel, final boolean mergeFromCurrentModel) {
		Diagnostics.check(rowModel == null);

		if (mergeFromCurrentModel && columnModel != null) {
			// The old model's state is merged into the new one only when there is an old model to
			// merge from.
			newModel.mergeFrom(columnModel);
		}

		// Drawing is suspended while old columns are disposed and new ones are built, then resumed
		// at the end.
		treeViewer.getTree().setRedraw(false);
		for (final TreeColumn column : treeViewer.getTree().getColumns()) {
			// Each disposal fires its ColumnDisposeListener, which marks that column's old state
			// hidden.
			column.dispose();
		}

		columnModel = newModel;
		if (newModel.isEmpty()) {
			treeViewer.setLabelProvider(new EmptyLabelProvider(this));
		} else {

			// Ids serve as header text and lookup keys (ColumnToggleListener matches by text), so
			// a repeated id fails this check.
			final Set dups = new HashSet();
			for (final ColumnDescriptor column : (Collection<ColumnDescriptor>) newModel.getColumns()) {
				final String title = column.getId();
				Diagnostics.check(!dups.contains(title), "Two or more columns with the same title are not supported.");
				dups.add(title);

				if (newModel.getState(column).isVisible()) {
					addColumn(column);
				}
			}

			// Without input there are no rows to flush or refresh, and flushPendingItems requires
			// input.
			if (getInput() != null) {
				flushPendingItems();
				treeViewer.refresh();
			}
		}
		treeViewer.getTree().setRedraw(true);
	}

	public void exportColumnState(@NotNull final TableColumnSettings settings, final boolean includeHidden) {
		final List columns = new ArrayList();
		final List visibleColumns = new ArrayList();
		final List widths = new ArrayList();

		// Starts with every defined column; each shown column is removed in the loop below,
		// leaving only hidden ones.
		final List hiddenColumns = new ArrayList(columnModel.getColumns());

		final Tree tree = treeViewer.getTree();
		// Creation indices in display order: columns created A, B, C with C dragged to the front
		// give [2, 0, 1], so columns receives C, A, B.
		final int[] order = tree.getColumnOrder();
		for (final int index : order) {
			final TreeColumn column = tree.getColumn(index);
			final ColumnDescriptor definition = getColumnDefinition(column);
			hiddenColumns.remove(definition);

			final String title = definition.getId();
			final ColumnState state = columnModel.getState(definition);
			columns.add(title);
			visibleColumns.add(title);

			final Integer width = state.getWidth();
			if (width != null) {
				widths.add(new ColumnWidth(title, width));
			}
		}

		// Hidden defined columns come after the shown ones and keep their stored widths, but they
		// are left out of visibleColumns.
		for (final ColumnDescriptor column : (List<ColumnDescriptor>) hiddenColumns) {
			final String title = column.getId();
			final ColumnState state = columnModel.getState(column);
			columns.add(title);

			final Integer width = state.getWidth();
			if (width != null) {
				widths.add(new ColumnWidth(title, width));
			}
		}

		if (includeHidden) {
			// Saved hidden states are appended by title and count as visible only if their state
			// says so.
			for (final Map.Entry entry : (Set<Map.Entry>) columnModel.getHiddenStates().entrySet()) {
				final String title = (String) entry.getKey();
				columns.add(title);

				final ColumnState state = (ColumnState) entry.getValue();
				if (state.isVisible()) {
					visibleColumns.add(title);
				}

				final Integer width = state.getWidth();
				if (width != null) {
					widths.add(new ColumnWidth(title, width));
				}
			}
		}

		settings.setColumns(columns, visibleColumns, widths);
	}

	public void setMaxItems(final int max) {
		this.maxItems = max;
	}

	// Copies the selected rows to the clipboard, indenting each by one tab per level below the
	// shallowest selected node: depths 2 and 4 get 0 and 2 tabs.
	final void updateCursor() {
		final List selection = getSelectionList();
		// An empty selection copies nothing, which also keeps topLevel from staying at
		// Integer.MAX_VALUE.
		if (selection.isEmpty()) {
			return;
		}

		final String delimiter = "\t";

		final StringBuilder builder = new StringBuilder();
		int topLevel = Integer.MAX_VALUE;
		for (final ObservableTreeNode node : (List<ObservableTreeNode>) selection) {
			topLevel = Math.min(topLevel, node.getDepth());
		}

		if (rowModel != null) {
			for (final ObservableTreeNode node : (List<ObservableTreeNode>) selection) {
				builder.append(TextUtil.repeat(delimiter, node.getDepth() - topLevel));

				final StyledTextBuilder text = new StyledTextBuilder();
				// In factory mode, the row model writes the node's text into a StyledTextBuilder.
				rowModel.edit(node, true, text);
				builder.append(text.getText());

				builder.append('\n');
			}
		} else {
			for (final ObservableTreeNode node : (List<ObservableTreeNode>) selection) {
				builder.append(TextUtil.repeat(delimiter, node.getDepth() - topLevel));

				// Visible columns are written in column-model order rather than on-screen order,
				// tab-separated: two visible columns give "a\tb".
				final Collection all = columnModel.getColumns();
				int index = 0;
				for (final ColumnDescriptor column : (Collection<ColumnDescriptor>) all) {
					final ColumnState state = columnModel.getState(column);
					if (!state.isVisible()) {
						continue;
					}

					if (index > 0) {
						builder.append('\t');
					}

					final String text = column.getText(node);
					builder.append(text);

					index += 1;
				}

				builder.append('\n');
			}
		}

		WidgetUtils.copyToClipboard(builder.toString(), treeViewer.getControl().getDisplay());
	}

	// Creates a tree column for the descriptor and binds it to its state. The descriptor is stored
	// as widget data, the state is marked visible and its saved width is applied, and dispose and
	// resize listeners keep the state current. Returns early in factory mode.
	void addColumn(@NotNull final ColumnDescriptor column) {
		if (columnModel == null) {
			return;
		}

		final ColumnState state = columnModel.getState(column);

		column.setFilter(this);

		final int align = column.isRightAligned() ? SWT.RIGHT : SWT.LEFT;
		final TreeViewerColumn treeColumn = new TreeViewerColumn(treeViewer, align);
		final CellLabelProvider provider = column.getLabelProvider();
		treeColumn.setLabelProvider(provider);
		final TreeColumn swtColumn = treeColumn.getColumn();

		swtColumn.setText(column.getId());
		swtColumn.setData("miratra.largeTree.columnDefinition", column);

		swtColumn.setMoveable(true);

		state.setVisible(true);
		Integer width = state.getWidth();
		if (width != null) {
			// With no saved width the column keeps the SWT default of 0, which ColumnPackRunnable
			// later packs.
			swtColumn.setWidth(width);
		}

		swtColumn.addDisposeListener(new ColumnDisposeListener(this, state));
		swtColumn.addControlListener(new TreeColumnResizeListener(this, state, swtColumn, provider));
	}

	// Rebuilds the header menu: one checked item per shown column in display order, then one
	// unchecked item per hidden column sorted by id. Returns early before the menu exists or in
	// factory mode.
	final void unbindNode() {
		if (headerMenu == null || columnModel == null) {
			return;
		}

		for (final MenuItem item : headerMenu.getItems()) {
			// Old items are disposed first, so repeated menu opens do not stack duplicates.
			item.dispose();
		}

		final Tree tree = treeViewer.getTree();

		// One listener serves every item; it finds the column from the clicked item's text.
		final SelectionListener listener = new ColumnToggleListener(this, tree);

		final List hiddenColumns = new ArrayList(columnModel.getColumns());

		final int[] order = tree.getColumnOrder();
		for (final int index : order) {
			final TreeColumn column = tree.getColumn(index);
			final ColumnDescriptor definition = getColumnDefinition(column);
			hiddenColumns.remove(definition);

			addHeaderMenuItem(definition.getId(), true, listener);
		}

		Collections.sort(hiddenColumns, new ColumnTitleComparator(this));
		for (final ColumnDescriptor column : (List<ColumnDescriptor>) hiddenColumns) {
			addHeaderMenuItem(column.getId(), false, listener);
		}
	}

	private void addHeaderMenuItem(
			final String columnName,
			final boolean visible,
			@NotNull final SelectionListener listener) {
		final MenuItem item = new MenuItem(headerMenu, SWT.CHECK);
		item.setText(columnName);
		item.setSelection(visible);
		item.addSelectionListener(listener);
	}

	@NotNull
	private ColumnDescriptor getColumnDefinition(@NotNull final TreeColumn column) {
		// Reads back the descriptor that addColumn stored under this key.
		return (ColumnDescriptor) column.getData("miratra.largeTree.columnDefinition");
	}

	// Clears all items recursively and resets the top-level count: 1 for a visible root, otherwise
	// the input's child count, or 0 with no input.
	private void reloadTreeItems() {
		final Tree tree = treeViewer.getTree();
		tree.clearAll(true);

		if (isRootVisible()) {
			tree.setItemCount(1);
		} else {
			tree.setItemCount(getInput() == null ? 0 : getInput().getChildCount());
		}

		treeViewer.refresh();
	}

	// Loads each pending node into its item and repacks auto-sized columns; with nothing pending,
	// it only posts ColumnPackRunnable to size zero-width columns later.
	final void flushPendingItems() {
		Diagnostics.checkNotNull(getInput());

		if (columnModel == null) {
			return;
		}

		if (pendingItems.isEmpty()) {
			treeViewer.getTree().getDisplay().asyncExec(new ColumnPackRunnable(this));
			return;
		}

		// Queued plus loaded must stay within maxItems, which the insert guard in TreeItemUpdater
		// keeps.
		Diagnostics.check(maxItems > 0 && pendingItems.size() + loadedCount <= maxItems);

		final TreeColumnPacker packer = TreeColumnPacker.create();

		for (final TreeColumn column : treeViewer.getTree().getColumns()) {
			final ColumnDescriptor columnDef = getColumnDefinition(column);
			final ColumnState state = columnModel.getState(columnDef);

			// A column with an explicit width keeps it and is neither packed nor re-saved.
			if (state.isWidthExplicit()) {
				continue;
			}

			// Pending nodes are loaded during the first auto-sized column's pass, so their items
			// exist before any pack; later passes find the set empty.
			if (!pendingItems.isEmpty()) {
				for (final ObservableTreeNode pendingNode : (Set<ObservableTreeNode>) pendingItems) {
					final ObservableTreeNode parent = pendingNode.getParent();
					final int index = parent.indexOfChild(pendingNode);
					// replace puts the node in its slot under the parent, and setChildCount tells
					// the lazy viewer how many children it has.
					treeViewer.replace(parent, index, pendingNode);
					treeViewer.setChildCount(pendingNode, pendingNode.getChildCount());
				}

				loadedCount += pendingItems.size();
				pendingItems.clear();
			}

			// Suppresses TreeColumnResizeListener so that the packed width is stored as non-explicit.
			widthTrackingEnabled = false;
			packer.packColumn(column);
			widthTrackingEnabled = true;
			// Saves the packed width into the state, so a later addColumn reapplies it.
			state.setWidth(column.getWidth());
		}

		pendingItems.clear();
	}
}
