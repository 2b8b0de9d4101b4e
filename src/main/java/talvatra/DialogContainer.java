package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The dialog that holds wizard pages: pages register with it when created, and it moves between
 * them.
 */
public interface DialogContainer {
    @NotNull
    Shell getDialogShell();

    @NotNull
    DialogHost getOwner();

    String getTitle();

    /**
     * Pages call this from their creation, before the container shows them.
     */
    void addPage(@NotNull WizardPage page);

    void showNextPage();

    void showPreviousPage();

    void updateButtons();

    /**
     * The message may be null; running and cancellable are passed in one call.
     */
    void setRunning(boolean running, boolean cancellable, @Nullable String message);
}
