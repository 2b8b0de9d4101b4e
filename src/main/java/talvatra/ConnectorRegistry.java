package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Node creators for the repository profiles file, its profiles, connectors, proxies and tunnels.
 */
final class ConnectorRegistry extends DefaultRegistry {
  /**
   * Each string is the element name a node is created under; every creator makes a fresh node
   * sharing the one password store.
   */
  ConnectorRegistry(@NotNull final PasswordHolderStore passwordStore, @NotNull final SvnserveSettings svnserveSettings) {
    // Only the root profiles node also gets the svnserve settings.
    registerClassCreator("Repositories", RepositoryProfiles.class, new NodeCreator() {
      public Visitor create() {
        return new RepositoryProfiles(passwordStore, svnserveSettings);
      }
    });
    registerClassCreator("HttpRepository", DavHttpRepository.class, new NodeCreator() {
      public Visitor create() {
        return new DavHttpRepository(passwordStore);
      }
    });
    // HTTPS, SSH connector and SSH authentication nodes are built by factory objects that also
    // receive this registry.
    registerClassCreator("HttpsRepository", DavHttpsRepository.class, new HttpsSessionFactory(this, passwordStore));
    registerClassCreator("SvnRepository", SvnServeProfile.class, new NodeCreator() {
      public Visitor create() {
        return new SvnServeProfile(passwordStore);
      }
    });
    registerClassCreator("SvnSshRepository", SvnSshProfile.class, new NodeCreator() {
      public Visitor create() {
        return new SvnSshProfile(passwordStore);
      }
    });
    registerClassCreator("SshConnector", SshAuthenticationEntry.class, new SshConfigFactory(this, passwordStore));
    registerClassCreator("SshPasswordAuthentication", PasswordAuthentication.class, new PasswordAuthFactory(this, passwordStore));
    registerClassCreator("SshPrivateKeyAuthentication", PrivateKeyAuthentication.class, new KeyAuthFactory(this, passwordStore));
    // The tunnel authentication factory is the only one given the registry without the password
    // store.
    registerClassCreator("SshTunnelAuthentication", TunnelAuthentication.class, new AgentAuthFactory(this));
    registerClassCreator("SslClientCertificate", SslClientCertificate.class, new NodeCreator() {
      public Visitor create() {
        return new SslClientCertificate(passwordStore);
      }
    });
    registerClassCreator("Proxy", ProxyServer.class, new NodeCreator() {
      public Visitor create() {
        return new ProxyServer(passwordStore);
      }
    });
    registerClassCreator("Proxies", ProxyList.class, new NodeCreator() {
      public Visitor create() {
        return new ProxyList();
      }
    });
    registerClassCreator("Tunnel", CustomTool.class, new NodeCreator() {
      public Visitor create() {
        return new CustomTool();
      }
    });
    registerClassCreator("Tunnels", TunnelSettings.class, new NodeCreator() {
      public Visitor create() {
        return new TunnelSettings();
      }
    });
    registerClassCreator("SvnserveAutoStart", AutoStartSettings.class, new NodeCreator() {
      public Visitor create() {
        return new AutoStartSettings();
      }
    });
  }
}
