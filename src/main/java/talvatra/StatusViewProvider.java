/*
 * Each getProvider call returns a new session. The view builds it from the workspace's current
 * project settings, with the view's registry as dialog host.
 */
package talvatra;

class StatusViewProvider implements ProviderHolder {
    final WorkspaceContext context;
    final StatusView view;

    StatusViewProvider(StatusView view, WorkspaceContext context) {
        this.view = view;
        this.context = context;
    }

    public SessionRepositoryProvider getProvider() {
        SessionRepositoryProvider provider = this.view.createSession(this.context.getProjectSettings(), this.view.registry);
        if (provider == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return provider;
        }
    }
}
