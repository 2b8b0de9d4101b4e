/*
 * Reads proxy and client-certificate settings from the Subversion 'servers' configuration,
 * combining the system-wide file with the one in the given directory. load builds one proxy and
 * one certificate for the global section and one of each for every named group, plus the list of
 * global proxy exceptions. findProxyFor and applyClientCert match a repository host against the
 * group patterns and fall back to the global values. Passwords found in the files are stored
 * through the ExecutionContext as they are read, and a refusal raises PasswordRejectedException
 * out of load.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.internal.wc.SVNCompositeConfigFile;
import org.tmatesoft.svn.core.internal.wc.SVNConfigFile;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;

final class ServerConfigReader {
  /**
   * Maps each group name to its host pattern from the groups section.
   */
  private final Map groupPatterns;
  /**
   * Maps each group name to its proxy, or to null when the group names no proxy host; groupCerts
   * does the same for certificates.
   */
  private final Map groupProxies;
  private final Map groupCerts;

  private final ProxyServer globalProxy;
  private final SslClientCertificate globalCert;
  /**
   * Host names for which findProxyFor does not fall back to the global proxy.
   */
  private final List proxyExceptions;

  public static ServerConfigReader load(final File config, final PasswordHolderStore factory, final ExecutionContext context) {
    final SVNConfigFile user = new SVNConfigFile(new File(config, "servers"));
    final SVNConfigFile system = new SVNConfigFile(new File(SVNFileUtil.getSystemConfigurationDirectory(), "servers"));

    final SVNCompositeConfigFile composite = new SVNCompositeConfigFile(system, user);
    final Map globalOptions = composite.getProperties("global");

    final ProxyServer globalProxy = readProxy(globalOptions, factory, context);
    final SslClientCertificate globalCert = readClientCert(globalOptions, factory, context);

    final Map groupPatterns = composite.getProperties("groups");
    final Map groupProxies = new HashMap();
    final Map groupCerts = new HashMap();

    // A group without proxy or certificate settings still gets an entry, holding null.
    for (Iterator it = groupPatterns.keySet().iterator(); it.hasNext();) {
      final String group = (String)it.next();

      final Map options = composite.getProperties(group);

      groupProxies.put(group, readProxy(options, factory, context));
      groupCerts.put(group, readClientCert(options, factory, context));
    }

    // For example, "localhost,build" gives two entries; a missing key is treated as an empty
    // string.
    final List proxyException = TextUtil.split(TextUtil.trimToEmpty((String)globalOptions.get("http-proxy-exceptions")), ",", false);

    return new ServerConfigReader(groupPatterns, groupProxies, groupCerts, globalProxy, globalCert, proxyException);
  }

  private ServerConfigReader(Map groupPatterns,
                             Map groupProxies,
                             Map groupCerts,
                             ProxyServer globalProxy,
                             SslClientCertificate globalCert,
                             List proxyExceptions)
  {
    this.groupPatterns = groupPatterns;
    this.groupProxies = groupProxies;
    this.groupCerts = groupCerts;
    this.globalProxy = globalProxy;
    this.globalCert = globalCert;
    this.proxyExceptions = proxyExceptions;
  }

  /**
   * The global proxy comes first, followed by each group's proxy in map order; groups without a
   * proxy are left out.
   */
  public List getAllProxies() {
    final List proxies = new ArrayList();

    if (globalProxy != null) {
      proxies.add(globalProxy);
    }

    for (Iterator it = groupProxies.keySet().iterator(); it.hasNext();) {
      final String group = (String)it.next();
      final ProxyServer proxy = (ProxyServer)groupProxies.get(group);
      if (proxy != null) {
        proxies.add(proxy);
      }
    }

    return proxies;
  }

  public ProxyServer findProxyFor(final RepositoryUrl url) {
    final String matchingSubject = url.getHost();

    // The first group, in map iteration order, whose pattern matches the host and that has a proxy
    // wins; a matching group without a proxy does not stop the search.
    for (Iterator it = groupPatterns.keySet().iterator(); it.hasNext();) {
      String group = (String)it.next();
      String pattern = (String)groupPatterns.get(group);

      if (DefaultSVNOptions.matches(pattern, matchingSubject)) {
        final ProxyServer proxy = (ProxyServer)groupProxies.get(group);

        if (proxy != null) {
          return proxy;
        }
      }
    }

    // The exceptions apply only when no group supplied a proxy, and they need an exact match with
    // the host. For example, host "build" with exceptions "localhost,build" returns null even when
    // a global proxy is set.
    if (proxyExceptions.contains(matchingSubject)) {
      return null;
    }

    return globalProxy;
  }

  public void applyClientCert(final RepositoryUrl url, final SslClientCertificate copy) {
    final String matchingSubject = url.getHost();

    SslClientCertificate crt = null;

    for (Iterator it = groupPatterns.keySet().iterator(); it.hasNext();) {
      String group = (String)it.next();
      String pattern = (String)groupPatterns.get(group);

      // Same group matching as findProxyFor; when no group supplies a certificate, the global one
      // is used.
      if (DefaultSVNOptions.matches(pattern, matchingSubject)) {
        crt = (SslClientCertificate)groupCerts.get(group);
        if (crt != null) {
          break;
        }
      }
    }

    if (crt == null) {
      crt = globalCert;
      if (crt == null) {
        return;
      }
    }

    // Only the certificate file path is copied onto the given certificate, after which its key is
    // stored with no execution context.
    copy.setCertificateFile(crt.getCertificateFile());
    copy.getCertificateKey().store(ExecutionContext.NONE);
  }

  private static ProxyServer readProxy(final Map options, final PasswordHolderStore factory, final ExecutionContext context) {
    final String proxyHost = (String)options.get("http-proxy-host");
    if (proxyHost == null) {
      return null;
    }

    final ProxyServer proxy = new ProxyServer(factory);
    proxy.setHost(proxyHost);

    final String proxyPort = (String)options.get("http-proxy-port");
    // A missing or unparsable port falls back to 3128; for example, "80a" gives 3128.
    if (proxyPort != null) {
      try {
        proxy.setPort(Integer.parseInt(proxyPort));
      } catch (NumberFormatException e) {
        proxy.setPort(3128);
      }
    }
    else {
      proxy.setPort(3128);
    }

    // May be null when the section names no proxy user.
    proxy.setUsername((String)options.get("http-proxy-username"));

    final String password = (String)options.get("http-proxy-password");
    if (password != null) {
      unlockPassword(password, proxy.getPassword(), context);
    }

    return proxy;
  }

  private static SslClientCertificate readClientCert(final Map options, final PasswordHolderStore factory, final ExecutionContext context) {
    final String certFilePath = (String)options.get("ssl-client-cert-file");

    if (certFilePath == null) {
      return null;
    }

    final SslClientCertificate crt = new SslClientCertificate(factory);
    crt.setCertificateFile(new File(certFilePath));

    final String password = (String)options.get("ssl-client-cert-password");
    if (password != null) {
      unlockPassword(password, crt.getCertificateKey(), context);
    }

    return crt;
  }

  /**
   * SneakyThrows lets PasswordRejectedException pass through readProxy, readClientCert and load
   * without throws clauses.
   */
  @SneakyThrows
  private static void unlockPassword(final String password, final PasswordHolder holder, final ExecutionContext context) {
    holder.setText(password);

    if (!holder.store(context)) {
      throw new PasswordRejectedException();
    }
  }
}
