package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

/**
 * A panel that shows one of its children at a time. When the focus was in the child that is
 * hidden, it moves to the child that is shown; a child that takes the focus is shown.
 */
public final class FocusNotifiable extends Composite {
    private final StackLayout layout = new StackLayout();

    public FocusNotifiable(@NotNull Composite parent) {
        super(parent, SWT.NONE);
        setLayout(layout);
    }

    /**
     * Empty override allows subclassing Composite, which SWT otherwise refuses outside its own
     * package.
     */
    @Override
    protected void checkSubclass() {
    }

    public void show(@NotNull Control control) {
        Control previous = layout.topControl;
        // Showing the child already on top does nothing, and the focus stays where it is.
        if (previous == control) {
            return;
        }
        // Checked before switching: focus anywhere inside the hidden child counts; a disposed
        // previous child counts as not having it.
        boolean hadFocus = previous != null && !previous.isDisposed() && contains(previous, getDisplay().getFocusControl());
        layout.topControl = control;
        // The layout runs before setFocus so the new child is already visible when it takes the
        // focus.
        layout();
        if (hadFocus) {
            control.setFocus();
        }
    }

    /**
     * showControl, setTopControl and attach all do the same as show.
     */
    public void showControl(@NotNull Control control) {
        show(control);
    }

    public void setTopControl(@NotNull Control control) {
        show(control);
    }

    public void attach(@NotNull Control control) {
        show(control);
    }

    /**
     * The value of a chosen column is its editor control, which is shown.
     */
    public void onValueSelected(@NotNull Object value) {
        // The value must be a Control, or the cast throws ClassCastException.
        show((Control) value);
    }

    /**
     * The listener hears of a child shown because it took the focus; the event's item is the child.
     */
    public void setOnFocus(@NotNull Listener listener) {
        addListener(SWT.Selection, listener);
    }

    public void onDescendantFocus(@NotNull Control child) {
        // Only direct children count; a child already on top raises no event, so listeners hear
        // only of real switches.
        if (child.getParent() == this && layout.topControl != child) {
            layout.topControl = child;
            layout();
            Event event = new Event();
            event.item = child;
            notifyListeners(SWT.Selection, event);
        }
    }

    public Control getTopControl() {
        return layout.topControl;
    }

    @NotNull
    public Composite getControl() {
        return this;
    }

    /**
     * True also when control is ancestor itself; a null control gives false.
     */
    private static boolean contains(Control ancestor, Control control) {
        for (Control c = control; c != null; c = c.getParent()) {
            if (c == ancestor) {
                return true;
            }
        }
        return false;
    }
}
