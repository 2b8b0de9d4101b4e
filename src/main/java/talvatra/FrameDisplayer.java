/*
 * Keeps at most one repository window for a transactions context and shows it on request, on the
 * SWT thread only. The constructor builds a FrameProvider from the context's models and a
 * FrameHandle that resolves lazily to this displayer's window. show activates the stored window or
 * creates one through getOrCreateFrame. The frame field is shared with FrameListener, which clears
 * it when that window closes, so the next show creates a new window.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;

public final class FrameDisplayer {

    static final Logger3 log = LoggerFactory3.getLogger("talvatra.transactionframe.framedisplayer");

    private final TransactionManager options;

    private final TransactionsContext context;

    private final FrameProvider frameProvider;

    /**
     * Package-visible and mutable: set when a window is created, reset to null by FrameListener on
     * close.
     */
    DialogHost frame;

    public FrameDisplayer(TransactionsContext context, TrayIndicator trayIndicator, TransactionManager options)
    {
        if (context == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (options == null)
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

        // The descriptor id must be non-null before the provider is built.
        Diagnostics.checkNotNull(context.getDescriptor().getId());
        this.context = context;
        this.options = options;

        this.frameProvider = FrameProvider.create(
                trayIndicator,
                context.getTransactionModel(),
                context.getSelectionModel(),
                context.getHistory(),
                options,
                context.getFileTable(),
                new FrameHandle(this));
    }

    public boolean isShown() {
        return this.frameProvider != null && this.frameProvider.isAvailable();
    }

public void show()
    {
        // Widgets may only be touched on the SWT thread, so a call from any other thread fails
        // here before any window is touched.
        SwtThreads.assertSwtThread();

        if (frame != null)
        {
            ShellTracker.activate(frame);
        }
        else
        {
getOrCreateFrame();
        }
    }

 @NotNull DialogHost getOrCreateFrame()
    {
        SwtThreads.assertSwtThread();
        if (this.frame != null)
        {
            log.info("reusing previous instance");
            DialogHost activeFrame = this.frame;
            if (activeFrame != null)
                return activeFrame;
        }
        else if (this.frameProvider == null)
        {
            // With no provider, the shared context's active handle is borrowed instead and nothing
            // is stored in the frame field.
            DialogHost defaultFrame = SwtThreads.getSharedContext().getActiveHandle();
            if (defaultFrame != null)
                return defaultFrame;
        }
        else
        {
            log.info("creating new frame");
            TaskExecutor restoringExecutor = context.getSettingsStore().getExecutor();
            RepositoryView newFrame = new RepositoryView(this.context, this.frameProvider, this.options, restoringExecutor);
            // The close listener is attached before the window opens, so a close can always reset
            // the frame field.
            newFrame.addListener(new FrameListener(this, newFrame));
            newFrame.init();
            newFrame.open();
            // Storing the host makes later show calls activate this window rather than create
            // another.
            this.frame = newFrame.getDialogHost();
            DialogHost actualFrame = this.frame;
            if (actualFrame != null)
                return actualFrame;
        }
        // Reached when the chosen branch yields no handle, for example when there is no provider
        // and no active shared handle.
        throw new IllegalStateException("@NotNull method must not return null");
    }
}
