package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.MenuAcceptor;

/**
 * Puts actions, separators and drop-down menus on a tool bar. With a presenter set, the tool bar
 * is emptied and filled again by the presenter.
 */
public final class ToolBarHandle {

    private final ToolBar toolBar;
    private boolean textBelowIcon;
    @Nullable
    private Presenter presenter;

    public ToolBarHandle(@NotNull ToolBar toolBar, boolean textBelowIcon) {
        this.toolBar = toolBar;
        this.textBelowIcon = textBelowIcon;
    }

    @NotNull
    public ToolBar getToolBar() {
        return toolBar;
    }

    public void setTextBelowIcon(boolean textBelowIcon) {
        this.textBelowIcon = textBelowIcon;
    }

    public void setVisible(boolean visible) {
        // Skips the relayout when nothing changes.
        if (toolBar.getVisible() == visible) {
            return;
        }
        toolBar.setVisible(visible);
        // The parent lays itself out again so the bar's space is given back or taken.
        toolBar.getParent().layout(true);
    }

    public void setPresenter(@NotNull Presenter presenter) {
        this.presenter = presenter;
        present();
    }

    /**
     * Empties the tool bar and lets the presenter fill it again.
     */
    public void present() {
        if (presenter == null || toolBar.isDisposed()) {
            return;
        }
        // The items are fetched once as an array, so disposing them does not disturb the loop.
        final ToolItem[] items = toolBar.getItems();
        for (int i = 0; i < items.length; i++) {
            items[i].dispose();
        }
        presenter.present();
        // The bar is resized to its new items before the parent's layout.
        toolBar.pack();
        toolBar.getParent().layout(true);
    }

    @NotNull
    public ToolItem addAction(@NotNull Action action) {
        // The item's style comes from the action, such as push or check.
        final ToolItem item = new ToolItem(toolBar, action.getStyle());
        action.install(item);
        if (textBelowIcon && action.getImage() != null && action.getText() != null) {
            // Strips mnemonic markers: "&Open" gives "Open" and "&&" gives "&".
            item.setText(action.getText().replaceAll("&(.)", "$1"));
        }
        // The state is updated after install, so the new item shows the action's current state.
        action.updateState();
        return item;
    }

    /**
     * A null action adds nothing.
     */
    public void add(@Nullable Action action) {
        if (action != null) {
            addAction(action);
        }
    }

    /**
     * Same as add; a null action adds nothing.
     */
    public void setAction(@Nullable Action action) {
        add(action);
    }

    /**
     * A stretching separator leaves a wider gap.
     */
    public void addSeparator(boolean stretching) {
        final ToolItem separator = new ToolItem(toolBar, SWT.SEPARATOR);
        // Widths in pixels.
        separator.setWidth(stretching ? 16 : 6);
    }

    /**
     * A button with the text that opens the menu the acceptor fills.
     */
    public void addMenu(@NotNull String text, @NotNull MenuAcceptor acceptor) {
        final ToolItem item = addDropdown(text, acceptor);
        // Unlike addMenuButton, this button also shows its text.
        item.setText(text);
    }

    public void addMenuButton(@NotNull String toolTip, @NotNull MenuAcceptor acceptor) {
        addDropdown(toolTip, acceptor);
    }

    /**
     * A drop-down button whose menu is made afresh, and filled by the acceptor, each time it opens.
     */
    @NotNull
    public ToolItem addDropdown(@NotNull String toolTip, @NotNull final MenuAcceptor acceptor) {
        final ToolItem item = new ToolItem(toolBar, SWT.DROP_DOWN);
        item.setToolTipText(toolTip);
        item.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                // The menu is made afresh on each click, so the acceptor can fill it with the
                // current entries.
                final Menu menu = new Menu(toolBar.getShell(), SWT.POP_UP);
                acceptor.acceptMenu(menu);
                final Rectangle bounds = item.getBounds();
                // Just below the button, in display coordinates.
                final Point location = toolBar.toDisplay(bounds.x, bounds.y + bounds.height);
                menu.setLocation(location);
                menu.setVisible(true);
                menu.addListener(SWT.Hide, new Listener() {
                    public void handleEvent(Event hideEvent) {
                        // Disposal is deferred because a chosen item's Selection may come after
                        // Hide and must still find the menu.
                        menu.getDisplay().asyncExec(new Runnable() {
                            public void run() {
                                menu.dispose();
                            }
                        });
                    }
                });
            }
        });
        return item;
    }
}
