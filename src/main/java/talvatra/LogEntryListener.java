/*
 * Turns three kinds of event into the owning LogEntryProvider's change notification: a focus
 * change between views, a paths-model refresh and a paths-model selection. A null selection
 * collection throws before anything is fired.
 */
package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

final class LogEntryListener implements com.miratra.app.gui.FocusChangeListener, ViewRefreshListener, CollectionConsumer {
    final LogEntryProvider owner;

    LogEntryListener(LogEntryProvider owner) {
        this.owner = owner;
    }

    public void onFocusChanged() {
        owner.fireChanged();
    }

    public void refresh() {
        owner.fireChanged();
    }

    public void accept(@NotNull Collection changed) {
        if (changed == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            owner.fireChanged();
        }
    }
}
