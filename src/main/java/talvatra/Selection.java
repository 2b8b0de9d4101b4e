package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.ChangeListener;
import com.miratra.app.gui.ListenerList;

/**
 * A selected value that tells its listeners when it changes.
 */
public class Selection {

    private final ListenerList listeners = new ListenerList();
    private Object value;

    public void addListener(@NotNull ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NotNull ChangeListener listener) {
        listeners.remove(listener);
    }

    @Nullable
    public Object getValue() {
        return value;
    }

    /**
     * Makes the object the selected value and tells the listeners.
     */
    public void fire(@Nullable Object source) {
        // The value is stored before the listeners run, so a listener that calls getValue already
        // sees the new selection.
        value = source;
        listeners.fire(source);
    }
}
