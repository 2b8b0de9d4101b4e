/*
 * Implements RepositoryContext over a settings manager: the tree is read from the manager on each
 * call, and the process manager is the one fixed at construction.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RepositoryContextImpl implements RepositoryContext {
    @NotNull
    private final SettingsManager model;
    @NotNull
    private final SvnserveProcessManager tunnels;

    public RepositoryContextImpl(@NotNull SettingsManager model, @NotNull SvnserveProcessManager tunnels) {
        this.model = model;
        this.tunnels = tunnels;
    }

    public RepositoryProfiles getTree() {
        return model.getRepositories();
    }

    public SvnserveProcessManager getTunnels() {
        return tunnels;
    }
}
