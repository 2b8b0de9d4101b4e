package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Menu action that runs a manual update check for its window.
 */
public final class UpdateCheckAction extends Action {
  @NotNull
  private final UpdateChecker updateChecker;
  @NotNull
  private final ProxyAuthProvider auth;
  @NotNull
  private final DialogHost dialogHost;

  public UpdateCheckAction(@NotNull UpdateChecker updateChecker, @NotNull ProxyAuthProvider auth, @NotNull DialogHost dialogHost) {
    super();
    this.updateChecker = updateChecker;
    this.auth = auth;
    this.dialogHost = dialogHost;

    setText(Messages.checkForUpdates());
    setDescription(Messages.checkForUpdatesTooltip());

    // Called last, after text and description are set, so finishing sees them.
    finishInit();
  }

  @Override
  protected void execute() {
    // Runs the check with this window's proxy credentials and dialog host.
    updateChecker.checkForUpdates(auth, dialogHost);
  }
}
