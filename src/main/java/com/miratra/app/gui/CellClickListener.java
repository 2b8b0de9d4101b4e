/*
 * Toggles an element's checkbox when the left mouse button goes down inside it. The clicked cell
 * is found from the event position, and the owning provider must report a checkbox style and a
 * toggleable element. If the point falls within the checkbox square at the cell's left edge, the
 * style source toggles the element and the cell is redrawn.
 */
package com.miratra.app.gui;

import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import talvatra.CheckBoxColumn;
import talvatra.Platform2;
import talvatra.TreeViewerBase;

class CellClickListener
        implements Listener {
    final TreeViewerBase viewer;
    final StyleSource styleSource;
    final StyledLabelProvider owner;

    CellClickListener(final StyledLabelProvider styledLabelProvider, final TreeViewerBase treeViewerBase,
                      final StyleSource styleSource) {
        owner = styledLabelProvider;
        viewer = treeViewerBase;
        this.styleSource = styleSource;
    }

    public void handleEvent(final Event event) {
        if (event.button != 1) {
            return;
        }

        final ViewerCell cell = viewer.getTreeViewer().getCell(new Point(event.x, event.y));
        if (cell == null) {
            return;
        }

        final Object element = cell.getElement();
        if (owner.getItemStyle(element).isNone()) {
            return;
        }

        if (!owner.isToggleable(element)) {
            return;
        }

        final Rectangle bounds = cell.getBounds();
        final Point where = new Point(event.x - bounds.x, event.y - bounds.y);

        if (Platform2.isMacOs()) {
            where.x -= 5;
            where.y -= 5;
        }

        final GC gc = new GC(viewer.getControl());
        final int checkBoxSize = CheckBoxColumn.getBoxSize(gc);
        gc.dispose();
        // The box is centered vertically, and Math.max keeps the top at 0 if the box is taller
        // than the cell; for example, with a height of 20 and a box of 13, top is (20 - 13) / 2 =
        // 3.
        final int top = Math.max(0, (bounds.height - checkBoxSize) / 2);

        // The hit area is inclusive on all sides: x from 0 to checkBoxSize and y from top to top +
        // checkBoxSize.
        if (where.x < 0 || where.y < top) {
            return;
        }

        if (where.x > checkBoxSize || where.y > top + checkBoxSize) {
            return;
        }

        styleSource.toggle(element);

        // The final true also repaints the background, so the whole cell is painted again with the
        // new checkbox state.
        viewer.getControl().redraw(bounds.x, bounds.y, bounds.width, bounds.height, true);
    }
}
