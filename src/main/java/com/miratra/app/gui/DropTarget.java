package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

import com.miratra.q.gui.EditorFactory;

import talvatra.TabFolder;
import talvatra.TabItem;

/**
 * Lets a tab be dragged to another place of the dock. Released over another folder's tabs or
 * middle, it joins that stack; released near an edge of a folder, it gets a stack of its own on
 * that side: -1 above, 1 below, -2 left, 2 right.
 */
final class DropTarget {

  private final DockManager manager;

  DropTarget(@NotNull DockManager manager) {
    this.manager = manager;
  }

  /**
   * Only items that are TabItems can be dragged; other tab items are ignored.
   */
  void register(@NotNull final TabFolder folder) {
    folder.addListener(SWT.DragDetect, new Listener() {
      public void handleEvent(Event event) {
        CTabItem item = folder.getItem(new Point(event.x, event.y));
        if (item instanceof TabItem) {
          startDrag(folder, (TabItem)item);
        }
      }
    });
  }

  private void startDrag(final TabFolder source, final TabItem item) {
    final Display display = source.getDisplay();
    final Cursor cursor = display.getSystemCursor(SWT.CURSOR_SIZEALL);
    source.setCursor(cursor);
    // A display filter sees the release over any control. It removes itself at once, so it serves
    // this one drop only.
    display.addFilter(SWT.MouseUp, new Listener() {
      public void handleEvent(Event event) {
        display.removeFilter(SWT.MouseUp, this);
        // If the folder or the item was disposed during the drag, nothing is dropped.
        if (source.isDisposed() || item.isDisposed()) {
          return;
        }
        source.setCursor(null);
        drop(source, item, display);
      }
    });
  }

  private void drop(TabFolder source, TabItem item, Display display) {
    TabFolder target = findFolder(display.getCursorControl());
    if (target == null) {
      return;
    }

    Point location = target.toControl(display.getCursorLocation());
    Rectangle area = target.getClientArea();
    int offset = 0;
    // Below the tab row, the side quarters win over the top and bottom quarters. With width 400, x
    // < 100 gives -2 and x > 300 gives 2.
    if (location.y > target.getTabHeight()) {
      if (location.x < area.width / 4) {
        offset = -2;
      }
      else if (location.x > area.width * 3 / 4) {
        offset = 2;
      }
      else if (location.y < area.y + area.height / 4) {
        offset = -1;
      }
      else if (location.y > area.y + area.height * 3 / 4) {
        offset = 1;
      }
    }

    // A drop on the tab row or the middle of its own folder changes nothing.
    if (offset == 0) {
      if (target != source) {
        manager.dropControl(item, target, null, 0);
      }
      return;
    }

    Composite parent = target.getParent();
    // A split needs an EditorFactory parent, and a folder cannot be split by its own only tab.
    if (!(parent instanceof EditorFactory) || (target == source && source.getItemCount() == 1)) {
      return;
    }
    manager.dropControl(item, parent, target, offset);
  }

  /**
   * Walks up from the control under the pointer to the nearest TabFolder; null when there is none.
   */
  private static TabFolder findFolder(Control control) {
    while (control != null && !(control instanceof TabFolder)) {
      control = control.getParent();
    }
    return (TabFolder)control;
  }
}
