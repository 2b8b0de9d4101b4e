package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * History session on a log browser: each sink added receives the commit message of the revision
 * chosen in the browser.
 */
final class ProviderSession {
  private final SessionRequest request;
  private final ServiceContext3 context;
  private final DialogHost dialogHost;
  private final LogBrowserCallback callback;
  private LogBrowser browser;

  @NotNull
  public static ProviderSession open(@NotNull SessionRequest request, @NotNull ServiceContext3 context, @NotNull DialogHost dialogHost, @Nullable LogBrowserCallback callback) {
    return new ProviderSession(request, context, dialogHost, callback);
  }

  private ProviderSession(SessionRequest request, ServiceContext3 context, DialogHost dialogHost, LogBrowserCallback callback) {
    this.request = request;
    this.context = context;
    this.dialogHost = dialogHost;
    this.callback = callback;
  }

  public void start() {
    // Each call creates a new embedded browser and replaces the earlier one.
    browser = LogBrowser.createEmbedded(request, context, dialogHost, callback);
  }

  public void addSink(@NotNull ObjectSink sink) {
    // Fails unless start ran first; until then there is no browser to send sinks to.
    Diagnostics.check(browser != null);
    browser.browseTo(sink);
  }
}
