package talvatra;

/**
 * Each call creates a fresh private-key authentication bound to the password store.
 */
class KeyAuthFactory implements NodeCreator {
    final PasswordHolderStore config;
    final ConnectorRegistry owner;

    KeyAuthFactory(ConnectorRegistry owner, PasswordHolderStore config) {
        this.owner = owner;
        this.config = config;
    }

    public Visitor create() {
        return new PrivateKeyAuthentication(this.config);
    }
}
