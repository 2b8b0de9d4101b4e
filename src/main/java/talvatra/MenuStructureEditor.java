/*
 * Edits a menu structure in two panes: a table of available action items and a tree of the menu
 * being built, linked by buttons, context menus, keystrokes and drag and drop. setStructure loads
 * a MenuBuilder into the tree, showing only items whose ids are in the given set, and fills the
 * table from the master item list; before switching to another builder it writes the edited tree
 * back through commitStructure. Removing tree nodes returns their actions to the table at their
 * master-list position and lifts submenu contents into the parent. createControl must run before
 * setStructure, since populating uses the tree and table it creates.
 */
package talvatra;

import org.eclipse.swt.SWT;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.app.gui.CompositeFactory;
import talvatra.MenuBuilder;
import com.miratra.app.gui.WidgetUtils;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class MenuStructureEditor
{
  static final Logger3 LOG = LoggerFactory3.getLogger("q.menuStructure.form");

  /**
   * Master list of available items; its order decides where returned items are placed in the
   * table, as insertAvailable shows.
   */
  final List items;
  /**
   * Used to turn a removed node's action id back into its table row.
   */
  final Map itemsById;
  /**
   * Ids allowed in the current structure; replaced on each setStructure call and read by buildNode
   * and populateTree.
   */
  private final Set selectedIds;
  final DialogHost settings;
  final MenuItemRegistry store;

  TableModel availableTree;

  private TableSelectionTracker availableDrag;
  CopyableTree menuTree;
  TreeSelectionTracker selectionTracker;

  /**
   * Builder currently shown in the tree; null until the first setStructure, which is why that call
   * skips commitStructure.
   */
  private MenuBuilder node;
  MenuBuilder defaults;

  public MenuStructureEditor(MenuContributions contributions, MenuItemRegistry store, @NotNull DialogHost settings) {
    this.items = new ArrayList();
    this.itemsById = new HashMap();
    this.selectedIds = new HashSet();

    this.store = store;
    this.settings = settings;

    loadItems(contributions, store);
  }

  /**
   * Order matters here: availableDrag and selectionTracker must exist before createAddAction and
   * createRemoveAction register actions with them, and menuTree must exist before the listener and
   * drag and drop are installed.
   */
  public Control createControl(BindingContext bindingContext, Composite parent) {
    Composite composite = CompositeFactory.createComposite(parent);

    TableController tableController = new TableController(false, composite);
    tableController.addColumn(new MenuItemLabelProvider(this, "Available Menu Items"));
    tableController.setSize(new Point(200, 200));
    tableController.setRowHandler(new AvailableItemsHandler(this, false));

    availableTree = new TableModel(tableController);
    availableTree.setRows(new ObservableList(items));
    availableDrag = TableSelectionTracker.create(availableTree);

    menuTree = CopyableTree.createWithProvider(composite, false, new Point(200, 200), new MenuTreeLabelProvider(this));
    menuTree.setRootVisible(false);
    selectionTracker = new TreeSelectionTracker(menuTree.getTreeViewer());

    Action addAction = createAddAction();
    Action removeAction = createRemoveAction();
    MoveItemAction upAction = new MoveItemAction(this, true);
    MoveItemAction downAction = new MoveItemAction(this, false);
    Action addMenuAction = createAddMenuAction();
    Action addSeparatorAction = createAddSeparatorAction();
    Action resetAction = createResetAction();

    // The table's context menu offers only Add; the tree's menu carries the editing actions.
    MenuBuilder availableTreeMenu = (new MenuBuilder(false, parent.getShell()));
    availableTreeMenu.add(addAction);
    tableController.setContextMenu(availableTreeMenu.createMenu());

    MenuBuilder menuBarMenu = (new MenuBuilder(false, parent.getShell()));
    menuBarMenu.add(addMenuAction);
    menuBarMenu.add(addSeparatorAction);
    menuBarMenu.addSeparator();
    menuBarMenu.add(removeAction);
    menuBarMenu.addSeparator();
    menuBarMenu.add(upAction);
    menuBarMenu.add(downAction);
    menuBarMenu.addSeparator();
    menuBarMenu.add(resetAction);
    menuTree.getControl().setMenu(menuBarMenu.createMenu());

    menuTree.bindAction(removeAction);
    menuTree.bindAction(upAction);
    menuTree.bindAction(downAction);

    tableController.addAction(addAction);

    installTreeListener();

    Control buttonsPanel = createButtonPanel(addAction, removeAction, bindingContext, composite);

    installDragAndDrop(tableController);

    // The layout has five columns: table at 0, button panel at 2 and tree at 4, with gaps between
    // them; the table and tree columns share one TrackGroup so they resize as a group.
    TrackGroup sf = new TrackGroup();
    GridBuilder glf = new GridBuilder(composite);
    glf.addColumnResizable(0, sf);
    glf.addColumnGap();
    glf.addPreferredColumn();
    glf.addColumnGap();
    glf.addColumnResizable(0, sf);
    glf.addFillRow();
    glf.placeControl(tableController.getControl(), 0, 0);
    glf.placeControl(buttonsPanel, 0, 2, 1, 1, false, true, false, true);
    glf.placeControl(menuTree.getControl(), 0, 4);

    return composite;
  }

  /**
   * Passing the builder already shown does nothing, so tree edits are kept rather than reloaded.
   * Otherwise the previous builder's edits are committed first, the ids are copied into
   * selectedIds, and the tree and table are rebuilt.
   */
  public void setStructure(@NotNull MenuBuilder node, @NotNull MenuBuilder defaults, @NotNull Set ids) {
    if (node == this.node) {
      return;
    }

    if (this.node != null) {
      commitStructure();
    }

    this.node = node;
    this.defaults = defaults;

    selectedIds.clear();
    selectedIds.addAll(ids);

    populateTree(node);
  }

  /**
   * Builds a fresh MenuBuilder with node's name from the current tree, placeholders left out, and
   * passes node and that copy to MenuBuilder.copyContent. Requires node and the tree input to be
   * set.
   */
  public void commitStructure() {
    final MenuTreeNode rootNode = (MenuTreeNode) menuTree.getInput();

    final MenuBuilder copy = new MenuBuilder(node.getName());
    copyTree(rootNode, new SubMenuElement(copy));

    MenuBuilder.copyContent(node, copy);
  }

  /**
   * Each child is appended after the builder's last index, so tree order is kept. Non-menu
   * elements are inserted as the same element objects; submenus get a new builder with the same
   * name, filled recursively. Example: root [A, M[x, placeholder], B] yields [A, M[x], B].
   */
  private void copyTree(@NotNull MenuTreeNode parent, @NotNull SubMenuElement copyParent) {
    final MenuBuilder c = copyParent.getDefinition();
    for (Iterator it = parent.getChildren().iterator(); it.hasNext();) {
      MenuTreeNode child = (MenuTreeNode) it.next();
      if (child.isPlaceholder()) {
        continue;
      }

      final int index = c.getLastIndex() + 1;
      if (!child.isMenu()) {
        c.insert(index, child.getElement());
      } else {
        final MenuBuilder nested = ((SubMenuElement) child.getElement()).getDefinition();
        final SubMenuElement p2 = new SubMenuElement(new MenuBuilder(nested.getName()));
        c.insert(index, p2);
        copyTree(child, p2);
      }
    }
  }

  /**
   * The arrows on the buttons point from table to tree for Add and back for Remove; the buttons
   * sit in rows 0 and 2 with a gap row between them.
   */
  private Control createButtonPanel(Action addAction, Action removeAction, BindingContext bindingContext, Composite parent) {
    Composite panel = CompositeFactory.createComposite(parent);

    Button addButton = createButton(addAction, bindingContext, panel);
    addButton.setText(addButton.getText() + " >>");

    Button removeButton = createButton(removeAction, bindingContext, panel);
    removeButton.setText("<< " + removeButton.getText());

    GridBuilder glf = new GridBuilder(panel);
    glf.addPreferredColumn();
    glf.addPreferredRow();
    glf.addRowGap();
    glf.addPreferredRow();
    glf.placeControl(addButton, 0, 0);
    glf.placeControl(removeButton, 2, 0);

    return panel;
  }

  /**
   * Both panes act as drag sources, and the tree is also the drop target.
   */
  private void installDragAndDrop(TableController tableController) {
    TableDragSupport.install(tableController, 2, new TableDragHandler(this));
    TreeDragSupport.install(menuTree, 2, new TreeDragHandler(this));
    TreeDropSupport.install(menuTree, new MenuTreeDropHandler(this));
  }

  /**
   * Sets the tree input to a fresh node tree built from node. The table list then starts from the
   * master items whose ids are in selectedIds, in master order, and an AvailableItemsFilter visits
   * node with that list. Rows are cleared and refilled in place, so the table keeps the same row
   * list object.
   */
  void populateTree(MenuBuilder node) {
    final MenuTreeNode rootNode = buildNode(new SubMenuElement(node));
    menuTree.setInput(rootNode);

    final List avail;
    {
      List all = items;
      avail = new ArrayList();
      for (Iterator it = all.iterator(); it.hasNext();) {
        AvailableItem item = (AvailableItem) it.next();
        if (selectedIds.contains(item.getActionId())) {
          avail.add(item);
        }
      }
    }

    node.accept(new AvailableItemsFilter(this, avail));
    availableTree.getRows().clear();
    availableTree.getRows().addAll(avail);
  }

  private Button createButton(Action action, BindingContext bindingContext, Composite parent) {
    Button button = ButtonFactory.createButton(action, parent);
    bindingContext.add(button);

    return button;
  }

  /**
   * AddItemsAction works on availableDrag's selection and is registered with it, so availableDrag
   * must already exist.
   */
  private Action createAddAction() {
    TableSelectionAction dragAdapter = new AddItemsAction(this, availableDrag);
    dragAdapter.setName("Add");
    dragAdapter.setDescription("");
    availableDrag.addAction(dragAdapter);

    return dragAdapter;
  }

  private Action createAddSeparatorAction() {
    Action action = new AddSeparatorAction(this);
    action.setName("Add Separator");
    action.setDescription("");

    return action;
  }

  private Action createAddMenuAction() {
    Action action = new AddMenuItemAction(this);
    action.setName(Labels.toDialogLabel("Add Menu"));
    action.setDescription("");

    return action;
  }

  /**
   * A new submenu gets a placeholder child straight away. With no tree selection the item goes
   * before the root's last child: with 3 children it is inserted at index 2, and with none at 0.
   * With a selection it goes just before the selected node in that node's parent, and the view
   * reveals the selection rather than the new node.
   */
  @NotNull
  MenuTreeNode addItem(@NotNull MenuElement newItem) {
    final MenuTreeNode selected = (MenuTreeNode) menuTree.getSelectedNode();
    final MenuTreeNode added = new MenuTreeNode(newItem);
    if (added.isMenu()) {
      added.add(new MenuTreeNode(MenuElement.PLACEHOLDER));
    }
    if (selected == null) {
      final MenuTreeNode rootNode = (MenuTreeNode) menuTree.getInput();
      rootNode.insert(Math.max(0, rootNode.getChildCount() - 1), added);
      final MenuTreeNode addedA = (MenuTreeNode) rootNode.getChild(rootNode.indexOf(added));
      menuTree.refresh();
      menuTree.reveal(addedA);
    } else {
      final MenuTreeNode parent = (MenuTreeNode) selected.getParent();
      parent.insert(parent.indexOf(selected), added);
      menuTree.refresh();
      menuTree.reveal(selected);
    }
    return added;
  }

  /**
   * Registered with selectionTracker so it follows the tree selection, which must therefore
   * already exist.
   */
  private Action createRemoveAction() {
    TreeSelectionAction action = new RemoveMenuItemAction(this, selectionTracker);
    action.setName("Remove");
    action.setDescription("");
    // 127 is the DEL key
    action.setKeyStroke(KeyStroke.getInstance(SWT.NONE, SWT.DEL));
    selectionTracker.addAction(action);

    return action;
  }

  private Action createResetAction() {
    Action action = new ResetMenuAction(this);
    action.setName("Reset to Defaults");

    return action;
  }

  /**
   * Runs from the constructor, before any control exists; the loader visits the contributions with
   * this editor and the registry.
   */
  private void loadItems(MenuContributions contributions, MenuItemRegistry store) {
    contributions.accept(new AvailableItemsLoader(this, store));
  }

  private void installTreeListener() {
    menuTree.addNodeListener(new MenuTreeListener(this));
  }

  /**
   * Removes the given tree nodes and returns their actions to the table; the list must not be
   * empty. Nodes are turned into paths and sorted with NodePathComparator before detaching. Each
   * node's parent is read at detach time, so a node already lifted out of a removed submenu is
   * taken from its new parent. Ids are gathered in a set, so each action returns to the table
   * once; the returned rows are then selected and the first is revealed.
   */
  void refreshAvailable(List removed) {
    Diagnostics.assertTrue(removed.size() > 0);

    final List values = collectValues(removed);
    Collections.sort(values, new NodePathComparator(this));

    final Collection ids = new HashSet();
    for (Iterator it = values.iterator(); it.hasNext();) {
      OptionChain path = (OptionChain) it.next();
      detachNode((MenuTreeNode) path.last(), ids);
    }

    List avail = new ArrayList(ids.size());
    for (Iterator it = ids.iterator(); it.hasNext();) {
      avail.add(insertAvailable((ActionKey) it.next()));
    }

    TableController tableController = availableTree.getController();
    tableController.setSelection(avail);
    tableController.revealFirst(avail);
  }

  /**
   * Example: parent [A, M, B] with M holding [x, y, placeholder] becomes [A, x, y, B]. Only action
   * items record their id; a nested submenu inside M is moved whole, so its own items stay in the
   * tree.
   */
  private void detachNode(@NotNull MenuTreeNode child, @NotNull Collection removedIds) {
    final MenuTreeNode parent = (MenuTreeNode) child.getParent();
    Diagnostics.checkNotNull(parent);

    final int index = parent.indexOf(child);
    Diagnostics.assertTrue(index >= 0);

    parent.remove(child);
    if (child.isActionItem()) {
      removedIds.add(child.getActionId());
    } else if (child.isMenu()) {
      int add = index;
      // The child list is copied first because each node is taken out of this submenu before it
      // goes into the parent.
      for (Iterator it = new ArrayList(child.getChildren()).iterator(); it.hasNext();) {
        final MenuTreeNode nested = (MenuTreeNode) it.next();
        if (nested.isPlaceholder()) {
          continue;
        }
        child.remove(nested);
        parent.insert(add++, nested);
      }
    }
  }

  /**
   * Inserts the row before the first later master item already shown, else appends it. Example:
   * master [a, b, c, d] with rows [a, d]: returning b skips c, finds d at row 1, and gives [a, b,
   * d].
   */
  private AvailableItem insertAvailable(ActionKey id) {
    final List avail = availableTree.getRows();
    final AvailableItem item = (AvailableItem) itemsById.get(id);

    final int afterIndex = items.indexOf(item) + 1;
    for (int i = afterIndex; i < items.size(); i++) {
      final AvailableItem next = (AvailableItem) items.get(i);
      final int index = avail.indexOf(next);
      if (index >= 0) {
        avail.add(index, item);
        return item;
      }
    }
    avail.add(item);
    return item;
  }

  /**
   * Reads builder positions 0 to getLastIndex(), so the tree follows builder order. Submenus are
   * always kept and built recursively; action items whose ids are not in selectedIds are left out
   * and logged; any other element is kept.
   */
  @NotNull
  private MenuTreeNode buildNode(@NotNull SubMenuElement parent) {
    final MenuTreeNode node = new MenuTreeNode(parent);
    final MenuBuilder c = parent.getDefinition();
    final int size = c.getLastIndex() + 1;

    for (int i = 0; i < size; i++) {
      final MenuElement elem = c.get(i);
      if (elem instanceof SubMenuElement) {
        node.add(buildNode((SubMenuElement) elem));
        continue;
      }
      final MenuTreeNode child = new MenuTreeNode(elem);
      if (child.isActionItem()) {
        final ActionKey id = child.getActionId();
        if (!selectedIds.contains(id)) {
          LOG.debug("ignored item " + id);
          continue;
        }
      }
      node.add(child);
    }

    return node;
  }

  /**
   * Maps each ObservableTreeNode to its node path in input order; refreshAvailable later gets the
   * node back through path.last().
   */
  @NotNull
  private static List collectValues(@NotNull Collection elements) {
    final List res = new ArrayList(elements.size());
    for (Iterator it = elements.iterator(); it.hasNext();) {
      final ObservableTreeNode nextWrapper = (ObservableTreeNode) it.next();
      res.add(nextWrapper.getNodePath());
    }

    return res;
  }
}
