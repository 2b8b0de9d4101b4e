package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Folder of tabs, each showing one control. Subclasses decide how big a tab's control wants to be
 * and what happens when a control is added.
 */
public abstract class TabFolder extends CTabFolder {
    private final List tabListeners = new ArrayList();

    protected TabFolder(@NotNull Composite parent, int style, Color background) {
        super(parent, style);
        setBackground(background);
        addCTabFolder2Listener(new CTabFolder2Adapter() {
            public void close(CTabFolderEvent event) {
                // The cast assumes that every item of this folder is a TabItem.
                TabEvent tabEvent = new TabEvent((TabItem)event.item);
                // Iterates over a copy, so listeners may add or remove themselves while being
                // notified.
                for (Iterator i = new ArrayList(tabListeners).iterator(); i.hasNext();) {
                    ((TabListener)i.next()).onItemClosing(tabEvent);
                }
                // All listeners share one event, so a later listener sees, and may change, what an
                // earlier one set. The final value decides.
                event.doit = tabEvent.doit;
                if (tabEvent.doit) {
                    final TabItem item = tabEvent.item;
                    // The closed notice waits for the item's disposal, which CTabFolder carries
                    // out after a close that was not vetoed.
                    item.addListener(SWT.Dispose, new Listener() {
                        public void handleEvent(Event disposed) {
                            fireClosed(item);
                        }
                    });
                }
            }
        });
        addListener(SWT.Dispose, new Listener() {
            public void handleEvent(Event event) {
                // Listeners are dropped on disposal, so the folder no longer holds them.
                tabListeners.clear();
            }
        });
    }

    public abstract Point computeSize(Control control, boolean preferred);

    protected abstract void onControlAdded(Control control);

    /**
     * The closed notice follows the disposal of the item.
     */
    public void addTabListener(@NotNull TabListener listener) {
        tabListeners.add(listener);
    }

    public void removeTabListener(@NotNull TabListener listener) {
        tabListeners.remove(listener);
    }

    void fireClosed(TabItem item) {
        TabEvent tabEvent = new TabEvent(item);
        for (Iterator i = new ArrayList(tabListeners).iterator(); i.hasNext();) {
            ((TabListener)i.next()).onItemClosed(tabEvent);
        }
    }

    @Nullable
    public Control getCorner() {
        return getTopRight();
    }

    public void setCorner(@Nullable Control corner) {
        setTopRight(corner, SWT.RIGHT | SWT.WRAP);
    }

    public void setItem(@NotNull TabItem item) {
        setSelection(item);
    }

    @Override
    public TabItem getSelection() {
        return (TabItem)super.getSelection();
    }

    @Override
    public TabItem getItem(int index) {
        return (TabItem)super.getItem(index);
    }

    /**
     * Makes the tab row as high as the given height, so toolbars in the corner fit.
     */
    public void setHeaderHeight(int height) {
        setTabHeight(height);
    }

    public void setHighlightBackground(@Nullable Color color) {
        setSelectionBackground(color);
    }

    public void setHighlightForeground(@Nullable Color color) {
        setSelectionForeground(color);
    }

    /**
     * The largest size that the tabs' controls ask for, with the tabs and the border around it;
     * the corner is left out, so that it does not widen the folder.
     */
    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        int width = 0;
        int height = 0;
        CTabItem[] items = getItems();
        for (int i = 0; i < items.length; i++) {
            Control control = items[i].getControl();
            if (control == null || control.isDisposed()) {
                continue;
            }
            // The subclass gives each live control's preferred size; the folder is as big as the
            // largest of them.
            Point size = computeSize(control, true);
            width = Math.max(width, size.x);
            height = Math.max(height, size.y);
        }
        // A hint replaces the measured size in its dimension.
        if (wHint != SWT.DEFAULT) {
            width = wHint;
        }
        if (hHint != SWT.DEFAULT) {
            height = hHint;
        }
        Rectangle trim = computeTrim(0, 0, width, height);
        Point tabs = super.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
        Control corner = getCorner();
        // The header width without the corner. Example: tabs 300 wide with a visible corner 80
        // wide count as 220.
        int tabsWidth = corner != null && corner.getVisible() ? tabs.x - corner.computeSize(SWT.DEFAULT, SWT.DEFAULT).x : tabs.x;
        // The width is the larger of the trimmed content and the header; the height is the trimmed
        // content alone.
        return new Point(Math.max(trim.width, tabsWidth), trim.height);
    }
}
