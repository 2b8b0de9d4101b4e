package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A model of what a view shows; its listeners are told, in the order they were added, whenever it
 * changes.
 */
public abstract class BaseView {
    private final List listeners = new ArrayList();
    /**
     * Starts shown, so the first setShown(true) tells no one.
     */
    private boolean shown = true;

    public final void addListener(@NotNull Applicable listener) {
        listeners.add(listener);
    }

    public final void attach(@NotNull Applicable listener) {
        addListener(listener);
    }

    public final void addFilter(@NotNull Applicable listener) {
        addListener(listener);
    }

    public final void register(@NotNull Applicable listener) {
        addListener(listener);
    }

    public final void addChangeListener(@NotNull Applicable listener) {
        addListener(listener);
    }

    public final boolean isShown() {
        return shown;
    }

    /**
     * Listeners are told only when the state changes.
     */
    public final void setShown(boolean shown) {
        // Setting the same value again fires nothing.
        if (this.shown != shown) {
            this.shown = shown;
            fireChanged();
        }
    }

    public void fireChanged() {
        // Iterates over a copy, so a listener may add listeners while told; those are told from
        // the next change.
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
            ((Applicable) i.next()).apply();
        }
    }

    public final void fireStateChanged() {
        fireChanged();
    }

    public void updateView() {
        fireChanged();
    }

    public void refreshView() {
        fireChanged();
    }
}
