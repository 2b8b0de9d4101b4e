/*
 * Layout listener that builds widgets for a copied layout: each container becomes a split folder,
 * each stack a BorderedTabFolder, and each item attaches its DockControl to its stack's folder.
 * Folders are found through the shared maps, so a container or stack needs its parent handled
 * first, and an item needs its stack. recordStacks gets the original layout, so widget entries
 * point at the stored layout rather than the copy.
 */
package com.miratra.app.gui;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import com.miratra.q.gui.EditorFactory;

import talvatra.CompareUtils;
import talvatra.LayoutContainer;
import talvatra.LayoutItem;
import talvatra.LayoutListener;
import talvatra.LayoutStack;
import talvatra.TabFolder;

class LayoutRebuilder implements LayoutListener {

  final Map foldersByStack;
  final LayoutContainer oldLayout;
  final Map foldersByLayout;
  final DockManager manager;

  LayoutRebuilder(DockManager manager, Map foldersByStack, LayoutContainer oldLayout, Map foldersByLayout) {
    this.manager = manager;
    this.foldersByStack = foldersByStack;
    this.oldLayout = oldLayout;
    this.foldersByLayout = foldersByLayout;
  }

  public void itemUpdated(@NotNull LayoutItem item) {
    LayoutStack stack = item.getStack();
    TabFolder folder = (TabFolder)foldersByStack.get(stack);
    DockControl control = (DockControl)manager.dockControls.get(item.getId());

    // The tab is selected only when the item is its stack's active id.
    control.attach(folder, CompareUtils.equal(item.getId(), stack.getActiveId()));

    manager.recordStacks(item.getId(), folder, oldLayout);
  }

  public void containerUpdated(@NotNull LayoutContainer container) {
    LayoutContainer parent = container.getParent();
    EditorFactory parentFolder = (EditorFactory)foldersByLayout.get(parent);
    EditorFactory child =
      manager.createFolder(container.isVertical(), parentFolder);

    // Registered before insertion so that this container's own children can find it.
    foldersByLayout.put(container, child);

    parentFolder.insertChild(child, container.sizeFor(parent.isVertical()));
  }

  public void stackUpdated(@NotNull LayoutStack stack) {
    LayoutContainer parent = stack.getParent();
    EditorFactory folder = (EditorFactory)foldersByLayout.get(parent);

    // Flat style unless the hidden host's border data is exactly Boolean.FALSE.
    boolean aqua = manager.hiddenHost.getData("miratra.border") == Boolean.FALSE;
    TabFolder stackFolder = new BorderedTabFolder(folder, aqua);
    
    // Zero, meaning no toolbar was measured, keeps the folder's own header height.
    if (manager.headerHeight > 0) {
      stackFolder.setHeaderHeight(manager.headerHeight);
    }

    foldersByStack.put(stack, stackFolder);
    folder.insertChild(stackFolder, stack.sizeFor(parent.isVertical()));

    manager.dropTarget.register(stackFolder);
  }
}
