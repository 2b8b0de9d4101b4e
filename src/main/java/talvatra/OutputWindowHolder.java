/*
 * Creates the output status window lazily on the SWT thread and keeps it until it is reset. The
 * first call reads the close-output-on-success server setting, then builds and initialises the
 * window, centres it and sets its title. It also sets the refresh option from that setting and
 * opens the window. Later calls return the same instance until resetOutputWindow clears it.
 */
package talvatra;

import com.miratra.app.gui.Captions;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.TextResources;
import com.miratra.app.gui.WidgetUtils;

final class OutputWindowHolder {
  private final LogHost context;
  private final Logger4 settings;
  private final LayoutProvider projectManager;
  private final LogWriterSource configStore;
  private final WorkspaceContext windowConfig;
  private final DialogBuilderFactory revisionStore;
  private StatusView outputWindow;

  public OutputWindowHolder(LogHost context, Logger4 settings, LayoutProvider projectManager, LogWriterSource configStore, WorkspaceContext windowConfig, DialogBuilderFactory revisionStore) {
    this.context = context;
    this.settings = settings;
    this.projectManager = projectManager;
    this.configStore = configStore;
    this.windowConfig = windowConfig;
    this.revisionStore = revisionStore;
  }

  public StatusView getOutputWindow() {
    SwtThreads.assertSwtThread();
    if (this.outputWindow == null) {
      boolean closeOutputOnSuccess = this.windowConfig.getServerSettings().isCloseOutputOnSuccess();
      Captions windowResources = new TextResources("com.miratra.app.gui.texts");
      this.outputWindow = new StatusView(this.context, this.settings, this.projectManager, this.configStore, this.revisionStore, this.windowConfig, this, this.windowConfig.getTextPanelFactory(), windowResources, this.windowConfig.getTaskExecutor());
      this.outputWindow.init();
      WidgetUtils.centerOnParent(this.outputWindow.getShell());
      this.outputWindow.setTitle(TitleProvider.getTitle(windowResources));
      this.outputWindow.setRefreshSelected(closeOutputOnSuccess);
      // Minimising on open needs both the close-on-success setting and the prefixed system
      // property, which defaults to false.
      if (closeOutputOnSuccess && SystemProperties.getPrefixedBoolean("shellIntegration.iconifyOutputWindowByDefault", false)) {
        this.outputWindow.setMinimized(true);
      }

      this.outputWindow.open();
    }

    return this.outputWindow;
  }

  /**
   * Only drops the reference; the next getOutputWindow call builds and opens a new window.
   */
  public void resetOutputWindow() {
    SwtThreads.assertSwtThread();
    this.outputWindow = null;
  }
}
