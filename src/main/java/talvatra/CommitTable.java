/*
 * Compare preview for commit changes that walks the entries of a swappable ChangeModel.
 * updateChangeModel installs the model and, if the owner auto-selects, shows the given change.
 * getObjectAt steps through the model's list to the next navigable entry, and createSource builds
 * a ChangeDiffSource for each entry shown. createControlWithToolBar lays the compare panel beside
 * a toolbar and wires four compare commands to actions, menu entries, buttons and key strokes.
 */
package talvatra;

import java.util.List;

import com.miratra.app.gui.WidgetFactory;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

public final class CommitTable extends AbstractComparePreview {
  private final CommitWorkflowContext source;
  private final ProviderHolder options;
  private final CommitOwner owner;
  /**
   * Null until updateChangeModel is first called, so navigation and preview depend on that call.
   */
  private ChangeModel changeModel;

  public CommitTable(@NotNull CommitOwner owner, CommitWorkflowContext source, ProviderHolder options) {
    super(false, null, source.getPresenter(), source.getFileSystem());
    this.owner = owner;
    this.source = source;
    this.options = options;
  }

  /**
   * Step is a signed offset: the search starts at the current index plus step and skips entries
   * the model marks as not navigable. Example: with five entries, current at index 3 and step 1,
   * index 4 is tried, then 5 is out of range and null is returned. Null also comes back when the
   * current change is not in the list.
   */
  @Override
  protected ChangeEntry getObjectAt(int step) {
    final List list = this.changeModel.getChanges();
    final int currentRow = list.indexOf(this.changeModel.getCurrentChange());
    if (currentRow < 0) {
      return null;
    }

    for (int i = currentRow + step; MathUtil.isInRange(0L, i, list.size() - 1); i += step) {
      final ChangeEntry current = (ChangeEntry)list.get(i);
      if (!this.changeModel.isNavigable(current)) {
        continue;
      }

      // Selecting the entry in the model is a side effect of finding it.
      this.changeModel.selectChange(current);
      return current;
    }

    return null;
  }

  @Override
  public boolean isToggled() {
    return false;
  }

  @NotNull
  protected PreviewSource createSource(@NotNull ChangeEntry change) {
    return new ChangeDiffSource(change, this.source.getContentProvider(), this.options.getProvider(), this.changeModel);
  }

  /**
   * Two entries count as the same when their RepoPaths are equal, even if they are different
   * objects.
   */
  protected boolean isSameItem(@NotNull ChangeEntry oldItem, @NotNull ChangeEntry nextItem) {
    return oldItem.getEntry().equals(nextItem.getEntry());
  }

  /**
   * With silent true the current change is shown and scrolled to its first difference; with false
   * the preview is cleared.
   */
  public void selectFirstChange(boolean silent) {
    if (silent) {
      setObject(this.changeModel.getCurrentChange(), ChangeScrollMode.TO_FIRST_CHANGE);
    }
    else {
      setObject(null, ChangeScrollMode.NONE);
    }
  }

  public void clearSelection() {
    setObject(null, ChangeScrollMode.NONE);
  }

  public void updateChangeModel(ChangeEntry change, ChangeModel model) {
    // Uses identity comparison, so the model is replaced when either the shown object or the model
    // instance differs. The object itself changes only when the owner auto-selects.
    if (getObject() != change || this.changeModel != model) {
      this.changeModel = model;
      if (this.owner.isAutoSelect()) {
        setObject(change, ChangeScrollMode.TO_FIRST_CHANGE);
      }
    }
  }

  public Composite createControlWithToolBar(Composite parent) {
    final Composite bar = WidgetFactory.createContainer(parent);

    final Composite comparePanel = super.createControl(bar);

    final ToolBar toolBar = WidgetFactory.createToolBar(bar);

    // Column 0 is the resizable compare panel, column 1 the gap, and column 2 the fixed-width
    // toolbar.
    final GridBuilder gridBuilder = new GridBuilder(bar);
    gridBuilder.addColumnResizable();
    gridBuilder.addDefaultColumnGap();
    gridBuilder.addColumnFixed();
    gridBuilder.addRowResizable();

    gridBuilder.placeControl(comparePanel, 0, 0);
    gridBuilder.placeControl(toolBar, 0, 2);

    createKeyBindings(new ToolBarHandle(toolBar, false));

    return bar;
  }

  @Override
  protected boolean isSameObject(Object oldItem, Object nextItem) {
    return isSameItem((ChangeEntry)oldItem, (ChangeEntry)nextItem);
  }

  @Override
  protected PreviewSource createSource(Object entry) {
    return createSource((ChangeEntry)entry);
  }

  public Runnable createResetAction() {
    return new ResetSelectionRunnable(this);
  }

  /**
   * Order: build and register the actions, apply key bindings through the manager, bind toolbar
   * buttons for the four commands, then bind each action's own key stroke where it has one.
   */
  private void createKeyBindings(final ToolBarHandle toolBarHandle) {
    final MenuItemRegistry menuItemRegistry = this.source.getSession().getActionRegistry().getRegistry();

    final KeyedActionRegistry registry = createActionSet(menuItemRegistry);

    forEachAction(registry, new KeyBindingManager(this.source.getTreeRoot(), menuItemRegistry));

    ToolBarStructure structure = new ToolBarStructure();
    structure.addButton(CompareCommands.previousChangeCommand);
    structure.addButton(CompareCommands.nextChangeCommand);
    structure.addButton(CompareCommands.showLeftSideCommand);
    structure.addButton(CompareCommands.navigateChangesCommand);
    structure.updateBindings(toolBarHandle, registry);

    // Bind the key strokes of all actions that have one.
    for (final Object o : registry.allActions()) {
      final Action action = (Action)o;
      final KeyStroke stroke = action.getKeyStroke();
      if (stroke == null) {
        continue;
      }

      bindKeyStroke(action, stroke);
    }
  }

  private KeyedActionRegistry createActionSet(final MenuItemRegistry menuItemRegistry) {
    final KeyedActionRegistry registry = new KeyedActionRegistry();

    bindAction(CompareCommands.previousChangeCommand, createPreviousAction(), menuItemRegistry, registry);
    bindAction(CompareCommands.nextChangeCommand, createNextAction(), menuItemRegistry, registry);
    bindAction(CompareCommands.showLeftSideCommand, createLeftAction(), menuItemRegistry, registry);
    bindAction(CompareCommands.navigateChangesCommand, createNavigationAction(), menuItemRegistry, registry);

    return registry;
  }

  /**
   * Each action is registered under its command key in the menu registry and also in the local
   * registry that later drives the toolbar and key strokes.
   */
  private void bindAction(final ActionKey key, final Action action, final MenuItemRegistry menuItemRegistry, final KeyedActionRegistry registry) {
    menuItemRegistry.put(action, key);
    registry.register(action);
  }

  private void forEachAction(final KeyedActionRegistry registry, final KeyBindings actionQueue) {
    for (final Object o : registry.allActions()) {
      final Action action = (Action)o;
      actionQueue.applyKeyStroke(action);
    }
  }
}
