/*
 * Action titled with the status cache title that opens the status cache dialog with the
 * configuration last given to setCacheConfig. cacheConfig stays null until that setter runs, and
 * perform passes it on unchanged.
 */
package talvatra;

final class StatusCacheStarter extends Action
{
  private final DialogHost context;
  private final Logger4 taskQueue;
  private StatusOptions cacheConfig;

  public StatusCacheStarter(Logger4 taskQueue, DialogHost context) {
    super();
    if(taskQueue==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if(context==null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.taskQueue = taskQueue;
    this.context = context;
    setName(StatusCacheStrings.getTitle());
  }

  @Override
  protected void perform() {
    StatusCacheSettingsPage.open(cacheConfig, taskQueue, context);
  }

  public void setCacheConfig(StatusOptions configuration) {
    cacheConfig = configuration;
  }
}
