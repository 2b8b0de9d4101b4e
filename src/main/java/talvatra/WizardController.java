package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.SwtThreads;

/**
 * Runs a wizard's background tasks on the executor while the wizard shows them as running. The
 * task's result is applied on the SWT thread; a failure is shown under the given title.
 */
final class WizardController implements ProgressHost {
  private static final Logger3 LOG = LoggerFactory3.getLogger("sc.wizard");

  private final WizardDialogBase wizard;
  private final boolean cancellable;
  private final Logger4 executor;

  WizardController(@NotNull WizardDialogBase wizard, boolean cancellable, @NotNull Logger4 executor) {
    this.wizard = wizard;
    this.cancellable = cancellable;
    this.executor = executor;
  }

  /**
   * No progress is reported; the wizard shows only its running state.
   */
  public ProgressLog getProgress() {
    return ProgressLog.NONE;
  }

  public DialogCallback getProgressHandle() {
    return DialogCallback.EMPTY;
  }

  public void startProgress() {
    wizard.setRunning(true, cancellable, null);
  }

  public void stopProgress() {
    wizard.setRunning(false, false, null);
  }

  /**
   * Shows the current page again, so its fields and the buttons follow the settings.
   */
  public void refresh() {
    wizard.refreshContents();
  }

  public void runTask(@NotNull final String errorTitle, @Nullable String message, @NotNull final TaskRunner2 task) {
    // Back and Next are disabled before the task is queued, so they cannot be pressed again while
    // it runs.
    wizard.setRunning(true, cancellable, message);
    executor.submit(new Runnable() {
      public void run() {
        ResourceConsumer result = null;
        RuntimeException failure = null;
        try {
          result = task.execute(getProgress(), getProgressHandle());
        } catch (RuntimeException e) {
          // The failure is logged here and then passed to the SWT thread to be shown.
          LOG.error(errorTitle, e);
          failure = e;
        }
        // These are copied into finals so the inner Runnable can capture them.
        final ResourceConsumer consumer = result;
        final RuntimeException error = failure;
        SwtThreads.runInSwtThread(new Runnable() {
          public void run() {
            // Progress stops before either branch runs, so the buttons come back after a failure
            // too.
            stopProgress();
            if (error != null) {
              // When the exception has no message, toString is used so the dialog still names the
              // exception type.
              DialogHelper.showError(errorTitle, error.getMessage() != null ? error.getMessage() : error.toString(), null, false, wizard.getHost());
            } else if (consumer != null) {
              consumer.accept(wizard.getHost());
            }
          }
        });
      }
    });
  }
}
