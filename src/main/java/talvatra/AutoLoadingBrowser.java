package talvatra;

import org.eclipse.swt.widgets.Display;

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
    // Posted to run after the current UI event, once the window is fully set up.
    Display.getCurrent().asyncExec(new AutoLoadTask(this));
  }
}
