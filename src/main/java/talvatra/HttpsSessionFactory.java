package talvatra;

/**
 * Each call builds a new repository profile bound to the shared password store.
 */
class HttpsSessionFactory implements NodeCreator {
    final PasswordStore3 config;
    final ConnectorRegistry owner;

    HttpsSessionFactory(ConnectorRegistry owner, PasswordStore3 config) {
        this.owner = owner;
        this.config = config;
    }

    public Visitor create() {
        return new DavHttpsRepository(this.config);
    }
}
