/*
 * Drives the branch browser. createControl lays out the branch and tag path fields, a split panel
 * with a tree tab and a filterable table tab, and an options bar. reload looks up the repository's
 * layout and starts a BranchTreeLoader behind a wait prompt. setSelectedNode takes a root branch,
 * may prune it, and makes it the tree input. The selected tree node is then flattened by
 * collectBranches into table rows, which filterItems narrows by name. The tree, table, toolBar,
 * filterBox, menuBuilder and showTags fields are shared with the tab and listener helpers, so
 * createControl must run before reload or any selection query.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.miratra.app.gui.ControlFactory;
import com.miratra.app.gui.DisposableMenuButton;
import com.miratra.app.gui.LayoutTab;
import com.miratra.app.gui.SplitPanel;
import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

class BranchViewController implements BranchSource {
  /**
   * One cache shared by every controller instance and passed to each BranchTreeLoader.
   */
  private static final LayoutCache sharedHelper = new LayoutCache();
  /**
   * Read by BranchListTab to add the option column and by createControl to decide whether
   * optionsFilter exists.
   */
  final boolean allowCreate;
  private final BranchViewContext context;
  private final DialogHost errorHandler;
  private final RepositoryUrl repository;
  private final String path;
  private final TaskSource taskRunner;
  /**
   * Assigned by the tab classes while createControl builds the tabs; methods that touch tree or
   * table fail before that.
   */
  CopyableTree tree;
  TableController table;
  private LayoutTab branchesTab;
  private LayoutTab tagsTab;
  AbstractTableSearchModel filterBox;
  private RecursiveViewOption currentOnlyFilter;
  private ViewOptionToggle allBranchesFilter;
  private ViewOptionToggle branchFilter;
  ToolBar toolBar;
  private ViewOptionToggle tagFilter;
  SortOrderMenu menuBuilder;
  private BranchListProvider treeHelper;
  private InitializingOption optionsFilter;
  /**
   * Null means undecided, FALSE shows the tree tab, and null or TRUE shows the list tab.
   * updateTabs compares by identity, so only the Boolean.TRUE and Boolean.FALSE constants may be
   * stored here.
   */
  Boolean showTags;
  private SingleLineTextField fromField;
  private SingleLineTextField toField;
  private BranchNode selectedNode;
  /**
   * The last loaded layout, which reload compares against to skip an unforced reload.
   */
  private TagBranchLayout lastLogKey;
  private final BranchMode mode;
  /**
   * Set by updateFilterMode and passed to collectBranches: includeAll adds child branches,
   * includeBranches adds child tags, and includeMerged recurses into descendants.
   */
  private boolean includeBranches;
  private boolean includeAll;
  private boolean includeMerged;
  /**
   * Unfiltered rows last given to the table; this stays null until the first setItems, and
   * filterItems treats null as empty.
   */
  private List items;

  public BranchViewController(@NotNull RepositoryUrl repository, String title, boolean allowCreate, BranchViewContext context, @NotNull BranchMode showBranches, TaskSource taskRunner, DialogHost errorHandler) {
    if (repository == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (showBranches == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }

    this.repository = repository;
    path = title;
    this.allowCreate = allowCreate;
    this.context = context;
    mode = showBranches;
    this.taskRunner = taskRunner;
    this.errorHandler = errorHandler;
  }

  /**
   * Replaces the root and rebuilds the tree at once; this must run on the SWT thread, because
   * setTreeSelection asserts it.
   */
  public void setSelectedNode(BranchNode branch) {
    selectedNode = branch;
    refreshView();
  }

  /**
   * The item comes from findSelectedItem with the tree root excluded.
   */
  @NotNull
  public BranchRevision getSelection() {
    NamedRevision item = Diagnostics.checkNotNull(findSelectedItem(false));

    // The revision is one below the item's changeset, so changeset 120 gives 119; without a
    // changeset it stays null.
    Long revision = item.getChangeset() != null ? new Long(item.getChangeset().longValue() - 1L) : null;
    // The path option records whether the item is a BranchNode rather than a tag.
    return new BranchRevision(new PathOption(item.getName(), item instanceof BranchNode), revision);
  }

  public void addFilter(Action action) {
    table.addAction(action);
  }

  /**
   * Uses the same selection rules as getSelection, so true here means getSelection finds an item.
   */
  public boolean hasSelection() {
    return findSelectedItem(false) != null;
  }

  @NotNull
  public RepositoryUrl getSelectedUrl() {
    return Diagnostics.checkNotNull(findSelectedItem(false)).getRevision().getUrl();
  }

  public BranchListProvider getTreeHelper() {
    return treeHelper;
  }

  /**
   * Returns the current selection: the tree nodes' values when showTags is FALSE, and the table's
   * selected rows otherwise.
   */
  @NotNull
  public List getVisibleBranches() {
    if (!isTreeMode()) {
      List list = new ArrayList();

      // Unwraps each selected tree node to the BranchNode it holds.
      for (ValueTreeNode valueNode : (List<ValueTreeNode>)tree.getSelectionList()) {
        list.add(valueNode.requireValue());
      }
    if (list != null)
        return list;
    } else {
      List list = table.getSelectedRows();
    if (list != null)
        return list;
    }
    // Reached only when the table returns null.
    throw new IllegalStateException("@NotNull method must not return null");
  }

  /**
   * Order matters here. addListeners, createFilters and the later steps use tree, table and
   * filterBox, so the two tab creations come first.
   */
  public Control createControl(Composite parent) {
    Composite panel = ControlFactory.createPanel(parent);
    fromField = SingleLineTextField.create(TagBrowserStrings.getBranchesLabel(), panel);
    toField = SingleLineTextField.create(TagBrowserStrings.getTagsLabel(), panel);

    TrackGroup tabGroup = new TrackGroup();
    SplitPanel split = ControlFactory.createHeaderPanel(panel);
    split.setRatio(0.3D);

    createBranchesTab(tabGroup, split);
    createTagsTab(tabGroup, split);
    addListeners();
    updateTabs();

    // createFilters ends in rebuildFilteredItems, which needs the table and filterBox already
    // built.
    createFilters();

    // treeHelper, optionsFilter and menuBuilder must exist before createOptionsBar, whose extra
    // items and options menu read them.
    treeHelper = new BranchListProvider(this);
    // Without allowCreate there is no such option, so refreshView always shows a pruned copy.
    optionsFilter = allowCreate ? new InitializingOption(this) : null;
    menuBuilder = new SortOrderMenu(this, context);

    // toolBar was set by BranchTreeTab.createHeader.
    ToolBarHandle builder = new ToolBarHandle(toolBar, false);
    builder.addMenuButton("Show branch view options.", new BranchMenuHandler(this));

    Control optionsBar = createOptionsBar(panel);

    GridBuilder grid = new GridBuilder(panel);
    grid.addColumnFixed();
    grid.addDefaultColumnPadding();

    grid.addColumnResizable();
    grid.addDefaultColumnGap();
    grid.addColumnFixed();

    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowFixed();
    grid.addDefaultRowPadding();
    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowIfRequired();
    grid.addRowResizable();

    grid.placePanel(fromField, 0, 0, 1, 3);
    grid.placePanel(toField, 2, 0, 1, 3);
    grid.placeControl(split, 4, 0, 4, 3);
    grid.placeControl(optionsBar, 4, 4, 3, 1);

    return panel;
  }

  private void createFilters() {
    currentOnlyFilter = new RecursiveViewOption(this);
    // Recursion into descendants starts on, so includeMerged starts true.
    currentOnlyFilter.setChecked(true);

    ToggleRegistry group = new ToggleRegistry();
    allBranchesFilter = new ViewOptionToggle(BranchMode.BRANCHES_AND_TAGS, mode, this, group);
    branchFilter = new ViewOptionToggle(BranchMode.BRANCHES, mode, this, group);
    tagFilter = new ViewOptionToggle(BranchMode.TAGS, mode, this, group);
    // updateFilterMode needs one of the three toggles checked, or it throws AssertionFailure.
    updateFilterMode();
  }

  public void reload(boolean force) {
    // Once the tree widget is disposed, nothing is reloaded.
    if (tree.isDisposed()) {
      return;
    }
    TagBranchLayout key = context.getUrlResolver().findLayout(repository, true);
    key = Diagnostics.checkNotNull(key);

    // For the same layout as last time, the current tree is kept unless it has no input or force
    // is set. A changed layout clears the tree first.
    if (TagBranchLayout.isSameLayout(key, lastLogKey)) {
      if ((tree.getInput() != null) && (!force)) {
        return;
      }
    } else
      setTreeSelection((BranchNode)null);

    // Remembered before loading, so the next unforced call with this layout returns early once the
    // tree has input.
    lastLogKey = TagBranchLayout.copy(key);

    LayoutPaths paths = key.getMatcher();
    paths = Diagnostics.checkNotNull(paths);

    // The two text fields show the layout's branch and tag locations.
    fromField.setText(RepositoryLabels.INSTANCE.format(paths.getBranches()));
    toField.setText(RepositoryLabels.INSTANCE.format(paths.getTags()));

    // The loader receives the shared cache, the context's services and force, and runs through
    // taskRunner under a "Please wait" prompt.
    BranchTreeLoader task = new BranchTreeLoader(this, sharedHelper, repository, path, context.getRepositoryAccess().getProvider(), context.getUrlResolver(), errorHandler, context.getLogSource(), force);
    PromptDialog.show(task, context.getSettings(), "Please wait", true, taskRunner, errorHandler);
  }

  @NotNull
  public List getBranches() {
    return getVisibleBranches();
  }

  public void addListener(@NotNull BranchChangeListener listener) {
    addChangeListener(listener);
  }

  public void notifyChanged() {
    refreshView();
  }

  /**
   * Each call creates a new BranchFocusListener and registers it on both widgets, so one user
   * action may notify the listener more than once; tree and table must already exist.
   */
  public void addChangeListener(@NotNull BranchChangeListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    BranchFocusListener focusListener = new BranchFocusListener(this, listener);
    tree.addSelectionListener(focusListener);
    tree.addFocusListener(focusListener);

    table.addUpdateListener(focusListener);
    table.addFocusListener(focusListener);
  }

  void refreshView() {
    BranchNode filtered;
    // Unless optionsFilter exists and is initialized, the tree shows a pruned copy, and
    // selectedNode itself stays unchanged.
    if ((optionsFilter == null) || (!optionsFilter.isInitialized())) {
      filtered = selectedNode != null ? copyWithoutMerged(selectedNode) : null;
    }else
      filtered = selectedNode;

    if (filtered != null) {
      // Sorting is applied to the node about to be shown, so with pruning the copy is sorted, not
      // the original.
      menuBuilder.applySortOrder(filtered);
    }

    setTreeSelection(filtered);
  }

  void updateFilterMode() {
    boolean allBranches;
    boolean branches;

    // For example, with branchFilter checked, includeAll becomes true and includeBranches false,
    // so collectBranches adds child branches but skips getChildTags.
    if (allBranchesFilter.isChecked()) {
      allBranches = true;
      branches = true;
    } else if (branchFilter.isChecked()) {
      allBranches = true;
      branches = false;
    } else if (tagFilter.isChecked()) {
      allBranches = false;
      branches = true;
    } else {
      throw new AssertionFailure();
    }

    includeAll = allBranches;
    includeBranches = branches;
    includeMerged = currentOnlyFilter.isChecked();

    // Rows are rebuilt at once, so changing an option repopulates the table.
    rebuildFilteredItems();
  }

  /**
   * Subclass hook: each returned Action gets its own button between Refresh and Options.
   */
  protected List createExtraItems() {
    return Collections.emptyList();
  }

  private void addListeners() {
    // A tree selection change rebuilds the table rows.
    tree.addSelectionListener(new BranchRefreshListener(this));

    // One tracker on both widgets decides which tab is shown.
    BranchFocusTracker focusing = new BranchFocusTracker(this);
    table.addFocusListener(focusing);
    tree.addFocusListener(focusing);

    table.addEnabledListener(new BranchSelectionListener(this));
  }

  private void createBranchesTab(TrackGroup tabGroup, Composite panel) {
    branchesTab = new BranchTreeTab(this);
    branchesTab.addTo("Branches", tabGroup, panel);
  }

  private void createTagsTab(TrackGroup tabGroup, Composite panel) {
    tagsTab = new BranchListTab(this);
    tagsTab.addTo("Tags/Branches", tabGroup, panel);
  }

  private Control createOptionsBar(Composite parent) {
    Composite panel = ControlFactory.createPanel(parent);
    // This local context hides the context field; every button is added to it, and finish runs
    // once after all buttons are placed.
    BindingContext context = BindingContext.create();

    GridBuilder grid = new GridBuilder(panel);
    grid.addColumnFixed();

    Button refresh = ButtonFactory.create(new BranchRefreshAction(this), panel);
    grid.addRowFixed();
    grid.placeControl(refresh, 0, 0);
    context.add(refresh);

    for (Action extraAction : (List<Action>)createExtraItems()) {
      Button actionButton = ButtonFactory.create(extraAction, panel);
      grid.addDefaultRowGap();
      // addRowFixed returns the new row, so each extra button gets a row of its own.
      grid.placeControl(actionButton, grid.addRowFixed(), 0);
      context.add(actionButton);
    }
    grid.addDefaultRowGap();

    Button optionsButton = createOptionsButton(panel);
    context.add(optionsButton);
    grid.placeControl(optionsButton, grid.addRowFixed(), 0);

    context.finish();

    return panel;
  }

  /**
   * Menu order is: the three mode toggles, a separator, the recursion toggle, and then the create
   * option only when allowCreate produced optionsFilter.
   */
  private Button createOptionsButton(Composite parent) {
    MenuBuilder menuBuilder = new MenuBuilder(false, parent.getShell());
    menuBuilder.add(allBranchesFilter);
    menuBuilder.add(branchFilter);
    menuBuilder.add(tagFilter);
    menuBuilder.addSeparator();
    menuBuilder.add(currentOnlyFilter);
    if (optionsFilter != null) {
      menuBuilder.addSeparator();
      menuBuilder.add(optionsFilter);
    }

    DisposableMenuButton menu = new DisposableMenuButton("Options");
    menu.setMenu(menuBuilder.build());
    return menu.createButton(parent);
  }

  private void setTreeSelection(BranchNode item) {
    SwtThreads.assertSwtThread();

    // A null item clears the tree input and hides the tree.
    if (item == null) {
      tree.setInput(null);
      tree.setVisible(false);
    } else {
      // Only child branches become tree nodes; the tree is expanded from the root, and the root is
      // selected.
      ValueTreeNode root = toTreeNode(item);

      tree.setInput(root);
      tree.setVisible(true);
      tree.expand(root);
      tree.selectRoot();
    }

    // Runs in both cases; with no tree selection the table is emptied.
    rebuildFilteredItems();
  }

  private NamedRevision findSelectedItem(boolean allowRoot) {
    // When showTags is FALSE the tree selection is used first; an empty tree selection falls
    // through to the table.
    if (!isTreeMode()) {
      ValueTreeNode node = (ValueTreeNode)tree.getSingleSelection();
      if (node != null) {
        // In TAGS mode a tree selection yields nothing.
        if (mode == BranchMode.TAGS) {
          return null;
        }
        BranchNode entry = (BranchNode)node.requireValue();
        // The root counts only with allowRoot; every call in this class passes false.
        if ((allowRoot) || (node.getParent() != null)) {
          return entry;
        }

        return null;
      }
    }

    NamedRevision element = (NamedRevision)table.getSelectedElement();
    if (element == null) {
      return null;
    }
    // The table can hold both kinds: a tag is rejected in BRANCHES mode and a branch in TAGS mode,
    // while BRANCHES_AND_TAGS accepts both.
    if ((element instanceof TagEntry) && (mode == BranchMode.BRANCHES)) {
      return null;
    }

    if ((element instanceof BranchNode) && (mode == BranchMode.TAGS)) {
      return null;
    }

    return element;
  }

  /**
   * Children are converted recursively first and then inserted in source order; tags get no nodes.
   */
  private ValueTreeNode toTreeNode(BranchNode branch) {
    List children = new ArrayList();
    for (BranchNode childBranch : (List<BranchNode>)branch.getChildBranches()) {
      children.add(toTreeNode(childBranch));
    }

    ValueTreeNode node = new ValueTreeNode(branch);

    int numChildren = children.size();
    for (int i = 0; i < numChildren; i++) {
      node.insertChild(i, (ValueTreeNode)children.get(i));
    }

    return node;
  }

  /**
   * True for null or TRUE; selection reads go to the tree only when this is false.
   */
  private boolean isTreeMode() {
    return (showTags == null) || (showTags.booleanValue());
  }

  /**
   * Decides only while showTags is null. A visible tree root with a disabled table gives FALSE, an
   * enabled table gives TRUE, and otherwise the flag stays null.
   */
  final void updateShowTags() {
    if (showTags != null) {
      return;
    }
    if ((tree.isRootVisible()) && (!table.isEnabled()))
      showTags = Boolean.FALSE;
    else if (table.isEnabled()) {
      showTags = Boolean.TRUE;
    }
  }

  /**
   * One tab is visible at a time: the tree tab for FALSE, and the list tab for null or TRUE.
   */
  final void updateTabs()
  {
    branchesTab.setTabVisible(showTags == Boolean.FALSE);
    tagsTab.setTabVisible(showTags != Boolean.FALSE);
  }

  /**
   * Rows come from the selected tree node, not the root, so selecting a child branch lists only
   * what lies below it.
   */
  final void rebuildFilteredItems() {
    ValueTreeNode treeNode = (ValueTreeNode)tree.getSingleSelection();
    if (treeNode == null) {
      setItems(Collections.emptyList());
    } else {
      BranchNode root = (BranchNode)treeNode.requireValue();
      List newItems = new ArrayList();

      collectBranches(root, newItems, includeAll, includeBranches, includeMerged);
      setItems(newItems);
    }
  }

  /**
   * Keeps the list for filterItems; filterBox must already exist, since it is refreshed after
   * every row change.
   */
  private void setItems(List newItems) {
    items = newItems;
    table.setRows(newItems);
    filterBox.refresh();
  }

  List filterItems(String query, boolean ignoreCase) {
    if (items == null) {
      return Collections.emptyList();
    }
    // A null query returns all rows as a read-only view of items.
    if (query == null) {
      return Collections.unmodifiableList(items);
    }

    // Matching is case-sensitive exactly when ignoreCase is false; the other two factory flags are
    // fixed.
    MatcherFactory factory = FilterFactory.create(!ignoreCase, false, true);
    TextMatcher filter = factory.createFilter(query);
    List matchingItems = new ArrayList(items.size());

    // Matches on getName only and keeps row order; every row must be a NamedRevision.
    for (NamedRevision item : (List<NamedRevision>)items) {
      if (filter.matches(item.getName())) {
        matchingItems.add(item);
      }
    }
    return matchingItems;
  }

  // Adds the child branches and/or tags of the parent, optionally walking down the whole tree.
  private void collectBranches(BranchNode parent, List target, boolean showAll, boolean showBranches, boolean showMerged) {
    List branches = parent.getChildBranches();
    if (showAll) {
      for (BranchNode branch : (List<BranchNode>) branches) {
        // Branches that ViewIcons.isVisible rejects are left out here, but the recursion below
        // still walks into them.
        if (ViewIcons.isVisible(branch)) {
          target.add(branch);
        }
      }
    }
    if (showBranches) {
      target.addAll(parent.getChildTags());
    }
    // Example: the root has branch A and tag r, and A has tag t. With all flags true the result is
    // A, r, t; with showMerged false it is A, r.
    if (!showMerged) {
      return;
    }
    for (BranchNode branch : (List<BranchNode>) branches)
      collectBranches(branch, target, showAll, showBranches, showMerged);
  }

  // Copies the tree; a child branch with a revision is dropped and its own children move up, tags with a revision are left out.
  private static BranchNode copyWithoutMerged(BranchNode sourceNode) {
    BranchNode result = new BranchNode(sourceNode.getRevision(), sourceNode.getName(), sourceNode.isTrunk());

    // The changeset is copied so that the calling level can test it.
    result.setChangeset(sourceNode.getChangeset());

    for (BranchNode child : (List<BranchNode>)sourceNode.getChildBranches()) {
      BranchNode newChild = copyWithoutMerged(child);
      // A child without a changeset is kept whole. Otherwise its already pruned children are
      // lifted into this node, so trunk > B (changeset 7) > C becomes trunk > C.
      if (newChild.getChangeset() == null) {
        result.addChild(newChild);
      } else {
        for (BranchNode branch : (List<BranchNode>)newChild.getChildBranches()) {
          result.addChild(branch);
        }
        for (TagEntry tag : (List<TagEntry>)newChild.getChildTags()) {
          result.addChild(tag);
        }
      }
    }
    // Only this node's own tags without a changeset are copied; the node itself is always kept,
    // even when it has a changeset.
    for (TagEntry tag : (List<TagEntry>)sourceNode.getChildTags()) {
      if (tag.getChangeset() == null) {
        result.addChild(tag);
      }
    }
    return result;
  }
}
