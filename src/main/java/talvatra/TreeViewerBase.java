/*
 * Wraps a JFace TreeViewer over an ObservableTreeNode model and adds selection, click, expansion,
 * enabled, refresh and node-change notification on top of it. The constructor builds the viewer
 * and wires the helper listeners; SelectionTracker keeps selectedNodes equal to the viewer's
 * selection, and the selection getters read that list instead of the viewer. Model changes are
 * bracketed by nested beginUpdate/endUpdate calls, and refresh listeners fire when the outermost
 * update ends or, outside updates, after setInput. When the root is visible the input node is
 * wrapped in a NodeHolder, and getInput, setRootVisible and unbindNode unwrap it.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.miratra.app.gui.LayoutHelper;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.TooltipManager;
import com.miratra.app.gui.ValueCallback;
import com.miratra.app.gui.WidgetUtils;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;

/**
 * Base for tree views over ObservableTreeNode models. All state is expected to be touched on the SWT
 * thread; beginUpdate, endUpdate and setCursor assert this.
 */
public abstract class TreeViewerBase {

    /**
     * Read once when the class loads; while true, every tree gets SWT.FULL_SELECTION whatever the
     * constructor's fullSelection argument says.
     */
    private final static boolean forceFullSelection = SystemProperties.getPrefixedBoolean("tree.forceFullSelection", true);

    // objects

    private final TreeChangeListener nodeListener;
    /**
     * Attached to the input node together with nodeListener in setInput and detached by
     * unbindNode; it is the ModelRefreshListener built at the end of the constructor.
     */
    private final TreeChangeListener treeListener;
    /**
     * Holds SelectionForwarder wrappers, not the consumers themselves, so removeSelectionListener
     * can find the wrapper registered with the viewer.
     */
    private final List selectionListeners;
    private final List nodeListeners;
    private final List enabledListeners;
    /**
     * Lifecycle objects driven by setExpansionState and setCollapseState.
     */
    private final List expansionListeners;
    private final List refreshListeners;
    /**
     * Package-private because MouseUpHandler iterates it; duplicates are kept, so a listener added
     * twice is called twice per click.
     */
    final List clickListeners;

    protected final TreeViewer treeViewer;

    // state

    List selectedNodes;
    /**
     * Nesting depth of beginUpdate calls; zero means no update is in progress.
     */
    private int updateDepth;

    private boolean rootVisible;
    /**
     * Toggled only by setExpansionState; it is separate from expansionEventsEnabled, which is the
     * flag TreeExpansionForwarder checks.
     */
    private boolean expansionEvents;
    private boolean collapseEvents;
    
    protected boolean wrapInput;
    private boolean mouseListenersAdded;
    
    private Cursor defaultCursor;
    /**
     * When non-null it takes precedence over defaultCursor in updateCursor.
     */
    Cursor cursor;

    private boolean expansionEventsEnabled;
    /**
     * While true, SelectionTracker repaints the old and new selected nodes on every selection
     * change.
     */
    private boolean ignoringSelection;

    /**
     * Called only when the outermost beginUpdate starts, not for nested calls.
     */
    protected abstract void onBeginUpdate();

    /**
     * Called only when the last matching endUpdate brings the depth back to zero, before refresh
     * listeners run.
     */
    protected abstract void onEndUpdate();

    /**
     * Returning null makes RevealRunnable use the item's own bounds width instead.
     */
    protected abstract Integer measureWidth(ObservableTreeNode node);

    /**
     * Called from the base constructor, so subclass fields are not yet initialized when it runs.
     */
    protected abstract TreeChangeListener createNodeListener();
    
    /**
     * MouseUpHandler ignores the click when this returns null.
     */
    protected abstract Object getItemAt(Point point);

    // statics

    /**
     * @param selection selection
     * @return nodes in selection
     */
    @NotNull
    protected static List toNodeList(@NotNull ISelection selection) {
        // Assumes the viewer always hands out a StructuredSelection whose elements are ObservableTreeNode;
        // any other selection type fails with a ClassCastException.
        StructuredSelection structuredSelection = (StructuredSelection) selection;
        List selectedNodes = new ArrayList(structuredSelection.size());

        Iterator iterator = structuredSelection.iterator();
        while (iterator.hasNext()) {
            ObservableTreeNode proxy = (ObservableTreeNode) iterator.next();
            selectedNodes.add(proxy);
        }
        return selectedNodes;
    }

    // init & dispose

    TreeViewerBase(@NotNull Composite parent, boolean singleSelection, boolean fullSelection, boolean virtual, Point preferredSize) {

        // init collections

        nodeListener = createNodeListener();
        selectionListeners = new ArrayList(3);
        nodeListeners = new ArrayList(3);
        enabledListeners = new ArrayList(3);
        expansionListeners = new ArrayList(3);
        refreshListeners = new ArrayList(3);
        clickListeners = new ArrayList(3);

        // Starts empty so the selection getters work before the first selection event.
        selectedNodes = new ArrayList();
        // The root is visible by default, so setInput wraps the first input in a NodeHolder.
        rootVisible = true;

        // selection style

        int selectionStyle = singleSelection ? SWT.SINGLE : SWT.MULTI;

        if (forceFullSelection || fullSelection)
            selectionStyle |= SWT.FULL_SELECTION;

        if (virtual)
            selectionStyle |= SWT.VIRTUAL;

        // The border is left off only when the parent's data under this key is Boolean.FALSE; a
        // parent with no such data keeps it.
        if (parent.getData("miratra.border") != Boolean.FALSE)
            selectionStyle |= SWT.BORDER;

        treeViewer = new TreeViewer(parent, selectionStyle);

        if (preferredSize != null)
            LayoutHelper.setPreferredSize(treeViewer.getControl(), preferredSize);

        // Hash lookup lets element-to-item lookups such as update, reveal and testFindItem skip a
        // linear scan, so ObservableTreeNode equals/hashCode must stay consistent.
        treeViewer.setUseHashlookup(true);

        // Keeps selectedNodes current; getSingleSelection, getSelectionList, getSortedSelection
        // and the other getters rely on it.
        treeViewer.addSelectionChangedListener(new SelectionTracker(this));

        Tree swtTree = treeViewer.getTree();

        treeViewer.addTreeListener(new TreeExpansionForwarder(this, swtTree));
        swtTree.addDisposeListener(new TreeDisposeListener(this));

        // Binds MOD1+A on the tree to a TreeRefresher.
        WidgetUtils.bindShortcut(new TreeRefresher(this, swtTree), KeyStroke.getInstance(SWT.MOD1, 'A'), swtTree);
        
        // The TreeDoubleClickListener is added only where Platform2 reports no double-click
        // support.
        if (!Platform2.supportsDoubleClick())
            treeViewer.addDoubleClickListener(new TreeDoubleClickListener(this));
        
        // Created last; setInput attaches it to each new input alongside nodeListener.
        treeListener = new ModelRefreshListener(this);
    }

    // update management

    /**
     * Starts model modifications. Calls may be nested.
     */
    public final void beginUpdate() {
        SwtThreads.assertSwtThread();

        // Guards the counter against overflow before incrementing.
        Diagnostics.check(updateDepth < Integer.MAX_VALUE);
        updateDepth++;

        // Example: begin, begin, end, end calls onBeginUpdate once, on the first begin, and
        // onEndUpdate once, on the last end.
        if (updateDepth != 1)
            return;

        onBeginUpdate();
    }

    /**
     * Ends model modifications.
     */
    public final void endUpdate() {
        SwtThreads.assertSwtThread();

        // Fails on an endUpdate with no matching beginUpdate.
        Diagnostics.check(updateDepth > 0);
        updateDepth--;

        if (updateDepth != 0)
            return;

        // notifyRefresh must run after the depth reaches zero; while isUpdating is true it returns
        // without notifying.
        onEndUpdate();
        notifyRefresh();
    }

    public final boolean isUpdating() {
        return updateDepth > 0;
    }

    // Basic operations

    @NotNull
    protected final ProviderEditorAdapter attachLabelProvider(@NotNull NodeViewFactory labelProvider) {
        // The adapter wraps the factory and becomes the viewer's label provider; it is returned so
        // callers can keep working with it.
        ProviderEditorAdapter ViewerProviderAdapter = new ProviderEditorAdapter(this, labelProvider);
        treeViewer.setLabelProvider(ViewerProviderAdapter);

        TooltipManager toolTipManager = new TooltipManager(treeViewer.getTree());
        toolTipManager.setDelay(10000);
        // Each call creates a further TooltipManager on the tree.
        toolTipManager.setHoverListener(new TooltipListener(this, toolTipManager, labelProvider));

        return ViewerProviderAdapter;
    }

    /**
     * Add a listener that will be called when an item in the tree is clicked.
     * @param listener {@link ValueCallback} to notify
     */
    public final void addClickListener(@NotNull ValueCallback listener) {

        // Mouse move, track and up listeners are installed once, on the first click listener; the
        // flag keeps later calls from adding them again.
        if(!mouseListenersAdded) {
            Tree swtTree = treeViewer.getTree();
            swtTree.addMouseMoveListener(new HoverCursorListener(this, swtTree));
            swtTree.addMouseTrackListener(new HoverExitListener(this));
            swtTree.addMouseListener(new MouseUpHandler(this));
            mouseListenersAdded = true;
        }

        clickListeners.add(listener);
    }

    public final void addDoubleClickListener(@NotNull IDoubleClickListener listener) {
        treeViewer.addDoubleClickListener(listener);
    }

    /**
     * Adds a focus listener to the tree.
     * @param listener listener to add
     */
    public final void addTreeFocusListener(@NotNull FocusListener listener) {
        treeViewer.getTree().addFocusListener(listener);
    }

    /**
     * Observes node addition/removal operations.
     *
     * @param listener listener to add
     */
    public final void addNodeListener(@NotNull NodeChangeListener listener) {
        nodeListeners.add(listener);
    }

    /**
     * Notifies on changes of enabled state.
     * @param listener listener to add
     */
    public final void addEnabledListener(@NotNull EnabledListener listener) {
        enabledListeners.add(listener);
    }

    public final void addSelectionListener(@NotNull CollectionConsumer listener) {
        // The consumer is wrapped, and the viewer and selectionListeners hold the same wrapper.
        SelectionForwarder forwarder = new SelectionForwarder(listener);
        selectionListeners.add(forwarder);
        treeViewer.addSelectionChangedListener(forwarder);
    }

    public final void removeSelectionListener(@NotNull CollectionConsumer listener) {
        for (Iterator iterator = selectionListeners.iterator(); iterator.hasNext(); ) {
            SelectionForwarder forwarder = (SelectionForwarder) iterator.next();
            // Matches by identity and removes only the first wrapper for this consumer; an unknown
            // consumer is ignored.
            if (forwarder.consumer == listener) {
                iterator.remove();
                treeViewer.removeSelectionChangedListener(forwarder);
                break;
            }
        }
    }

    public final void addRefreshListener(@NotNull StateRefreshListener listener) {
        this.refreshListeners.add(listener);
    }

    /**
     * Adds the given key action to the keymap of the tree.
     * @param action key action
     */
    public final void bindAction(@NotNull Action action) {
        bindActionToKey(action, action.getKeyStroke());
    }

    public final void bindActionToKey(@NotNull Action action, KeyStroke key) {
        WidgetUtils.bindShortcut(action, key, treeViewer.getControl());
    }

    public final void focusOnMenuDetect() {
        treeViewer.getTree().addMenuDetectListener(new TreeMenuFocusHandler(this));
    }

    /**
     * Executes the given action on default selection of the tree.
     * @param action action
     */
    public final void bindContextAction(@NotNull Action action) {
        treeViewer.getTree().addListener(SWT.DefaultSelection, new DefaultSelectionActionListener(this, action));
    }

    // Topology operations

    @NotNull
    public final TreeViewer getTreeViewer() {
        return treeViewer;
    }

    @NotNull
    public final Control getControl() {
        return treeViewer.getControl();
    }

    @NotNull
    public final Control getTreeControl() {
        return treeViewer.getControl();
    }

    public void setInput(ObservableTreeNode newInput) {
        // Listeners come off the current input before the viewer's input changes, since unbindNode
        // finds the old node through getInput.
        unbindNode();
        if (newInput != null) {
            newInput.addListener(nodeListener);
            newInput.addListener(treeListener);
        }

        // With the root visible the node is wrapped in a NodeHolder; with it hidden the node
        // itself is the viewer input. A null input stays null.
        Object input = newInput != null && isRootVisible() ? new NodeHolder(newInput) : newInput;
        treeViewer.setInput(input);
        // Skipped while an update is in progress.
        notifyRefresh();
    }

    public void setRootVisible(boolean rootVisible) {
        if (this.rootVisible == rootVisible)
            return;

        // Rewraps or unwraps the current input; listeners stay attached because the underlying
        // node is the same. The input must match the old flag: a NodeHolder when the root was
        // visible, a bare node when hidden.
        if (this.rootVisible) {
            NodeHolder holder = (NodeHolder) treeViewer.getInput();
            ObservableTreeNode newInput = holder == null ? null : holder.node;
            treeViewer.setInput(newInput);
        }
        else {
            ObservableTreeNode root = (ObservableTreeNode) treeViewer.getInput();
            treeViewer.setInput(root != null ? new NodeHolder(root) : null);
        }
        this.rootVisible = rootVisible;
    }

    public final boolean isRootVisible() {
        return rootVisible;
    }

    public final ObservableTreeNode getInput() {
        Object newInput = treeViewer.getInput();
        // Unwraps a NodeHolder; a bare input is cast, and null passes through.
        return newInput instanceof NodeHolder ? ((NodeHolder) newInput).node : (ObservableTreeNode) newInput;
    }

    public final void selectRoot() {
        Object inputElement = treeViewer.getInput();
        if (inputElement == null)
            return;

        ObservableTreeNode root = inputElement instanceof NodeHolder ? ((NodeHolder) inputElement).node : (ObservableTreeNode) inputElement;

        // With the root hidden, its first child is selected instead; a null input or a childless
        // hidden root leaves the selection unchanged.
        if (rootVisible) {
            treeViewer.setSelection(new StructuredSelection(root));
        }
        else if (root.hasChildren()) {
            ObservableTreeNode child = root.getChild(0);
            treeViewer.setSelection(new StructuredSelection(child));
        }
    }

    public final void setTreeHeaderVisible(boolean visible) {
        treeViewer.getTree().setHeaderVisible(visible);
    }

    /**
     * Shows the given menu. Automatically disposes the menu when it is hidden.
     * @param menu menu to show
     * @param x mouse x
     * @param y mouse y
     */
    public final void showMenu(@NotNull Menu menu, int x, int y) {
        // Mapping with a null target converts the tree-relative point to display coordinates,
        // which Menu.setLocation expects.
        menu.setLocation(menu.getDisplay().map(treeViewer.getTree(), null, x, y));
        // The menu is disposed after it hides, so callers must not show it again.
        menu.addMenuListener(new MenuHideHandler(this, menu));
        menu.setVisible(true);
    }

    public final void focusTree() {
        treeViewer.getTree().setFocus();
    }

    public final boolean isTreeDisposed() {
        return treeViewer.getTree().isDisposed();
    }

    public final void refresh() {
        treeViewer.refresh();
    }

    // State operations.

    public final void setWrapInput(boolean wrapInput) {
        this.wrapInput = wrapInput;
    }

    public final boolean isEnabled() {
        return treeViewer.getTree().getEnabled();
    }

    public final void setEnabledAndNotify(boolean value) {
        // Listeners are notified after every call, even when the enabled state did not change.
        treeViewer.getTree().setEnabled(value);
        for (Iterator iterator = enabledListeners.iterator(); iterator.hasNext(); )
            ((EnabledListener) iterator.next()).perform();
    }

    public final ObservableTreeNode getSingleSelection() {
        // Null when nothing or more than one node is selected.
        return selectedNodes.size() == 1 ? (ObservableTreeNode) selectedNodes.iterator().next() : null;
    }

    @NotNull
    public final List getSelectionList() {
        // Returns a copy, so callers may modify it without affecting selectedNodes.
        return new ArrayList(selectedNodes);
    }

    public final boolean isSelected(@NotNull ObservableTreeNode node) {
        return selectedNodes.contains(node);
    }

    @NotNull
    public final List getSortedSelection() {
        List list = new ArrayList(selectedNodes.size());

        for (Iterator iterator = selectedNodes.iterator(); iterator.hasNext(); ) {
            ObservableTreeNode node = (ObservableTreeNode) iterator.next();
            // Sorts node paths, not nodes, in the order given by ObservableTreeNode.compare.
            list.add(node.getNodePath());
        }

        Collections.sort(list, new SelectionPathComparator(this));
        return list;
    }

    public final int getSelectionCount() {
        return selectedNodes.size();
    }

    public final void setSelection(ObservableTreeNode selection) {
        // A null or currently hidden node clears the selection rather than being selected.
        treeViewer.setSelection(selection != null && isVisibleNode(selection) ? new StructuredSelection(selection) : new StructuredSelection());
    }

    public final void setSelections(Collection selections) {
        if (selections != null) {
            // Example: given a visible a and b under a collapsed parent, only a is selected. The
            // caller's collection is copied before removal, so it is never modified.
            Set invisibleNodes = new HashSet();

            for (Iterator iterator = selections.iterator(); iterator.hasNext(); ) {
                ObservableTreeNode node = (ObservableTreeNode) iterator.next();
                if (!isVisibleNode(node))
                    invisibleNodes.add(node);
            }

            if (invisibleNodes.size() > 0) {
                selections = new ArrayList(selections);
                selections.removeAll(invisibleNodes);
            }
        }

        // Null, or a collection left empty after filtering, clears the selection.
        if (selections != null && !selections.isEmpty())
            treeViewer.setSelection(new StructuredSelection(selections.toArray()));
        else
            treeViewer.setSelection(new StructuredSelection());
    }

    /**
     * Adds the given node to the selection.
     * @param node node to add
     */
    public final void addToSelection(@NotNull ObservableTreeNode node) {
        // Hidden nodes are ignored; otherwise the new selection is the current selectedNodes plus
        // this node.
        if (!isVisibleNode(node))
            return;

        List selections = new ArrayList(selectedNodes.size() + 1);
        selections.addAll(selectedNodes);
        selections.add(node);
        treeViewer.setSelection(new StructuredSelection(selections.toArray()));
    }

    public final boolean isExpanded(@NotNull ObservableTreeNode node) {
        return treeViewer.getExpandedState(node);
    }

    public final boolean isCollapsed(@NotNull ObservableTreeNode node) {
        return !isExpanded(node);
    }

    public final void setExpanded(@NotNull ObservableTreeNode node, boolean expanded) {
        // expandToLevel also expands the node's ancestors, while collapsing affects only this
        // node.
        if (expanded)
            treeViewer.expandToLevel(node, 1);
        else
            treeViewer.setExpandedState(node, false);

        // Retry asynchronously if the state did not change yet
        if (expanded != treeViewer.getExpandedState(node))
            treeViewer.getTree().getDisplay().asyncExec(new DeferredExpansionChange(this, expanded, node));
        else
            onExpandedChanged(node, expanded);
    }

    /**
     * Hook for subclasses; setExpanded calls it directly only when the state already matches,
     * otherwise DeferredExpansionChange is queued in its place.
     */
    protected void onExpandedChanged(@NotNull ObservableTreeNode node, boolean expand) {
    }

    public void expandDeep(@NotNull ObservableTreeNode node, boolean deep) {
        int level = deep ? -1 : 1; // according to documentation, AbstractTreeViewer#ALL_LEVELS
        treeViewer.expandToLevel(node, level);
    }

    public void expandToLevel(@NotNull ObservableTreeNode node, int level) {
        treeViewer.expandToLevel(node, level);
    }

    public final void expand(ObservableTreeNode node) {
        setExpanded(node, true);
    }

    public final void collapse(ObservableTreeNode node) {
        setExpanded(node, false);
    }

    public final Rectangle getItemBounds(@NotNull ObservableTreeNode node) {

        // Null when the viewer has no widget for the node; the input element maps to the Tree
        // itself, whose bounds are returned.
        Widget item = treeViewer.testFindItem(node);
        if (item == null)
            return null;

        if (item instanceof Tree)
            return ((Tree) item).getBounds();
        else
            return ((TreeItem) item).getBounds();
    }

    public final void reveal(@NotNull ObservableTreeNode node) {
        // onReveal runs here and again inside RevealRunnable, so subclasses see it twice per call;
        // the queued runnable also adjusts horizontal scrolling.
        treeViewer.reveal(node);

        onReveal(node);
        treeViewer.getTree().getDisplay().asyncExec(new RevealRunnable(this, node));
    }

    protected void onReveal(@NotNull ObservableTreeNode node) {
    }

    public final void setExpansionState(boolean collapse) {
        // The argument becomes the new expansionEvents value: turning it off stops every Lifecycle
        // listener, turning it on starts them, and passing the current value does nothing.
        if (expansionEvents) {
            if (!collapse) {
                expansionEvents = false;

                for (Iterator iterator = expansionListeners.iterator(); iterator.hasNext(); )
                    ((Lifecycle) iterator.next()).stop();
            }
        }
        else {
            if (collapse) {
                expansionEvents = true;

                for (Iterator iterator = expansionListeners.iterator(); iterator.hasNext(); )
                    ((Lifecycle) iterator.next()).start();
            }
        }
    }

    public final void setCollapseState(boolean collapse) {
        // Same pattern on collapseEvents: turning it off calls dispose on every Lifecycle
        // listener, turning it on calls reset, and passing the current value does nothing.
        if (collapseEvents) {
            if (!collapse) {
                collapseEvents = false;

                for (Iterator iterator = expansionListeners.iterator(); iterator.hasNext(); )
                    ((Lifecycle) iterator.next()).dispose();
            }
        }
        else {
            if (collapse) {
                collapseEvents = true;

                for (Iterator iterator = expansionListeners.iterator(); iterator.hasNext(); )
                    ((Lifecycle) iterator.next()).reset();
            }
        }
    }

    public final void addExpansionListener(@NotNull Lifecycle listener) {
        this.expansionListeners.add(listener);
    }

    public final void removeExpansionListener(@NotNull Lifecycle listener) {
        this.expansionListeners.remove(listener);
    }

    public void setCursor(Cursor cursor) {
        SwtThreads.assertSwtThread();        
        // Stores the fallback cursor; the tree shows it only while the cursor field is null.
        this.defaultCursor = cursor;
        updateCursor();
    }

    // Internal operations

    /**
     * Triggers node added event.
     * @param node node
     */
    protected final void notifyNodeAdded(@NotNull ObservableTreeNode node) {
        // Listeners run in registration order, synchronously on the caller's thread.
        for (Iterator iterator = nodeListeners.iterator(); iterator.hasNext(); ) {
            NodeChangeListener listener = (NodeChangeListener) iterator.next();
            listener.onAdded(node);
        }
    }

    /**
     * Triggers node removed event.
     * @param node node
     */
    protected final void notifyNodeRemoved(@NotNull ObservableTreeNode node) {
        for (Iterator iterator = nodeListeners.iterator(); iterator.hasNext(); ) {
            NodeChangeListener listener = (NodeChangeListener) iterator.next();
            listener.onRemoved(node);
        }
    }

    public final void addPaintListener(final Updatable updatable) {
        Tree swtTree = treeViewer.getTree();
        // Each call adds its own ScrollPaintListener with its own last-seen scroll position.
        swtTree.addPaintListener(new ScrollPaintListener(this, swtTree, updatable));
    }
        
    boolean getExpansionEvents() {
        // Returns expansionEventsEnabled, not expansionEvents; TreeExpansionForwarder checks this
        // before queuing repaints.
        return expansionEventsEnabled;
    }

    void setExpansionEvents(boolean expansionEvents) {
        this.expansionEventsEnabled = expansionEvents;
    }

    boolean isIgnoringSelection() {
        return ignoringSelection;
    }

    void setIgnoringSelection(boolean ignoringSelection) {
        this.ignoringSelection = ignoringSelection;
    }

    protected final void notifyRefresh() {
        // Suppressed during updates; endUpdate calls this again once the outermost update ends.
        if (isUpdating())
            return;

        for (Iterator iterator = refreshListeners.iterator(); iterator.hasNext(); ) {
            StateRefreshListener listener = (StateRefreshListener) iterator.next();
            listener.refresh();
        }
    }

    // private operations

    private boolean isVisibleNode(@NotNull ObservableTreeNode node) {
        // Example with a hidden root R: child C of R is always visible, and grandchild G is
        // visible only if C is expanded. With R visible, every non-root node depends on its
        // parent's expanded state. Only the direct parent is checked.
        ObservableTreeNode parent = node.getParent();
        // A node without a parent is treated as the root and is visible exactly when rootVisible
        // is true.
        if (parent == null)
            return rootVisible;

        if (rootVisible || parent.getParent() != null)
            return treeViewer.getExpandedState(parent);

        return true;
    }

    void updateCursor() {
        Tree tree = treeViewer.getTree();

        // With both fields null the tree gets a null cursor, which SWT treats as its default.
        if(this.cursor != null) {
            tree.setCursor(this.cursor);
        } else {
            tree.setCursor(defaultCursor);
        }
    }

    void unbindNode() {
        // getInput unwraps a NodeHolder, so listeners come off the same node setInput attached
        // them to; a null input needs nothing.
        ObservableTreeNode oldInput = getInput();
        if (oldInput != null) {
            oldInput.removeListener(nodeListener);
            oldInput.removeListener(treeListener);
        }
    }
}
