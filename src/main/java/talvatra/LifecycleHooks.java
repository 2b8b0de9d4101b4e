package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The program's lifecycle: the hooks added to it are started, stopped, reset and disposed with it,
 * in the order they were added.
 */
public final class LifecycleHooks implements Lifecycle {
    /**
     * Raw list of Lifecycle, guarded by this object's lock.
     */
    private final List hooks = new ArrayList();

    public LifecycleHooks() {
    }

    public synchronized void add(@NotNull Lifecycle hook) {
        // The same hook cannot be added twice, so each hook gets each call once.
        Diagnostics.check(!hooks.contains(hook));
        hooks.add(hook);
    }

    public synchronized void remove(@NotNull Lifecycle hook) {
        hooks.remove(hook);
    }

    public synchronized boolean isSet() {
        return !hooks.isEmpty();
    }

    /**
     * Walks a copy taken under the lock. Hooks run without the lock held, and a hook may add or
     * remove hooks during the call.
     */
    public void start() {
        for (Iterator i = snapshot().iterator(); i.hasNext();) {
            ((Lifecycle) i.next()).start();
        }
    }

    public void stop() {
        for (Iterator i = snapshot().iterator(); i.hasNext();) {
            ((Lifecycle) i.next()).stop();
        }
    }

    public void reset() {
        for (Iterator i = snapshot().iterator(); i.hasNext();) {
            ((Lifecycle) i.next()).reset();
        }
    }

    public void dispose() {
        for (Iterator i = snapshot().iterator(); i.hasNext();) {
            ((Lifecycle) i.next()).dispose();
        }
    }

    private synchronized List snapshot() {
        return new ArrayList(hooks);
    }
}
