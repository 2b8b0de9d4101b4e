package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Browser window that loads the repository tree by itself after it opens.
 */
final class AutoLoadingBrowser extends RepositoryBrowserWindow {
  AutoLoadingBrowser(FrameContext frameContext) {
    super(frameContext);
  }

  @Override
  protected void initializeLater() {
    super.initializeLater();
    // Queued behind the window's own tasks, so its title and bounds reach the window before the
    // first load's dialog opens.
    handle(new TaskRunner2() {
      public ResourceConsumer execute(@NotNull ProgressLog progress, @NotNull ApplyOptions options) {
        return new ResourceConsumer() {
          public void accept(@NotNull DialogHost dialogHost) {
            new AutoLoadTask(AutoLoadingBrowser.this).run();
          }
        };
      }
    });
  }
}
