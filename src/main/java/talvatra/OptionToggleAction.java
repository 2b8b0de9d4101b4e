package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Check action for one ignore option of the compare settings; the merged text keeps the focus.
 */
public final class OptionToggleAction extends Action {
  private final MergePanel context;
  private final DiffOptionsModel.Flag option;

  public OptionToggleAction(@NotNull MergePanel context, @NotNull DiffOptionsModel.Flag option) {
    this.context = context;
    this.option = option;
    setCheckable(true);
    setChecked(option.isChecked());
    finishInit();
  }

  @Override
  protected void execute() {
    // The option is the source of truth: it is flipped first and the check mark then copies its
    // resulting state.
    option.setChecked(!option.isChecked());
    setChecked(option.isChecked());
    // Focus goes back to the merged text after each click.
    context.focus();
  }
}
