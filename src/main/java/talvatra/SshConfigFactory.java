/*
 * Returns a new SshAuthenticationEntry, bound to the shared password store, on each create call.
 */
package talvatra;

class SshConfigFactory implements NodeCreator {
    final PasswordHolderStore passwordStore;
    final ConnectorRegistry owner;

    SshConfigFactory(ConnectorRegistry owner, PasswordHolderStore passwordStore) {
        this.owner = owner;
        this.passwordStore = passwordStore;
    }

    public Visitor create() {
        return new SshAuthenticationEntry(this.passwordStore);
    }
}
