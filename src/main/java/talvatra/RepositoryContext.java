/*
 * Supplies the repository profile tree and the svnserve process manager.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface RepositoryContext {
    @NotNull
    RepositoryProfiles getTree();
    @NotNull
    SvnserveProcessManager getTunnels();
}
