package talvatra;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Marks the tray icon when transactions complete; a click on the icon brings the transaction frame
 * forward and clears the mark.
 */
final class FrameProvider implements TransactionFrame {
    private final TrayIndicator trayIndicator;
    private final DialogHost frame;

    /**
     * Returns null without a tray indicator, so callers must handle a missing provider.
     */
    @Nullable
    public static FrameProvider create(@Nullable TrayIndicator trayIndicator, TransactionFrameStore transactionModel, TransactionStore selectionModel, LayoutRegistry history, TransactionManager options, ServiceContainer services, @NotNull DialogHost frame) {
        // Without a tray there is nothing to mark; the arguments other than the tray and frame are
        // not used.
        if (trayIndicator == null) {
            return null;
        }
        return new FrameProvider(trayIndicator, frame);
    }

    private FrameProvider(@NotNull TrayIndicator trayIndicator, @NotNull DialogHost frame) {
        this.trayIndicator = trayIndicator;
        this.frame = frame;
        // A click clears the mark before bringing the frame forward.
        trayIndicator.onClick(new Runnable() {
            public void run() {
                FrameProvider.this.trayIndicator.setActive(false);
                ShellTracker.activate(FrameProvider.this.frame);
            }
        });
        // The icon is shown as soon as the provider exists.
        trayIndicator.show();
    }

    /**
     * Always true: a provider exists only with a tray indicator.
     */
    public boolean isAvailable() {
        return true;
    }

    public void applyResults(Map completed, Map remaining) {
        // A round with nothing completed leaves the mark and tooltip unchanged. Example: 2
        // completed and 3 remaining give "2 transaction(s) completed, 3 pending".
        if (completed.isEmpty()) {
            return;
        }
        trayIndicator.setActive(true);
        trayIndicator.setTooltip(completed.size() + " transaction(s) completed, " + remaining.size() + " pending");
    }
}
