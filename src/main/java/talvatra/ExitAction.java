package talvatra;

/**
 * Exits the application.
 */
public final class ExitAction extends Action {

  private final TaskExecutor application;

  public ExitAction(TaskExecutor application) {
    this.application = application;

    setName("Exit TalvaTra");
    setDescription("Exit from TalvaTra.");
  }

  @Override
  protected void execute() {
    // Leaves the shutdown to the executor given at construction.
    this.application.exit();
  }
}
