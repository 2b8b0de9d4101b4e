package talvatra;

import com.miratra.openapi.talvatra.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * The project a commit runs in, as plug-ins see it.
 */
final class ProjectProviderHolder implements Project {
    /**
     * Final, so a holder always hands plug-ins the project it was built with.
     */
    private final WorkingCopyProject provider;

    public ProjectProviderHolder(@NotNull WorkingCopyProject provider) {
        this.provider = provider;
    }

    @NotNull
    public WorkingCopyProject getProvider() {
        return provider;
    }
}
