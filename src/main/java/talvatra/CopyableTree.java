package talvatra;

import org.eclipse.swt.widgets.Widget;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.DoubleClickEvent;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tree of nodes whose selected rows are copied to the clipboard as text, one row a line, with the
 * copy shortcut.
 */
public final class CopyableTree extends TreeViewerBase {
	/**
	 * Not final: setSingleSelection can switch it later, and the selection listener reads the
	 * current value.
	 */
	private boolean singleSelection;

	private CopyableTree(@NotNull Composite parent, boolean singleSelection, @Nullable Point preferredSize, @Nullable IBaseLabelProvider labelProvider) {
		super(parent, singleSelection, false, false, preferredSize);
		this.singleSelection = singleSelection;
		treeViewer.setContentProvider(new ObservableTreeContentProvider());
		// Without a provider, a plain LabelProvider shows each node's toString.
		treeViewer.setLabelProvider(labelProvider != null ? labelProvider : new LabelProvider());
		final Tree tree = treeViewer.getTree();
		tree.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				// MOD1 is Ctrl, or Command on macOS, so both Ctrl+C and Ctrl+Insert copy.
				if ((event.stateMask & SWT.MOD1) != 0 && (event.keyCode == 'c' || event.keyCode == SWT.INSERT)) {
					copySelection();
				}
			}
		});
		tree.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// A tree made for several rows keeps only the first one while single selection is on.
				final TreeItem[] items = treeViewer.getTree().getSelection();
				if (CopyableTree.this.singleSelection && items.length > 1) {
					treeViewer.getTree().setSelection(items[0]);
					// The viewer's selection is set as well, so it matches the single row left in
					// the widget.
					setSelection((ObservableTreeNode) items[0].getData());
				}
			}
		});
	}

	/**
	 * A tree whose rows show the nodes' toString.
	 */
	@NotNull
	public static CopyableTree create(@NotNull Composite parent, boolean singleSelection, @Nullable Point preferredSize) {
		return new CopyableTree(parent, singleSelection, preferredSize, null);
	}

	@NotNull
	public static CopyableTree createWithProvider(@NotNull Composite parent, boolean singleSelection, @Nullable Point preferredSize, @NotNull IBaseLabelProvider labelProvider) {
		return new CopyableTree(parent, singleSelection, preferredSize, labelProvider);
	}

	public void setSingleSelection(boolean singleSelection) {
		this.singleSelection = singleSelection;
	}

	/**
	 * A double click on a row presses the button.
	 */
	public void setDefaultButton(@NotNull final Action button) {
		addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// Runs the action directly, with no source widget.
				button.execute((Widget) null);
			}
		});
	}

	public void setContextMenu(Menu menu) {
		treeViewer.getTree().setMenu(menu);
	}

	/**
	 * Focus on a disabled tree stands for nothing.
	 */
	public boolean isFocusEnabled() {
		return !isDisposed() && isEnabled();
	}

	public boolean isDisposed() {
		return isTreeDisposed();
	}

	public void addFocusListener(@NotNull FocusListener listener) {
		addTreeFocusListener(listener);
	}

	public void setVisible(boolean visible) {
		treeViewer.getTree().setVisible(visible);
	}

	public void expandNode(@NotNull ObservableTreeNode node, boolean deep) {
		expandDeep(node, deep);
	}

	public void expandAll() {
		treeViewer.expandAll();
	}

	@Nullable
	public ObservableTreeNode getSelectedNode() {
		return getSingleSelection();
	}

	public void setSelectedNode(@Nullable ObservableTreeNode node) {
		setSelection(node);
	}

	/**
	 * Puts the labels of the selected rows on the clipboard; nothing when no row is selected.
	 */
	void copySelection() {
		final List selection = getSortedSelection();
		if (selection.isEmpty()) {
			return;
		}
		final StringBuilder text = new StringBuilder();
		for (Iterator iterator = selection.iterator(); iterator.hasNext(); ) {
			// The separator goes only between lines, so there is no trailing line break; two rows
			// give "a", separator, "b".
			if (text.length() > 0) {
				text.append(SystemProperties.lineSeparator);
			}
			text.append(getLabel(iterator.next()));
		}
		// The clipboard holds native resources, so it is disposed even when setContents throws.
		final Clipboard clipboard = new Clipboard(treeViewer.getTree().getDisplay());
		try {
			clipboard.setContents(new Object[]{text.toString()}, new Transfer[]{TextTransfer.getInstance()});
		}
		finally {
			clipboard.dispose();
		}
	}

	@NotNull
	private String getLabel(Object node) {
		final IBaseLabelProvider provider = treeViewer.getLabelProvider();
		// Without an ILabelProvider the node's String.valueOf text is used, and a null label
		// becomes an empty line.
		final String label = provider instanceof ILabelProvider ? ((ILabelProvider) provider).getText(node) : String.valueOf(node);
		return label != null ? label : "";
	}

	protected void onBeginUpdate() {
		// Redraw stays off until onEndUpdate, which refreshes once and then turns it back on; node
		// events skip their refreshes in the meantime.
		treeViewer.getTree().setRedraw(false);
	}

	protected void onEndUpdate() {
		treeViewer.refresh();
		treeViewer.getTree().setRedraw(true);
	}

	/**
	 * The width of the node's label and icon.
	 */
	protected Integer measureWidth(ObservableTreeNode node) {
		final Tree tree = treeViewer.getTree();
		// A GC holds native resources, so it is disposed in the finally block.
		final GC gc = new GC(tree);
		try {
			int width = gc.textExtent(getLabel(node)).x;
			final IBaseLabelProvider provider = treeViewer.getLabelProvider();
			if (provider instanceof ILabelProvider) {
				final Image image = ((ILabelProvider) provider).getImage(node);
				if (image != null) {
					// Only the image width is added, with no gap counted between icon and text.
					width += image.getBounds().width;
				}
			}
			return Integer.valueOf(width);
		}
		finally {
			gc.dispose();
		}
	}

	protected TreeChangeListener createNodeListener() {
		return new TreeChangeListener() {
			public void insertChild(@NotNull ObservableTreeNode node, int index) {
				// The new node's parent is refreshed, so the child shows up in place.
				refreshAround(node);
			}

			public void removeChild(@NotNull ObservableTreeNode parent, @NotNull ObservableTreeNode child) {
				// If the child no longer has a parent, refreshAround refreshes the whole tree.
				refreshAround(child);
			}

			public void refreshNode(@NotNull ObservableTreeNode node) {
				if (!isUpdating() && !isTreeDisposed()) {
					treeViewer.refresh(node);
				}
			}

			public void updateNode(@NotNull ObservableTreeNode node) {
				if (!isUpdating() && !isTreeDisposed()) {
					treeViewer.update(node, null);
				}
			}
		};
	}

	/**
	 * Refreshes the node's parent, or the whole tree for a top node; during an update the end of
	 * the update refreshes instead.
	 */
	private void refreshAround(@NotNull ObservableTreeNode node) {
		if (isUpdating() || isTreeDisposed()) {
			return;
		}
		final ObservableTreeNode parent = node.getParent();
		// A parent that is the viewer input has no row of its own, so the whole tree is refreshed
		// instead.
		if (parent != null && parent != getInput()) {
			treeViewer.refresh(parent);
		}
		else {
			treeViewer.refresh();
		}
	}

	protected Object getItemAt(Point point) {
		final TreeItem item = treeViewer.getTree().getItem(point);
		// Null when no row is under the point.
		return item != null ? item.getData() : null;
	}
}
