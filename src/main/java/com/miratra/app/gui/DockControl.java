/*
 * Pairs one dockable view with its widgets: a wrapper control and an optional toolbar. DockManager
 * parks it in a hidden host through setHost, then attach moves the wrapper into a stack's tab
 * folder and the toolbar into that folder's corner, and registers the selection, close,
 * default-selection and dispose listeners. attach fails unless setHost or the folder's disposal
 * cleared the previous folder first.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import talvatra.Diagnostics;
import talvatra.GridBuilder;
import talvatra.LayoutItem;
import talvatra.SystemProperties;
import talvatra.TabCorner;
import talvatra.TabFolder;
import talvatra.TabItem;

final class DockControl {

  final DockableControl content;
  final Control wrapper;

  final Control toolbar;
  public LayoutItem item;

  TabFolder folder;
  TabItem tabItem;
  final DockManager manager;

  DockControl(DockManager manager, @NotNull DockableControl viewControl, @NotNull Composite host) {
    this.manager = manager;
    content = viewControl;

    // With this prefixed property true, which is its default, the view's wrapper sits in a
    // one-cell resizable grid inside an extra composite that copies the host's border flag, and
    // that composite becomes the wrapper field.
    if (SystemProperties.getPrefixedBoolean("workaround.bug358872", true)) {
      Composite scrolledHost = Composites.wrap(host);
      Object border = host.getData("miratra.border");
      scrolledHost.setData("miratra.border", border);

      Control wrapper = viewControl.createWrapper(scrolledHost);
      GridBuilder builder = new GridBuilder(scrolledHost);
      builder.addColumnResizable();
      builder.addRowResizable();
      builder.placeControl(wrapper, 0, 0);

      this.wrapper = scrolledHost;
    }
    else {
      wrapper = viewControl.createWrapper(host);
    }

    Control toolbar = viewControl.createToolbar(host);

    // initialize runs only after both wrapper and toolbar exist.
    viewControl.initialize();

    this.toolbar = toolbar;
  }

  @Override
  public String toString() {
    return content.getId();
  }

  /**
   * Moves widgets only when they live elsewhere, then forgets the tab state; the old tab item is
   * not disposed here.
   */
  public void setHost(Composite host) {
    if (wrapper.getParent() != host) {
      wrapper.setParent(host);
    }
    if (toolbar != null && toolbar.getParent() != host) {
      toolbar.setParent(host);
    }

    tabItem = null;
    folder = null;
  }

  public void attach(@NotNull TabFolder tabFolder, boolean selected) {
    Diagnostics.check(folder == null);
    folder = tabFolder;

    wrapper.setParent(tabFolder);

    // The tab gets a close button only for closable content.
    final TabItem item =
      new TabItem(
        wrapper, tabFolder, content.isClosable() ? SWT.CLOSE : SWT.NONE);
    tabItem = item;

    tabFolder.addTabListener(new TabItemListener(this));
    tabFolder.addSelectionListener(new DefaultSelectListener(this));

    TabCorner corner = (TabCorner)tabFolder.getCorner();
    // One corner serves all items of the folder and is created for the first item that has a
    // toolbar; every toolbar is parented to it, but only the selected item's toolbar becomes its
    // control.
    if (toolbar != null) {
      if (corner == null) {
        corner = new TabCorner(false, true, false, false, tabFolder);
        corner.setControl((Control)null);
        tabFolder.setCorner(corner);
      }

      toolbar.setParent(corner);
    }

    if (selected) {
      tabFolder.setItem(item);
      if (corner != null) {
        corner.setControl(toolbar);
      }
    }
    tabFolder.addSelectionListener(
      new FolderSelectionListener(this, tabFolder));

    // Title and colors are applied now and then kept current through content updates until the
    // folder is disposed.
    AppearanceListener updater = new DockAppearanceUpdater(this, tabFolder);
    updater.updateTitle();
    updater.updateColors();
    content.addUpdater(updater);
    tabFolder.addDisposeListener(new DisposeCleanupListener(this, updater));
  }

  public @NotNull Control getFolder() {
    return folder;
  }

  public void detach() {
    folder.setItem(tabItem);
    WidgetUtils.focusFirstTarget(wrapper);
  }
}
