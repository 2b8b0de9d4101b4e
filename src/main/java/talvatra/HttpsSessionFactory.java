/*
 * Returns a new DavHttpsRepository, bound to the shared password store, on each create call.
 */
package talvatra;

class HttpsSessionFactory implements NodeCreator {
    final PasswordHolderStore passwordStore;
    final ConnectorRegistry owner;

    HttpsSessionFactory(ConnectorRegistry owner, PasswordHolderStore passwordStore) {
        this.owner = owner;
        this.passwordStore = passwordStore;
    }

    public Visitor create() {
        return new DavHttpsRepository(this.passwordStore);
    }
}
