/*
 * Action that refreshes an AbstractComparePanel when it runs. It can start only if the base class
 * allows it and the enabled flag given at construction is true.
 */
package talvatra;

final class ConditionalTask extends Action {
  private final AbstractComparePanel task;
  private final boolean enabled;

  public ConditionalTask(AbstractComparePanel task, boolean enabled) {
    super();
    if (task == null) {
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null"
      );
    } else {
      this.task = task;
      this.enabled = enabled;
      // Fields are set before initialize, so anything it reads of this action already sees the
      // panel and the flag.
      this.initialize();
    }
  }

  @Override
  protected void doWork() {
    this.task.refresh();
  }

  @Override
  protected boolean canStart() {
    return super.canStart() && this.enabled;
  }
}
