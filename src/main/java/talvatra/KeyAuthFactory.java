package talvatra;

/**
 * Each call creates a fresh password authentication bound to the password store.
 */
class KeyAuthFactory implements NodeCreator {
    final PasswordStore3 config;
    final ConnectorRegistry owner;

    KeyAuthFactory(ConnectorRegistry owner, PasswordStore3 config) {
        this.owner = owner;
        this.config = config;
    }

    public Visitor create() {
        return new PasswordAuthentication(this.config);
    }
}
