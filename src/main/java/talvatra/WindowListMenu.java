package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Window menu that is filled anew each time it is shown: one entry for every open window of the
 * executor, the owner's checked; choosing an entry brings that window forward.
 */
public class WindowListMenu {
    private final Menu menu;
    private final AbstractWindow owner;
    private final TaskExecutor executor;
    /**
     * Holds only the items this class added, so refill disposes these and leaves any other entries
     * of the menu alone.
     */
    private final List items = new ArrayList();

    public WindowListMenu(@NotNull Menu menu, @NotNull AbstractWindow owner) {
        this(menu, owner, owner.getExecutor());
    }

    /**
     * A window menu of no window of its own: no entry is checked.
     */
    public WindowListMenu(@NotNull Menu menu, @NotNull TaskExecutor executor) {
        this(menu, null, executor);
    }

    private WindowListMenu(@NotNull Menu menu, @Nullable AbstractWindow owner, @NotNull TaskExecutor executor) {
        this.menu = menu;
        this.owner = owner;
        this.executor = executor;
        // The entries are rebuilt on every SWT.Show, so they follow windows opened, closed or
        // retitled since the menu was last shown.
        menu.addListener(SWT.Show, new Listener() {
            public void handleEvent(Event event) {
                refill();
            }
        });
    }

    /**
     * The old entries are disposed before new ones are added. Without this, each showing would
     * append another copy of the list.
     */
    final void refill() {
        for (Iterator i = items.iterator(); i.hasNext();) {
            ((MenuItem)i.next()).dispose();
        }
        items.clear();
        fillMenu(owner);
    }

    protected void fillMenu(WindowHandle current) {
        for (Iterator i = executor.getNodes().iterator(); i.hasNext();) {
            Object node = i.next();
            if (!(node instanceof WindowHandle)) {
                continue;
            }
            final WindowHandle window = (WindowHandle)node;
            // Windows whose shell is already disposed are skipped, even while the executor still
            // lists them as nodes.
            if (window.getShell().isDisposed()) {
                continue;
            }
            MenuItem item = new MenuItem(menu, SWT.CHECK);
            items.add(item);
            item.setText(toMenuText(window.getTitle()));
            // This is an identity comparison. With a null owner no entry is checked.
            item.setSelection(window == current);
            item.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    window.activate();
                }
            });
        }
    }

    /**
     * Child frames are indented below the entry of their window.
     */
    protected final void addFrameItem(@NotNull DelegateHostDialog frame, boolean child) {
        final Shell shell = frame.getShell();
        MenuItem item = new MenuItem(menu, SWT.PUSH);
        items.add(item);
        String title = toMenuText(frame.getTitle());
        item.setText(child ? "    " + title : title);
        item.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // The frame may close while the menu is open, so the shell is checked when the
                // entry is selected.
                if (!shell.isDisposed()) {
                    shell.setMinimized(false);
                    shell.setActive();
                }
            }
        });
    }

    private static String toMenuText(String title) {
        // A single & marks a mnemonic in SWT menu text, and doubling it shows the character
        // itself. A null title gives an empty entry.
        return title == null ? "" : title.replace("&", "&&");
    }
}
