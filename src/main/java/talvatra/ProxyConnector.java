/*
 * Opens URL connections that follow the proxy settings, either auto-detected through the default
 * ProxySelector or given as an HTTP host, port and user. openStreamWithRetry opens a connection
 * and reads from it. When that fails with a network error, promptRetry shows a blocking retry page
 * and the whole attempt repeats with a fresh connection. Both blocking paths assert they are off
 * the SWT thread.
 */
package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

import com.miratra.app.gui.SwtThreads;
import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

public final class ProxyConnector {
   private static final Logger3 log = LoggerFactory3.getLogger("q.proxy");
   /**
    * Timeouts in milliseconds, read once from prefixed system properties and bounded to 0 through
    * Integer.MAX_VALUE. To URLConnection, 0 means wait without limit.
    */
   public static final int connectTimeout = SystemProperties.getPrefixedInt("proxy.timeout.connect", 0, 2147483647, 10000);
   public static final int readTimeout = SystemProperties.getPrefixedInt("proxy.timeout.read", 0, 2147483647, 60000);

   @NotNull
   public static InputStream openStreamWithRetry(@NotNull String reason, @NotNull URL url, @NotNull Settings2 settings, @NotNull ProxyAuthProvider authProvider, @NotNull DialogHost owner) throws IOException {
      SwtThreads.assertNotSwtThread();

      while(true) {
         // A new connection on each pass, since a URLConnection is single-use and the retry page
         // can open the proxy dialog that rewrites the settings.
         URLConnection connection = openConnectionWithTimeouts(url, connectTimeout, readTimeout, settings, authProvider);

         try {
            return connection.getInputStream();
         } catch (IOException e) {
            String proxyInfo = "Could not connect to " + url.getProtocol() + "://" + url.getHost() + ".";
            log.warn(proxyInfo, e);
            // On true the loop tries again. Otherwise the original exception is rethrown, so a
            // non-network IOException ends the method at once.
            if(promptRetry(e, proxyInfo, reason, settings, authProvider, owner)) {
               continue;
            }

            throw e;
         }
      }
   }

   @NotNull
   public static URLConnection openConnection(@NotNull URL url, @NotNull Settings2 settings, @NotNull ProxyAuthProvider authProvider) throws IOException {
      return openConnectionWithTimeouts(url, connectTimeout, readTimeout, settings, authProvider);
   }

   @NotNull
   public static URLConnection openConnectionWithTimeouts(@NotNull URL url, int connectTimeout, int readTimeout, @NotNull Settings2 settings, @NotNull ProxyAuthProvider authProvider) throws IOException {
      String host = settings.getHost();
      int port = settings.getPort();
      String userName = settings.getUser();
      URLConnection connection;
      if(settings.isAutoDetect()) {
         log.debug("auto-detecting proxy for " + url.toString());

         List proxies;
         try {
            // A URL that cannot convert to a URI is reported as an AssertionFailure rather than an
            // IOException.
            proxies = ProxySelector.getDefault().select(url.toURI());
         } catch (URISyntaxException e) {
            throw new AssertionFailure(e);
         }

         URLConnection c = null;
         Iterator iterator = proxies.iterator();

         // Uses the first proxy whose openConnection does not throw, including a direct one with
         // no address. An empty list, or failure on every proxy, leaves c null.
         while(iterator.hasNext()) {
            Proxy proxy = (Proxy)iterator.next();
            if(proxy.address() == null) {
               log.debug(" no proxy");
            }

            try {
               c = url.openConnection(proxy);
               break;
            } catch (IOException e) {
               log.warn(" problem connecting to proxy " + proxy.toString(), e);
            }
         }

         if(c == null) {
            throw new IOException("Could not auto-detect a proxy to " + url.toString() + ".");
         }

         connection = c;
      } else {
         if(host != null) {
            if(userName != null) {
               // getPassword can throw PasswordRequestException. The Authenticator set here is
               // process-wide and replaces any earlier default.
               String password = authProvider.getPassword();
               Authenticator.setDefault(new ProxyAuthenticator(userName, password));
            }

            connection = url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
         } else {
            // With no host, the platform's default connection handling is used.
            connection = url.openConnection();
         }
      }

      connection.setConnectTimeout(connectTimeout);
      connection.setReadTimeout(readTimeout);
      return connection;
   }

   @SneakyThrows
   public static boolean promptRetry(@NotNull IOException e, @NotNull String connectFailedReason, @NotNull String extraMessage, @NotNull Settings2 settings, @NotNull ProxyAuthProvider authProvider, @NotNull DialogHost owner) {
      SwtThreads.assertNotSwtThread();
      if(!isRetryableError(e)) {
         return false;
      } else {
         StringBuilder details = new StringBuilder();
         String proxyHost = settings.getHost();
         // Example text: "Tried to connect using the proxy server proxy.local, port
         // 8080.\nDetails: Connection refused". Without a host, only the Details part appears.
         if(proxyHost != null) {
            details.append("Tried to connect using the proxy server ");
            details.append(proxyHost);
            details.append(", port ");
            details.append(settings.getPort());
            details.append(".\n");
         }

         details.append("Details: ");
         details.append(e.getMessage());
         ProxyRetryTask retryTask = new ProxyRetryTask(connectFailedReason, details, extraMessage, settings, authProvider, owner);
         // Retry answers true. Declining throws a Preconditions instance through SneakyThrows
         // instead of returning false, so false means only that the error was not retryable.
         if(!retryTask.isYes()) {
            throw new Preconditions();
         } else {
            return true;
         }
      }
   }

   private static boolean isRetryableError(Exception e) {
      // ConnectException is itself a SocketException. SocketTimeoutException and
      // UnknownHostException are not, so each is checked. An HTTP error or any other IOException
      // is not retried.
      return e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof SocketException || e instanceof UnknownHostException;
   }

}
