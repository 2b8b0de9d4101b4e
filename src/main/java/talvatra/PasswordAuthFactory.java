/*
 * Returns a new PasswordAuthentication, bound to the shared password store, on each create call.
 */
package talvatra;

class PasswordAuthFactory implements NodeCreator {
    final PasswordHolderStore passwordStore;
    final ConnectorRegistry owner;

    PasswordAuthFactory(ConnectorRegistry owner, PasswordHolderStore passwordStore) {
        this.owner = owner;
        this.passwordStore = passwordStore;
    }

    public Visitor create() {
        return new PasswordAuthentication(this.passwordStore);
    }
}
