package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Shell provider that delegates to the shell of the bound status view
 * and notifies the completion listener when a dialog may close.
 */
final class DelegatingShellProvider implements DialogHost
{

  /**
   * The current shell to delegate to.
   */
  private DialogHost delegate;

  /**
   * The completion listener.
   */
  private final CompletionListener listener;

  /**
   * Creates a new DelegatingShellProvider.
   *
   * @param listener the listener to notify when a dialog may close
   */
  public DelegatingShellProvider(@NotNull CompletionListener listener)
  {
    this.listener = listener;
  }

  public Shell getShell()
  {
    return this.delegate != null ? this.delegate.getShell() : null;
  }

  public boolean canClose(@NotNull ShellDialog dialog)
  {
    // Any dialog closing reports completion, which releases the command lock; the completion
    // listener may be called more than once.
    this.listener.complete();
    return true;
  }

  public void onDialogOpened(@NotNull ShellDialog dialog)
  {
  }

  /**
   * Binds a new view (status view).
   *
   * @param view the view
   */
  public void bindView(@NotNull StatusView view)
  {
    this.delegate = view.getRegistry();
  }
}
