package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sc.filemonitor.FileMonitor;

/**
 * Keeps the file watcher, monitor, preferences and message log it is constructed with.
 */
public final class FileChangeNotifier {
    private final FileWatcher watcher;
    private final FileMonitor monitor;
    private final AppPreferences preferences;
    private final Logger4 messages;

    public FileChangeNotifier(@NotNull FileWatcher watcher, FileMonitor monitor, @Nullable Object listener, @NotNull AppPreferences preferences,
                              @NotNull Logger4 messages) {
        this.watcher = watcher;
        this.monitor = monitor;
        this.preferences = preferences;
        this.messages = messages;
    }
}
