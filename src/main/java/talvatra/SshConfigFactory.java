package talvatra;

/**
 * Each call creates a fresh SSH connector entry bound to the password store.
 */
class SshConfigFactory implements NodeCreator {
    final PasswordHolderStore config;
    final ConnectorRegistry owner;

    SshConfigFactory(ConnectorRegistry owner, PasswordHolderStore config) {
        this.owner = owner;
        this.config = config;
    }

    public Visitor create() {
        return new SshAuthenticationEntry(this.config);
    }
}
