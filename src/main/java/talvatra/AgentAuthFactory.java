/*
 * Returns a new TunnelAuthentication on each create call, with no password store.
 */
package talvatra;

class AgentAuthFactory implements NodeCreator {
    final ConnectorRegistry owner;

    AgentAuthFactory(ConnectorRegistry owner) {
        this.owner = owner;
    }

    public Visitor create() {
        return new TunnelAuthentication();
    }
}
