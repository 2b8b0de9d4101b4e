/*
 * Answers SVNKit's proxy lookups from the proxy attached to a proxied repository, reading it again
 * on every call. Each getter returns null, or -1 for the port, when the repository has no proxy.
 * The password comes from the proxy's PasswordHolder and is loaded through the prompt handler's
 * store when there is a handler. acknowledgeProxyContext records whether the proxy worked, on both
 * the repository and the proxy.
 */
package talvatra;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.auth.ISVNProxyManager;

public final class ProxyManagerAdapter
  implements ISVNProxyManager
{
  private final ProxiedRepository proxy;
  private final TaskHost promptHandler;
  private final DialogHost context;

  public ProxyManagerAdapter(@NotNull final ProxiedRepository proxy,
                             final TaskHost promptHandler,
                             final DialogHost context)
  {
    this.proxy = proxy;
    this.promptHandler = promptHandler;
    this.context = context;
  }

  public String getProxyHost() {
    final ProxyServer server = proxy.getProxy();

    if (server != null) {
      return server.getHost();
    }

    return null;
  }

  public int getProxyPort() {
    final ProxyServer server = proxy.getProxy();

    if (server != null) {
      return server.getPort();
    }

    return -1;
  }

  public String getProxyUserName() {
    final ProxyServer server = proxy.getProxy();

    if (server != null) {
      return server.getUsername();
    }

    return null;
  }

  public String getProxyPassword() {
    final ProxyServer server = proxy.getProxy();
    if (server == null) {
      return null;
    }

    final PasswordHolder holder = server.getPassword();

    // With a prompt handler, an unavailable password is reported as a cancellation; without one,
    // loading uses ExecutionContext.NONE and a miss simply gives null.
    if (promptHandler != null) {
      final ExecutionContext ctx = promptHandler.createStore(context);
      if (!holder.loadIfStored(ctx)) {
        // password not available
        promptHandler.onCancelled();
        return null;
      }
    }
    else if (!holder.loadIfStored(ExecutionContext.NONE)) {
      return null;
    }

    return holder.getText();
  }

  public void acknowledgeProxyContext(final boolean accepted,
                                      final SVNErrorMessage error)
  {
    final ProxyServer server = proxy.getProxy();

    // error is read only when accepted is false, so it must not be null in that case.
    if (!accepted) {
      proxy.setAccepted(false);

      // on network-level errors the proxy flag of the repository is set
      final Throwable cause = error.getCause();
      // Only these three network failures set the proxy flag; any other failure just marks the
      // repository as not accepted.
      if (cause instanceof ConnectException || cause instanceof UnknownHostException || cause instanceof NoRouteToHostException) {
        proxy.setProxyEnabled(true);
      }
    }

    if (server != null) {
      server.setAccepted(accepted);
    }
  }
}
