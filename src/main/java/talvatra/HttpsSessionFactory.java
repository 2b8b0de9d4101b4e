package talvatra;

/**
 * Each call builds a new repository profile bound to the shared password store.
 */
class HttpsSessionFactory implements NodeCreator {
    final PasswordHolderStore config;
    final ConnectorRegistry owner;

    HttpsSessionFactory(ConnectorRegistry owner, PasswordHolderStore config) {
        this.owner = owner;
        this.config = config;
    }

    public Visitor create() {
        return new DavHttpsRepository(this.config);
    }
}
