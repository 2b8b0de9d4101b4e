package talvatra;

/**
 * Each call creates a fresh password authentication bound to the password store.
 */
class PasswordAuthFactory implements NodeCreator {
    final PasswordHolderStore config;
    final ConnectorRegistry owner;

    PasswordAuthFactory(ConnectorRegistry owner, PasswordHolderStore config) {
        this.owner = owner;
        this.config = config;
    }

    public Visitor create() {
        return new PasswordAuthentication(this.config);
    }
}
