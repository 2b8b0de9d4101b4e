/*
 * Text column that shows the stored credentials of an SVN location. getText delegates to
 * buildConnectionLabel, which takes one ProtocolRoute per credential kind from collectCredentials,
 * may drop empty ones, and formats either a single bare value or a list of protocol: value pairs.
 * showOnlyActive decides both the filtering and whether values appear as raw text or through
 * ValueUtils.describe.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class ConnectionLabelProvider extends TextColumn {
  private boolean showOnlyActive;

  public ConnectionLabelProvider() {
    super(ColumnFactory.credentialsTitle());
  }

  public String buildConnectionLabel(SvnLocation location) {
    if (location == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    // Copied into an ArrayList because collectCredentials can return immutable empty or singleton
    // lists, and the filter loop removes from this list.
    List activeFilters = new ArrayList(collectCredentials(location));
    if (activeFilters.isEmpty()) {
      return null;
    }

    if (showOnlyActive) {
      for (Iterator iterator = activeFilters.iterator(); iterator.hasNext();) {
        ProtocolRoute entry = (ProtocolRoute) iterator.next();
        if (!entry.getAddress().isStored() && !entry.getAddress().hasText()) {
          iterator.remove();
        }
      }
    }

    // A single route shows only its value, with no protocol prefix. If filtering emptied the list,
    // the loop below runs zero times and the result is an empty string, not null.
    if (activeFilters.size() == 1) {
      return describeValue(((ProtocolRoute) activeFilters.get(0)).getAddress());
    }

    StringBuilder builder = new StringBuilder();
    boolean first = true;
    for (Iterator iterator = activeFilters.iterator(); iterator.hasNext();) {
      ProtocolRoute entry = (ProtocolRoute) iterator.next();
      if (!first) {
        builder.append(", ");
      }
      // For example, SSL and SVN routes give "SSL: x, SVN: y", in the order collectCredentials
      // added them.
      builder.append(entry.getProtocol());
      builder.append(": ").append(describeValue(entry.getAddress()));
      first = false;
    }
    return builder.toString();
  }

  public boolean isShowOnlyActive() {
    return showOnlyActive;
  }

  public void setShowOnlyActive(boolean showOnlyActive) {
    this.showOnlyActive = showOnlyActive;
  }

  private String describeValue(PasswordHolder password) {
    if (showOnlyActive) {
      return password.getText();
    }
    return ValueUtils.describe(password);
  }

  /**
   * SSH profiles return at most one SSH route and skip the SSL and SVN checks. A missing login
   * name or tunnel authentication gives none, and an unknown method type raises AssertionFailure.
   */
  private static List collectCredentials(SvnLocation location) {
    if (location instanceof SvnSshProfile) {
      SshAuthenticationEntry sshEntry = ((SvnSshProfile) location).getConnector();
      if (sshEntry.getLoginName() == null) {
        return Collections.emptyList();
      }
      SshAuthenticationMethod method = sshEntry.getMethod();
      if (method instanceof TunnelAuthentication) {
        return Collections.emptyList();
      } else if (method instanceof PasswordAuthentication) {
        PasswordHolder password = ((PasswordAuthentication) method).getPassword();
        return Collections.singletonList(new ProtocolRoute(password, "SSH"));
      } else if (method instanceof PrivateKeyAuthentication) {
        PasswordHolder password = ((PrivateKeyAuthentication) method).getPassphrase();
        return Collections.singletonList(new ProtocolRoute(password, "SSH"));
      } else {
        throw new AssertionFailure();
      }
    }

    List result = new ArrayList();
    if (location instanceof DavHttpsRepository) {
      SslClientCertificate sslConnector = ((DavHttpsRepository) location).getConnector();
      PasswordHolder password = sslConnector.getCertificateKey();
      // The SSL route is added only when a certificate file is set; the key password alone does
      // not count.
      if (sslConnector.getCertificateFile() != null) {
        result.add(new ProtocolRoute(password, "SSL"));
      }
    }

    if (location instanceof AuthenticatedRepository) {
      AuthenticatedRepository authRepository = (AuthenticatedRepository) location;
      if (authRepository.getUsername() != null) {
        result.add(new ProtocolRoute(authRepository.getPassword(), "SVN"));
      }
    }

    return result;
  }

  @Override
  public String getText(Object o) {
    return buildConnectionLabel((SvnLocation) o);
  }
}
