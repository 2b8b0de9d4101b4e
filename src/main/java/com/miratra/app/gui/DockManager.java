/*
 * Keeps registered dockable views and rebuilds SWT widgets from a LayoutContainer tree. Views are
 * added before the first setLayout; each later change copies current widget sizes into the layout,
 * edits it, and calls applyLayout, which parks every view in the hidden host, disposes old folders
 * and lets LayoutRebuilder build folders from a copy. stackByComposite, filled while rebuilding,
 * maps widgets back to stored-layout elements so drops can edit that layout. A non-null activeId
 * means a one-view layout is shown in place of the stored one.
 */
package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.q.gui.EditorFactory;

import talvatra.AssertionFailure;
import talvatra.CompareUtils;
import talvatra.ControlNames;
import talvatra.Diagnostics;
import talvatra.LayoutContainer;
import talvatra.LayoutItem;
import talvatra.LayoutElement;
import talvatra.LayoutStack;
import talvatra.LayoutUtils;
import talvatra.Logger3;
import talvatra.LoggerFactory3;
import talvatra.TabFolder;
import talvatra.TabItem;

public final class DockManager {

  private static final Logger3 log = LoggerFactory3.getLogger("q.dockmanager");

  /**
   * Top split folder; generated folders are placed beneath it, next to the invisible hiddenHost.
   */
  private final EditorFactory rootFolder;
  /**
   * Views keyed by id; these keys must equal the ids of any layout given to setLayout.
   */
  final Map dockControls = new HashMap();
  private final List layoutListeners = new ArrayList();

  /**
   * Widget to element of the stored layout, not the copy; cleared and refilled on every
   * applyLayout.
   */
  private final Map stackByComposite = new HashMap();
  final Composite hiddenHost;
  final DropTarget dropTarget;

  private LayoutContainer layout;
  String activeId;

  /**
   * Tallest toolbar height, measured once when the first layout is set; 0 leaves tab folders at
   * their own header height.
   */
  int headerHeight;

  public DockManager(@NotNull Composite host) {
    rootFolder = createFolder(false, host);
    dropTarget = new DropTarget(this);

    hiddenHost = new Composite(rootFolder, SWT.NONE);
    hiddenHost.setVisible(false);
    // LayoutRebuilder reads this flag, and with TRUE stack folders get the flat style.
    hiddenHost.setData("miratra.border", Boolean.TRUE);
  }

  public Composite getRootFolder() {
    return rootFolder;
  }

  @NotNull
  public LayoutContainer getLayout() {
    return layout;
  }

  public void setLayout(@NotNull LayoutContainer layout) {
    // The id sets must match exactly: with views {a, b}, a layout naming only a, or a, b and c,
    // fails.
    Diagnostics.check(hasAllControls(layout));

    if (this.layout == layout) {
      return;
    }
    // Views can't be added once a layout exists, so measuring toolbars at the first layout covers
    // them all.
    if (this.layout == null) {
      updateHeaderHeight();
    }

    this.layout = layout;
    relayout();
  }

  public void addControl(@NotNull DockableControl control) {
    Diagnostics.check(layout == null);

    String id = control.getId();
    Diagnostics.check(LayoutUtils.isValidId(id));
    Diagnostics.check(!dockControls.containsKey(id));

    // Binding comes before the DockControl constructor creates and initializes the view's widgets.
    control.bind(this);

    DockControl dockControl = new DockControl(this, control, hiddenHost);
    dockControls.put(id, dockControl);
  }

  public boolean hasAllControls(@Nullable LayoutContainer layout) {
    if (layout == null) {
      return false;
    }

    Set layoutIds = new HashSet();
    layout.collectIds(layoutIds);
    return layoutIds.equals(dockControls.keySet());
  }

  /**
   * Copies widget sizes into the layout items so a following relayout keeps user resizing; does
   * nothing before the first layout.
   */
  public void refreshSizes() {
    if (layout == null) {
      return;
    }
    layoutFolder(rootFolder, null);
  }

  public void setControlShown(boolean show, String id) {
    DockControl dockControl = (DockControl)Diagnostics.checkNotNull(dockControls.get(id));
    // Non-closable views are never hidden, and a request for the state the item already has
    // changes nothing.
    if (!show && !dockControl.content.isClosable()) {
      return;
    }

    LayoutItem item = Diagnostics.checkNotNull(dockControl.item);
    if (item.isActive() == show) {
      return;
    }

    // Sizes are captured before toggling because relayout disposes and rebuilds every folder.
    refreshSizes();
    item.setActive(show);
    relayout();
  }

  public void addLayoutListener(@NotNull LayoutChangeListener listener) {
    Diagnostics.check(!layoutListeners.contains(listener));
    layoutListeners.add(listener);
  }

  public void hideFocused() {
    String id = getFocusedControlId();
    if (id == null) {
      return;
    }
    hideControl(id);
  }

  /*
    Activates the control with the given id and subsequently
    detach()'es it. Returns whether this was successful.
  */
  public boolean activateControl(@NotNull String id) {
    // In maximized mode another id switches the maximized view and returns true; the current id
    // returns false.
    if (activeId != null) {
      if (CompareUtils.equal(activeId, id)) {
        return false;
      }
      setActive(id);
      return true;
    }

    // Otherwise the view is shown and made its stack's active tab, then detach selects that tab
    // and focuses it.
    boolean changed = showControl(id);
    DockControl control = (DockControl)dockControls.get(id);
    control.detach();
    return changed;
  }

  boolean isActive() {
    return activeId != null;
  }

  public void toggleFocus() {
    // Focus is read before the rebuild reparents widgets, and restored afterwards only if that
    // control survived and is visible.
    Control control = rootFolder.getDisplay().getFocusControl();

    if (activeId != null) {
      setActive(null);
    }
    else {
      if (control == null) {
        return;
      }
      // Nothing happens when the focused control lies outside every view.
      String id = findId(control);
      if (id == null) {
        return;
      }

      setActive(id);
    }

    if (control != null &&
        !control.isDisposed() &&
        control.isVisible())
    {
      control.setFocus();
    }
  }

  public boolean showControl(@NotNull String id) {
    LayoutItem item = getItem(id);
    LayoutStack stack = item.getStack();

    // Already shown and already its stack's active tab means no change; otherwise sizes are
    // captured, the item is activated and selected in its stack, and the layout is rebuilt.
    if (item.isActive() &&
        CompareUtils.equal(id, stack.getActiveId()))
    {
      return false;
    }

    layoutFolder(rootFolder, null);
    item.setActive(true);
    stack.setActiveId(id);
    relayout();
    return true;
  }

  void dropControl(
    @NotNull TabItem item,
    @NotNull Composite folder,
    TabFolder relativeToTabFolder,
    int offset)
  {
    // A TabFolder target makes the dragged view the last and active tab of that stack; an
    // EditorFactory target puts it in a new stack beside relativeToTabFolder, on the side given by
    // offset.
    int stackOrientation;

    log.debug("dropping " + item + " to " + folder + " relative to " +
              relativeToTabFolder + " " + offset);

    log.debug("current layout: " + LayoutUtils.describeLayout(layout));

    String draggedId = findId(item.getControl());
    if (draggedId == null) {
      throw new AssertionFailure("unexpected dragged item " + ControlNames.nameOf(item));
    }
    if (folder instanceof TabFolder) {
      Diagnostics.check(relativeToTabFolder == null);
      Diagnostics.check(offset == 0);

      refreshSizes();

      // move dragged item to end of hit stack
      LayoutItem draggedItem = LayoutUtils.findItem(draggedId, layout);
      Diagnostics.check(draggedItem.isActive());
      draggedItem.getStack().removeItem(draggedItem);
      // The folder widget is mapped back to its stored-layout stack through the entries
      // recordStacks made during the last rebuild.
      LayoutElement layoutStack = (LayoutElement)stackByComposite.get(folder);
      Diagnostics.check(layoutStack instanceof LayoutStack);
      ((LayoutStack)layoutStack).addItem(draggedItem);
      ((LayoutStack)layoutStack).setActiveId(draggedId);
    }
    else if (folder instanceof EditorFactory) {
      if (relativeToTabFolder == null) {
        throw new AssertionFailure("expected relativeToTabFolder");
      }
      String hitId = findId(relativeToTabFolder.getItem(0).getControl());
      if (hitId == null) {
        throw new AssertionFailure("unexpected relativeToTabFolder " + relativeToTabFolder);
      }

      // Only offsets -1 and 1 set an orientation: -1 gives orientation -1 and position 0 (before
      // the target), 1 gives 1 and position 1, and offset 2 gives orientation 0 and position 1.
      stackOrientation =
        (Math.abs(offset) == 1) ? offset : 0;
      int draggedItemPos = offset < 0 ? 0 : 1;

      refreshSizes();

      // find dragging target
      LayoutItem targetItem = LayoutUtils.findItem(hitId, layout);
      Diagnostics.check(targetItem.isActive());
      LayoutStack targetStack = targetItem.getStack();

      // remove dragged item
      LayoutItem draggedItem = LayoutUtils.findItem(draggedId, layout);
      Diagnostics.check(draggedItem.isActive());
      draggedItem.getStack().removeItem(draggedItem);

      LayoutContainer parent = targetStack.getParent();
      int targetPos = parent.indexOf(targetStack);

      // If the parent's direction doesn't match the wanted split, the target stack is wrapped in a
      // new container at its old index and the new stack goes before or after it inside; otherwise
      // the new stack is inserted next to the target.
      if (parent.isVertical() != (stackOrientation != 0)) {
        // if this is true, a new layout must be inserted at
        // target position
        parent.removeChild(targetStack);

        LayoutContainer toAdd = new LayoutContainer();
        toAdd.addStack(targetStack);
        parent.insertContainer(targetPos, toAdd);
        parent = toAdd;

        targetStack = new LayoutStack();
        targetStack.addItem(draggedItem);
        parent.insertStack(draggedItemPos, targetStack);
      }
      else {
        targetStack = new LayoutStack();
        targetStack.addItem(draggedItem);
        parent.insertStack(targetPos + draggedItemPos, targetStack);
      }
    }
    else {
      throw new AssertionFailure("unsupported composite " + folder);
    }

    layout.normalize();

    log.debug("new layout: " + LayoutUtils.describeLayout(layout));

    relayout();
  }

  /**
   * With an id, applies a one-item layout without replacing the stored one; with null, clears
   * activeId and rebuilds the stored layout; repeating the current value does nothing.
   */
  final void setActive(String id) {
    if (CompareUtils.equal(activeId, id)) {
      return;
    }
    if (id != null) {
      Diagnostics.checkNotNull(dockControls.get(id));

      LayoutContainer layout = LayoutUtils.newLayout();
      layout.placeItem(id, 0, 0, true);
      applyLayout(layout);

      activeId = id;
    }
    else {
      activeId = null;
      relayout();
    }
  }

  final void hideControl(@NotNull String id) {
    setControlShown(false, id);
    WidgetUtils.focusFirstTarget(rootFolder);
  }

  /**
   * Takes the largest resolved toolbar height, so toolbars of 20 and 24 pixels give 24; with no
   * toolbars it stays 0.
   */
  private void updateHeaderHeight() {
    headerHeight = 0;

    for (Iterator i = dockControls.values().iterator(); i.hasNext();) {
      DockControl control = (DockControl)i.next();

      if (control.toolbar == null) {
        continue;
      }

      Point size =
        LayoutHelper.getResolvedSize(control.toolbar);

      headerHeight = Math.max(headerHeight, size.y);
    }

    rootFolder.getShell().layout();
  }

  /**
   * Null when nothing has focus or focus is outside every view.
   */
  private String getFocusedControlId() {
    Control focusControl = rootFolder.getDisplay().getFocusControl();
    if (focusControl == null) {
      return null;
    }
    return findId(focusControl);
  }

  private void relayout() {
    applyLayout(layout);
  }

  private void applyLayout(@NotNull LayoutContainer layout) {
    log.debug("layout: " + LayoutUtils.describeLayout(layout));
    // Keeps each DockControl.item pointing at this layout's item of the same id.
    layout.addListener(new ItemOwnerListener(this));

    rootFolder.setRedraw(false);
    try {
      // park all dock controls in hiddenHost before the old folders are disposed
      reparentControls();
      // Disposing old tab folders runs their DisposeCleanupListener, clearing each dock's tab and
      // folder so attach can run again.
      disposeChildren();

      LayoutContainer copy = LayoutUtils.copyLayout(layout);

      stackByComposite.clear();
      // The copy's root maps to rootFolder, so the rebuilder finds a parent folder for the first
      // containers and stacks it meets.
      Map foldersByStack = new HashMap();
      Map foldersByLayout = new HashMap();
      foldersByLayout.put(copy, rootFolder);
      copy.addListener(new LayoutRebuilder(this, foldersByStack, layout, foldersByLayout));

      rootFolder.layout(null, SWT.ALL);
    }
    finally {
      rootFolder.setRedraw(true);
    }

    notifyLayoutChanged();
  }

  /**
   * Walks from the item's stack up to the layout root while walking the tab folder up its parents,
   * mapping each widget to the element at the same level; both chains must end together at
   * rootFolder, and a widget already mapped must map to the same element.
   */
  final void recordStacks(String id, Composite controlHost, LayoutContainer layout) {
    LayoutItem item = LayoutUtils.findItem(id, layout);
    LayoutElement itemParent = item.getStack();
    while (itemParent != layout) {
      Diagnostics.checkNotNull(itemParent);
      Diagnostics.checkNotNull(controlHost);

      LayoutElement prev = (LayoutElement)stackByComposite.get(controlHost);
      if (prev == null) {
        stackByComposite.put(controlHost, itemParent);
      }
      else {
        Diagnostics.check(prev == itemParent);
      }

      itemParent = itemParent.getParent();
      controlHost = controlHost.getParent();
    }
    Diagnostics.check(controlHost == rootFolder);
  }


  private void reparentControls() {
    for (Iterator i = dockControls.values().iterator(); i.hasNext();) {
      DockControl control = (DockControl)i.next();
      control.setHost(hiddenHost);
    }
  }

  /**
   * Disposes every direct child of rootFolder except hiddenHost, which holds the parked views.
   */
  private void disposeChildren() {
    Control[] children = rootFolder.getChildren();
    for (int i = 0; i < children.length; i++) {
      Control child = children[i];
      if (child == hiddenHost) {
        continue;
      }

      child.dispose();
    }
  }

  /**
   * Recursively copies widget sizes into layout items and records each tab folder's selected tab
   * as its stack's active id. In a vertical folder of 300x200 pixels, otherSize is 200, so each
   * child's items get width sizeOf(child) and height 200; in a horizontal folder the two swap. A
   * null parentHit sizes every visible child.
   */
  private void layoutFolder(@NotNull EditorFactory composite, Control parentHit) {
    composite.prepareLayout();

    Point parentSize = composite.getSize();
    int orientation = composite.getOrientation();
    boolean vertical = (orientation & SWT.VERTICAL) != 0;
    int otherSize = Math.max(0, vertical ? parentSize.y : parentSize.x);

    Control[] children = composite.getChildren();
    for (int i = 0; i < children.length; i++) {
      Control child = children[i];
      // Hidden children are skipped together with their subtrees.
      if (!child.getVisible()) {
        continue;
      }

      if (parentHit == null || child == parentHit) {
        Set items = getItemsOf(child);
        if (items.size() > 0) {
          int ownSize = composite.sizeOf(child);
          for (Iterator j = items.iterator(); j.hasNext();) {
            LayoutItem item = (LayoutItem)j.next();
            if (vertical) {
              item.setWidth(ownSize);
              item.setHeight(otherSize);
            }
            else {
              item.setWidth(otherSize);
              item.setHeight(ownSize);
            }
          }
        }
      }

      if (child instanceof EditorFactory) {
        layoutFolder((EditorFactory)child, parentHit);
        continue;
      }
      if (child instanceof TabFolder) {
        TabFolder tabFolder = (TabFolder)child;
        // Every visible tab folder needs a selection that belongs to a dock, or the check or
        // findControl fails.
        TabItem selected = Diagnostics.checkNotNull(tabFolder.getSelection());

        DockControl control = findControl(selected);
        LayoutItem item = control.item;
        item.getStack().setActiveId(item.getId());
      }
    }
  }

  @NotNull
  private LayoutItem getItem(@NotNull String id) {
    return Diagnostics.checkNotNull(
      ((DockControl)Diagnostics.checkNotNull(dockControls.get(id))).item);
  }

  @NotNull
  private Set getItemsOf(@NotNull Control control) {
    Set coveredItems = control instanceof TabFolder
                       ? null : Collections.emptySet();
    if (coveredItems != null) {
      return coveredItems;
    }

    for (Iterator i = dockControls.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry)i.next();
      DockControl dockControl = (DockControl)entry.getValue();
      if (dockControl.tabItem == null) {
        continue;
      }

      if (dockControl.getFolder() != control) {
        continue;
      }
      if (coveredItems == null) {
        coveredItems = new HashSet();
      }

      LayoutItem item = dockControl.item;
      coveredItems.add(item);
    }
    if (coveredItems != null) {
      return Collections.unmodifiableSet(coveredItems);
    }

    return Collections.emptySet();
  }

  /**
   * Linear search that skips detached docks and raises AssertionFailure for an unknown tab.
   */
  private DockControl findControl(@NotNull TabItem selected) {
    for (Iterator i = dockControls.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry)i.next();
      DockControl control = (DockControl)entry.getValue();
      if (control.tabItem == null) {
        continue;
      }

      if (control.tabItem == selected) {
        return control;
      }
    }

    throw new AssertionFailure("no dockControl for item " + selected.getText());
  }
  
  EditorFactory createFolder(boolean vertical, Composite parent) {
    int orientation = vertical
                      ? SWT.VERTICAL
                      : SWT.HORIZONTAL;
    // Split folders are vertical or horizontal and always smooth.
    int style = orientation | SWT.SMOOTH;
    return new EditorFactory(parent, style);
  }

  final void notifyLayoutChanged() {
    for (Iterator i = layoutListeners.iterator(); i.hasNext();) {
      LayoutChangeListener listener = (LayoutChangeListener)i.next();
      listener.onLayoutChanged();
    }
  }

  /**
   * Walks up the parents until it meets a view's wrapper or toolbar, so a field nested in a view
   * resolves to that view's id; null after the top.
   */
  private String findId(@NotNull Control control) {
    Map idByComposite = buildIdMap();

    while (control != null) {
      String id = (String)idByComposite.get(control);
      if (id != null) {
        return id;
      }
      control = control.getParent();
    }

    return null;
  }

  /**
   * Rebuilt on each call from the current docks, mapping both wrapper and toolbar to the view id.
   */
  private Map buildIdMap() {
    Map result = new HashMap();

    for (Iterator i = dockControls.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry)i.next();
      String id = (String)entry.getKey();
      DockControl control = (DockControl)entry.getValue();

      result.put(control.wrapper, id);
      if (control.toolbar != null) {
        result.put(control.toolbar, id);
      }
    }

    return result;
  }
}
