package talvatra;

/**
 * Each call creates a fresh SSH connector entry bound to the password store.
 */
class SshConfigFactory implements NodeCreator {
    final PasswordStore3 config;
    final ConnectorRegistry owner;

    SshConfigFactory(ConnectorRegistry owner, PasswordStore3 config) {
        this.owner = owner;
        this.config = config;
    }

    public Visitor create() {
        return new SshAuthenticationEntry(this.config);
    }
}
