/*
 * Opens the documentation page for the running version in the browser; if that fails, a warning
 * shows the address so the user can enter it manually.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class OpenDocumentationAction extends Action {
  private final DialogHost window;

  public OpenDocumentationAction(@NotNull final DialogHost window) {
    this.window = window;
  }

  protected void execute() {
    // Dots become underscores, so version 3.1.2 is sent as 3_1_2.
    final String url = "http://vendor.example/documentation" + "?version=" + AppContext3.getAppInfo().getVersion().replace('.', '_');
    if (Browser.open(url)) return;

    DialogHelper.showWarning(getText(), "Could not open your browser."
      , "Please open the following URL yourself in the browser: " + url, false, window);
  }

}
