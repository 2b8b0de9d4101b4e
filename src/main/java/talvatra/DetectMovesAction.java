package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Check button of the move detection page for the commit option that turns move detection on.
 * The check mark follows the stored option.
 */
final class DetectMovesAction extends Action {
  private final CommitOptions options;

  public DetectMovesAction(@NotNull CommitOptions options) {
    super(CommitSettingsStrings.detectMovesLabel());
    this.options = options;
    setCheckable(true);
    // Set before finishInit, so the action starts in step with the stored option.
    updateCheck();
    finishInit();
  }

  @Override
  protected void execute() {
    // Flips the stored option, then shows its new value.
    options.setIncludeUnversioned(!options.isIncludeUnversioned());
    updateCheck();
  }

  /**
   * Public so callers can resync the check mark after the option changes elsewhere.
   */
  public void updateCheck() {
    setChecked(options.isIncludeUnversioned());
  }
}
