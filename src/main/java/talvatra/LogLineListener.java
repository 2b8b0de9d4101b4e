/*
 * Dialog callback that opens in the browser each string value it receives.
 */
package talvatra;

import com.miratra.app.gui.ValueCallback;
import org.jetbrains.annotations.NotNull;

class LogLineListener implements ValueCallback {
  final ConnectionLog owner;

  LogLineListener(ConnectionLog connectionLog) {
    owner = connectionLog;
  }

  public void accept(final Object item) {
    // Values must be strings; any other type fails with a ClassCastException.
    openUrl((String) item);
  }

  public void openUrl(@NotNull final String url) {
    Browser.open(url);
  }
}
