/*
 * Settings dialog with a page tree on the left and, on the right, a title label above a pane
 * showing the page for the selected node. While createContent runs, the subclass's
 * createPageContent adds nodes; each node pairs a tree entry with a page control. The node to show
 * first is held as pendingSelection and applied once the title label exists. selectedKeys is a
 * one-element array used in both directions: it names the page to open and, on close, receives the
 * key of the page last selected.
 */
package talvatra;

import com.miratra.app.gui.LayoutHelper;
import com.miratra.app.gui.Labels;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.WidgetFactory;
import com.miratra.app.gui.WidgetUtils;
import java.util.HashMap;
import java.util.Map;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

public abstract class TreePage extends ButtonDialog {
    /**
     * Maps each page control to its tree node. A control added twice maps to the later node.
     */
    final Map nodes = new HashMap();
    /**
     * Hidden root. Nodes added with a null parent hang here, and it has no control, so selectNode
     * ignores it.
     */
    private final SettingsPageNode rootNode = new SettingsPageNode(null, "root");

    private final String[] selectedKeys;
    CopyableTree treeView;
    private FocusNotifiable listPane;
    private Label titleLabel;
    private SettingsPageNode pendingSelection;

    protected abstract void createPageContent(@NotNull Composite parent);

    protected TreePage(int style, @NotNull String[] selectedKeys, @NotNull DialogHost owner) {
        super(style, owner);

        // Exactly one slot is required, because only index 0 is read and written.
        Diagnostics.check(selectedKeys.length == 1);
        this.selectedKeys = selectedKeys;
    }

    @NotNull
    protected Control createContent(@NotNull Composite parent) {
        Composite container = WidgetFactory.createContainer(parent);

        this.treeView = CopyableTree.create(container, true, null);
        this.treeView.setRootVisible(false);
        this.treeView.setInput(this.rootNode);

        this.listPane = new FocusNotifiable(container);

        // Subclasses add their nodes here, after the tree has its input and before the root is
        // expanded, so every added node shows expanded.
        createPageContent(this.listPane);

        this.treeView.expandNode(this.rootNode, true);
        LayoutHelper.applyPreferredSize(this.treeView.getControl());

        this.treeView.addSelectionListener(new NodeSelectionListener(this));

        this.titleLabel = WidgetFactory.createLabel("Page title", container);
        this.titleLabel.setFont(SwtThreads.getResources().getTitleFont());

        this.listPane.setOnFocus(new ListPaneListener(this));

        // This must come after titleLabel is created, because selectNode writes the node key into
        // it.
        if (this.pendingSelection != null) {
            selectNode(this.pendingSelection);
            this.pendingSelection = null;
        }

        // Three columns (the tree, a gap and a resizable page column) and three rows (title, a
        // fixed 6 gap and resizable page). The tree spans all three rows in column 0. The title
        // and page pane go in rows 0 and 2 of column 2.
        GridBuilder gb = new GridBuilder(container);
        gb.addColumnFixed();
        gb.addDefaultColumnGap();
        gb.addColumnResizable();

        gb.addRowFixed();
        gb.addRowFixed(6);
        gb.addRowResizable();

        gb.placeControl(this.treeView.getControl(), 0, 0, 3, 1);

        gb.placeControl(this.titleLabel, 0, 2);
        gb.placeControl(this.listPane, 2, 2);

        return container;
    }

    protected void setInitialFocus() {
        WidgetUtils.focusFirstTarget(this.listPane.getControl());
    }

    protected void close(int code) {
        SettingsPageNode selectedKey = (SettingsPageNode) this.treeView.getSelectedNode();
        // With no selection, the key passed in stays in the array.
        if (selectedKey != null)
            this.selectedKeys[0] = selectedKey.getKey();

        super.close(code);
    }

    @NotNull
    protected final SettingsPageNode addNode(@NotNull Control child, @NotNull String key, SettingsPageNode node) {
        SettingsPageNode treeNode = createNode(child, key, node);
        // The first node added is the fallback. A node whose key matches the requested one then
        // overrides it. With nodes "General" and "Editor" and a request for "Editor", Editor
        // opens; with a null request, General opens.
        if (this.pendingSelection == null)
            this.pendingSelection = treeNode;

        if ((this.selectedKeys[0] != null) && CompareUtils.equal((Object) this.selectedKeys[0], (Object) treeNode.getKey()))
            this.pendingSelection = treeNode;

        return treeNode;
    }

    @NotNull
    protected final SettingsPageNode addSubcategory(@NotNull String key, SettingsPageNode node) {
        // Subcategories get a placeholder page that only asks the user to pick a child. They skip
        // the pendingSelection logic, so they are never opened first.
        Composite page = WidgetFactory.createContainer(this.listPane);

        Control subtitleLabel = Labels.createLabel("Please select a subcategory.", SwtThreads.getResources().getSubtitleFont(), page);

        GridBuilder pageBuilder = new GridBuilder(page);
        pageBuilder.addColumnResizable();
        pageBuilder.addRowFixed();
        pageBuilder.placeControl(subtitleLabel, 0, 0);

        return createNode(page, key, node);
    }

    @NotNull
    protected final SettingsPageNode addItem(@NotNull SettingsPage page, SettingsPageNode parent, @NotNull Composite parentComposite) {
        Control remoteControl = page.createControl(parentComposite);

        // The page title becomes the node key, which is also what selectNode shows in the title
        // label.
        return addNode(remoteControl, page.getTitle(), parent);
    }

    protected final void expandAll() {
        this.treeView.expandAll();
    }

    protected final void selectNode(SettingsPageNode node) {
        Control control = node.control;
        if (control == null) {
            return;
        }
        // The tree selection is only changed when it differs from the node.
        if (this.treeView.getSelectedNode() != node)
            this.treeView.setSelectedNode(node);

        this.listPane.showControl(control);
        this.titleLabel.setText(node.getKey());
    }

    private SettingsPageNode createNode(Control control, String text, SettingsPageNode node) {
        SettingsPageNode treeNode = new SettingsPageNode(control, text);

        if (node == null)
            node = this.rootNode;
        node.addChild(treeNode);

        this.nodes.put(control, treeNode);
        return treeNode;
    }

    void onNodeSelected(SettingsPageNode node) {
        // A null node, such as from a cleared tree selection, leaves the current page shown.
        if (node == null) return;

        selectNode(node);
    }
}
