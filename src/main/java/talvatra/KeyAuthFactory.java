/*
 * Returns a new PrivateKeyAuthentication, bound to the shared password store, on each create call.
 */
package talvatra;

class KeyAuthFactory implements NodeCreator {
    final PasswordHolderStore passwordStore;
    final ConnectorRegistry owner;

    KeyAuthFactory(ConnectorRegistry owner, PasswordHolderStore passwordStore) {
        this.owner = owner;
        this.passwordStore = passwordStore;
    }

    public Visitor create() {
        return new PrivateKeyAuthentication(this.passwordStore);
    }
}
