/*
 * Runs registered list handlers, on the given executor, for named commands passed to dispatch.
 * Handlers must be registered before waitForCallback, which marks the dispatcher as listening. On
 * Cocoa macOS it also registers with the native service and pauses, then reports whether any
 * dispatch has arrived. callbackReceived is shared with the dispatching thread under the instance
 * lock.
 */
package talvatra;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.privedor.miratra.NativeOSXSysService;

public final class OsxCommandDispatcher {
    private final Map handlers = new HashMap();
    private final Logger4 executor;
    private boolean listening;
    private boolean callbackReceived;

    public OsxCommandDispatcher(@NotNull Logger4 executor) {
        this.executor = Diagnostics.checkNotNull(executor);
    }

    public boolean waitForCallback() {
        this.listening = true;
        if (Platform2.isMacOs() && Platform2.isCocoa()) {
            NativeOSXSysService.register(this, this.executor);
            NativeOSXSysService.LOG.info("waiting for callback");
            Delays.pause(1.0D);
        }

        synchronized(this) {
            NativeOSXSysService.LOG.info("waited " + this.callbackReceived);
            return this.callbackReceived;
        }
    }

    public void registerHandler(@NotNull String command, @NotNull ListHandler handler) {
        Diagnostics.checkNotNull((Object)command);
        Diagnostics.checkNotNull(handler);
        // Registering after listening has started, or registering a second handler for the same
        // command, fails these checks.
        Diagnostics.check(!this.listening);
        Diagnostics.check(!this.handlers.containsKey(command));
        this.handlers.put(command, handler);
    }

    public void dispatch(@NotNull String command, List files) {
        synchronized(this) {
            this.callbackReceived = true;
            NativeOSXSysService.LOG.info("command received");
        }

        ListHandler handler = (ListHandler)this.handlers.get(command);
        // An unknown command still counts as a received callback but runs nothing.
        if (handler == null) {
        } else {
            this.executor.execute(new OsxCommandTask(this, handler, files));
        }
    }
}
