package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Menu action that offers to upgrade to the latest build.
 */
public final class CloseAction extends Action {
  @NotNull
  private final UpdateChecker updateChecker;
  @NotNull
  private final ProxyAuthProvider auth;
  private final DialogHost owner;

  public CloseAction(@NotNull UpdateChecker updateChecker, @NotNull ProxyAuthProvider auth, DialogHost owner) {
    super();
    this.updateChecker = updateChecker;
    this.auth = auth;
    this.owner = owner;

    setText(UpdateDialogTexts.latestBuildTitle());

    finishInit();
  }

  @Override
  protected void execute() {
    // Runs the upgrade with the proxy credentials provider and the window as host for its dialogs.
    updateChecker.upgradeToLatestBuild(auth, owner);
  }
}
