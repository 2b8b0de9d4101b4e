package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.ExpandEvent;
import org.eclipse.swt.events.ExpandListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.Bounds;
import com.miratra.app.gui.WidgetFactory;

/**
 * A dialog with a column of expandable nodes beside its main content, which sits in a single tab.
 * The user expands and collapses the nodes, and activating a node expands it as the user would;
 * the dialog's other changes only show a node expanded or collapsed without telling it. OK closes
 * with result 2. The dialog's bounds are kept in the state that createFooter gives.
 */
public abstract class TreeDialogBase extends ShellDialog implements TreeParent {
	/**
	 * Holds the nodes added by initNodes; their order is the order of the bar. The items list
	 * follows the same order once createContents has run.
	 */
	private final List nodes = new ArrayList();
	private final List items = new ArrayList();
	private final TabFolder tabFolder = new TabFolder();
	private ExpandBar expandBar;
	private Composite content;
	private Label warningLabel;
	private Label busyLabel;
	private ButtonBar buttonBar;
	private ExpandState expandState;
	private TreeNodeHandle selectedNode;
	/**
	 * Stays SWT.DEFAULT until createContents measures the widest node control; refreshNodes wraps
	 * texts at this same width.
	 */
	private int nodeWidth = SWT.DEFAULT;

	protected TreeDialogBase(@Nullable Image icon, @NotNull DialogHost host) {
		super(SWT.DIALOG_TRIM | SWT.RESIZE, host);
		if (icon != null) {
			getDialogShell().setImage(icon);
		}
	}

	protected abstract void initNodes();

	protected abstract ExpandState createFooter();

	protected abstract Control createControl(Composite parent);

	protected void setContentVisible(boolean visible) {
		if (content != null && !content.isDisposed()) {
			content.setVisible(visible);
		}
	}

	/**
	 * Runs on every Show event of the shell, not only the first; does nothing unless overridden.
	 */
	protected void onShellOpened(@NotNull Shell shell) {
	}

	@NotNull
	public final DialogHost getHost() {
		return getOwner();
	}

	@NotNull
	public final TabFolder getTabFolder() {
		return tabFolder;
	}

	void addNode(@NotNull TreeNodeHandle node) {
		nodes.add(node);
	}

	/**
	 * Creates the nodes; the controls follow when the dialog opens.
	 */
	protected final void setupLayout() {
		// Clears first so that calling this again does not add the nodes twice; createFooter runs
		// only after the nodes exist.
		nodes.clear();
		initNodes();
		expandState = createFooter();
	}

	protected void createContents(@NotNull Shell shell) {
		final Composite container = WidgetFactory.createContainer(shell);
		expandBar = new ExpandBar(container, SWT.V_SCROLL);
		int width = 0;
		int height = 0;
		for (int i = 0; i < nodes.size(); i++) {
			final TreeNodeHandle node = (TreeNodeHandle) nodes.get(i);
			final Composite panel = WidgetFactory.createContainer(expandBar);
			final GridBuilder panelBuilder = new GridBuilder(panel, true);
			panelBuilder.addColumnResizable();
			// The text must stay the panel's first child; the sizing loop and refreshNodes read it
			// as getChildren()[0].
			final Label text = new Label(panel, SWT.WRAP);
			text.setText(TextUtil.nullToEmpty(node.getText()));
			final Control control = node.createControl(panel);
			// Asked for only after createControl, since the header may be made together with the
			// control.
			final Control header = node.getHeaderControl();
			panelBuilder.addRowFixed();
			panelBuilder.placeControl(text, 0, 0);
			// A header made inside the node's own control stays there.
			if (header != null && header.getParent() == panel) {
				panelBuilder.addDefaultRowGap();
				panelBuilder.placeControl(header, panelBuilder.addRowFixed(), 0);
			}
			panelBuilder.addDefaultRowGap();
			panelBuilder.placeControl(control, panelBuilder.addRowResizable(), 0);

			final ExpandItem item = new ExpandItem(expandBar, SWT.NONE);
			item.setText(TextUtil.nullToEmpty(node.getTitle()));
			item.setControl(panel);
			width = Math.max(width, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
			// The item carries its node; the expand listener and findItem map items back to nodes
			// through it.
			item.setData(node);
			items.add(item);
		}
		// The wrapping texts take the width of the widest node's control.
		nodeWidth = width;
		for (int i = 0; i < items.size(); i++) {
			final ExpandItem item = (ExpandItem) items.get(i);
			final Control text = ((Composite) item.getControl()).getChildren()[0];
			com.miratra.app.gui.LayoutHelper.setPreferredSize(text, text.computeSize(nodeWidth, SWT.DEFAULT));
			final Point panelSize = item.getControl().computeSize(nodeWidth, SWT.DEFAULT);
			item.setHeight(panelSize.y);
			// The width also grows to fit a panel inside the bar's trim plus its vertical
			// scrollbar.
			width = Math.max(width, expandBar.computeTrim(0, 0, panelSize.x, 0).width + expandBar.getVerticalBar().getSize().x);
			// Sums every panel's height, as if all nodes were expanded at once.
			height += panelSize.y;
		}
		// The bar measures only its headers, so the widest node and all nodes together give its size.
		com.miratra.app.gui.LayoutHelper.setPreferredSize(expandBar, new Point(width, expandBar.computeSize(SWT.DEFAULT, SWT.DEFAULT).y + height));
		expandBar.addExpandListener(new ExpandListener() {
			public void itemExpanded(ExpandEvent e) {
				final TreeNodeHandle node = (TreeNodeHandle) e.item.getData();
				// The selection follows the last expanded node; collapsing a node does not clear
				// it.
				selectedNode = node;
				node.onExpand();
			}

			public void itemCollapsed(ExpandEvent e) {
				((TreeNodeHandle) e.item.getData()).onCollapse();
			}
		});

		final CTabFolder folder = new CTabFolder(container, SWT.BORDER);
		final CTabItem tab = new CTabItem(folder, SWT.NONE);
		tabFolder.setItem(tab);
		content = WidgetFactory.createContainer(folder);
		final GridBuilder contentBuilder = new GridBuilder(content);
		contentBuilder.addColumnResizable();
		contentBuilder.addRowResizable();
		contentBuilder.placeControl(createControl(content), 0, 0);
		tab.setControl(content);
		folder.setSelection(tab);

		busyLabel = new Label(container, SWT.NONE);
		warningLabel = new Label(container, SWT.WRAP);
		buttonBar = new ButtonBar(container);
		final Action okAction = new Action("OK") {
			protected void execute() {
				// The selected node hands on its page's state, as when the user collapses it.
				if (selectedNode != null) {
					selectedNode.onCollapse();
				}
				close(2);
			}
		};
		final Action cancelAction = new Action("Cancel") {
			protected void execute() {
				cancel();
			}
		};
		setDefaultButton(buttonBar.addButton(okAction, ButtonRole.PRIMARY));
		buttonBar.addButton(cancelAction, ButtonRole.CANCEL);

		// Columns are padding, bar, gap, content, padding; rows are padding, main, gap, status,
		// gap, buttons, padding. So controls sit at row and column indexes 1, 3 and 5.
		final GridBuilder builder = new GridBuilder(container);
		builder.addDefaultColumnPadding();
		builder.addColumnResizable();
		builder.addDefaultColumnGap();
		builder.addColumnResizable();
		builder.addDefaultColumnPadding();
		builder.addDefaultRowPadding();
		builder.addRowResizable();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowPadding();
		builder.placeControl(expandBar, 1, 1);
		builder.placeControl(folder, 1, 3);
		builder.placeControl(busyLabel, 3, 1);
		builder.placeControl(warningLabel, 3, 3);
		builder.placeControl(buttonBar.getControl(), 5, 3);

		shell.addListener(SWT.Show, new org.eclipse.swt.widgets.Listener() {
			public void handleEvent(org.eclipse.swt.widgets.Event event) {
				onShellOpened(getDialogShell());
			}
		});
	}

	protected void placeDialog(@NotNull Shell shell) {
		super.placeDialog(shell);
		// The stored bounds apply only when both the state and its bounds exist; otherwise the
		// placement from super stands.
		final Bounds bounds = expandState != null ? expandState.getExpandedBounds() : null;
		final Rectangle stored = bounds != null ? bounds.getBounds(shell) : null;
		if (stored != null) {
			shell.setBounds(stored);
		}
		// A dialog larger than the screen gives up the excess from its node bar, which scrolls.
		final Rectangle area = shell.getDisplay().getClientArea();
		final Point size = shell.getSize();
		// For example, a 1000x900 shell on a 1280x800 area gives an excess of (0, 100). The bar's
		// preferred height drops by 100 and the shell becomes 1000x800 at the area's corner.
		final Point excess = new Point(Math.max(0, size.x - area.width), Math.max(0, size.y - area.height));
		if (excess.x > 0 || excess.y > 0) {
			final Point bar = com.miratra.app.gui.LayoutHelper.getPreferredSize(expandBar);
			com.miratra.app.gui.LayoutHelper.setPreferredSize(expandBar, new Point(bar.x - excess.x, bar.y - excess.y));
			shell.setMinimumSize(size.x - excess.x, size.y - excess.y);
			shell.setBounds(area.x, area.y, size.x - excess.x, size.y - excess.y);
			// Lays out every descendant again so that the bar's new preferred size takes effect.
			shell.layout(true, true);
		}
	}

	protected void close(int result) {
		// Bounds are saved only while the shell still exists and a state was given.
		if (expandState != null && !getDialogShell().isDisposed()) {
			expandState.getExpandedBounds().setBounds(getDialogShell().getBounds());
		}
		super.close(result);
	}

	@Nullable
	public TreeNodeHandle getSelectedNode() {
		return selectedNode;
	}

	/**
	 * Shows the selected node expanded.
	 */
	public void selectNode() {
		// With no selected node, no item matches and nothing is expanded.
		final ExpandItem item = findItem(selectedNode);
		if (item != null) {
			item.setExpanded(true);
		}
	}

	public void activateNode(@Nullable TreeNodeHandle node) {
		if (node == null) {
			return;
		}
		selectedNode = node;
		selectNode();
		// setExpanded sends no expand event, so the node is told here, just as a user expand would
		// tell it.
		node.onExpand();
	}

	public void setNodeExpanded(@Nullable TreeNodeHandle node, boolean expanded) {
		final ExpandItem item = findItem(node);
		if (item != null) {
			// The node is not told of this change.
			item.setExpanded(expanded);
		}
	}

	/**
	 * Shows each node's current text and size.
	 */
	public void refreshNodes() {
		for (int i = 0; i < items.size(); i++) {
			final ExpandItem item = (ExpandItem) items.get(i);
			if (item.isDisposed()) {
				continue;
			}
			final TreeNodeHandle node = (TreeNodeHandle) item.getData();
			item.setText(TextUtil.nullToEmpty(node.getTitle()));
			final Control panel = item.getControl();
			final Control[] children = ((Composite) panel).getChildren();
			if (children.length > 0 && children[0] instanceof Label) {
				((Label) children[0]).setText(TextUtil.nullToEmpty(node.getText()));
			}
			// Uses the same width as createContents, so the texts wrap as they did when first laid
			// out.
			final Point size = panel.computeSize(nodeWidth, SWT.DEFAULT);
			item.setHeight(size.y);
		}
	}

	public void setWarning(@Nullable String warning) {
		if (warningLabel != null && !warningLabel.isDisposed()) {
			warningLabel.setText(TextUtil.nullToEmpty(warning));
			warningLabel.getParent().layout(true, true);
		}
	}

	public void setBusy(boolean busy, @Nullable String message) {
		// The labels and the bar are null before createContents, so each is checked separately.
		if (getDialogShell().isDisposed()) {
			return;
		}
		setContentVisible(!busy);
		if (busyLabel != null) {
			busyLabel.setText(busy ? TextUtil.nullToEmpty(message) : "");
			busyLabel.getParent().layout(true, true);
		}
		if (expandBar != null) {
			expandBar.setEnabled(!busy);
		}
	}

	@Nullable
	private ExpandItem findItem(@Nullable TreeNodeHandle node) {
		for (int i = 0; i < items.size(); i++) {
			final ExpandItem item = (ExpandItem) items.get(i);
			// Matches by identity, and the first live item wins.
			if (!item.isDisposed() && item.getData() == node) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The tab that holds the dialog's main content.
	 */
	public static final class TabFolder {
		/**
		 * One tab exists from the start, so a label can be set before its CTabItem is made.
		 */
		private final Tab tab = new Tab();

		void setItem(@NotNull CTabItem item) {
			tab.setItem(item);
		}

		@NotNull
		public Tab getTab() {
			return tab;
		}
	}

	public static final class Tab {
		private CTabItem item;
		private String label;

		/**
		 * A label set earlier is applied as soon as the item is attached.
		 */
		void setItem(@NotNull CTabItem item) {
			this.item = item;
			if (label != null) {
				item.setText(label);
			}
		}

		public void setLabel(String label) {
			this.label = label;
			if (item != null && !item.isDisposed()) {
				item.setText(label);
			}
		}
	}
}
