package talvatra;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

abstract class ListProviderBase {
    /**
     * Copy-on-write, so a listener may be added while refreshList is looping without breaking the
     * loop.
     */
    private final List<BranchChangeListener> listeners = new CopyOnWriteArrayList<BranchChangeListener>();

    public void addListener(@NotNull BranchChangeListener listener) {
        this.listeners.add(listener);
    }

    public void refreshList() {
        for (BranchChangeListener listener : this.listeners) {
            listener.onChanged();
        }
    }
}
